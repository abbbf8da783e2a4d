/*
 * Shows a dialog for making a home-screen shortcut to GyakusanActivity, with an editable caption
 * and four selectable icons. Three parallel arrays tie the icons together: index i holds the radio
 * button id, the tappable layout id and the drawable of the same icon. Tapping a layout checks its
 * radio button, and the check listener unchecks the other three by hand. Create reads the checked
 * radio to pick the icon, passes an intent, the caption and that icon to Util.makeShortCut, shows
 * a toast and closes.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import jp.co.pelleno.cal.percent.ten.GyakusanActivity;
import jp.co.pelleno.cal.percent.ten.R;
import jp.co.pelleno.cal.percent.ten.Util;

/**
 * ショートカット作成ダイアログ
 */
public class CreateShortcutDialogFragment extends DialogFragment {

    // インスタンス変数
    private GyakusanActivity act;

    // 定数
    private int[] rdoBtnIdArr = {
            R.id.rb_select_zeinuki_shortcut_1,
            R.id.rb_select_zeinuki_shortcut_2,
            R.id.rb_select_zeinuki_shortcut_3,
            R.id.rb_select_zeinuki_shortcut_4
    };

    /**
     * Same order as rdoBtnIdArr; the icon click listener looks up the index here and uses it in
     * rdoBtnIdArr.
     */
    private int[] llIdArr = {
            R.id.ll_select_zeinuki_shortcut_icon_1,
            R.id.ll_select_zeinuki_shortcut_icon_2,
            R.id.ll_select_zeinuki_shortcut_icon_3,
            R.id.ll_select_zeinuki_shortcut_icon_4
    };

    /**
     * Same order as rdoBtnIdArr; Create takes the icon at the index of the checked radio button.
     */
    private int[] iconIdArr = {
            R.drawable.icon_calc_zeinuki_1_72,
            R.drawable.icon_calc_zeinuki_2_72,
            R.drawable.icon_calc_zeinuki_3_72,
            R.drawable.icon_calc_zeinuki_4_72,
    };

    /**
     * Unlike the other dialogs, the activity is read from getActivity here, so no setParams call
     * is needed.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // 変数
        this.act = (GyakusanActivity) getActivity();

        // Dialog生成
        final Dialog dialog = new Dialog(this.act);

        // レイアウトを指定
        dialog.setContentView(R.layout.dialog_create_shortcut);
        // ダイアログタイトル
        dialog.setTitle("ショートカット作成");

        // 入力initialising

        // テキスト
        final EditText etDialog = dialog.findViewById(R.id.dialog_edit_text_shortcut_caption);
        // Keeps the Create button disabled while the caption is empty, so a shortcut cannot get a
        // blank name.
        etDialog.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {

                // 作成ボタン（enabled制御用）
                final String etStr = s.toString();
                final Button btnCreate = dialog.findViewById(R.id.btn_create_shortcut);
                // Only the exact empty string disables the button; a caption of spaces still
                // enables it.
                btnCreate.setEnabled(!etStr.equals(""));
            }
        });
        // Set after the watcher is attached, so afterTextChanged runs and enables Create for this
        // default caption.
        etDialog.setText("税抜計算");


        // ボタン設定

        // 作成ボタン
        Button btnCreate = dialog.findViewById(R.id.btn_create_shortcut);
        // Vibrates, picks the icon, makes the shortcut with the current caption and closes.
        btnCreate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // バイブ
                CreateShortcutDialogFragment.this.act.vibrate();

                // チェックのついたラジオボタンから、アイコンIDを先に取得
                int iconId = CreateShortcutDialogFragment.this.iconIdArr[0];
                // Starts from the first icon; if no radio is checked that default is used, and if
                // several were checked the last one in array order would win.
                for (int i=0; i< CreateShortcutDialogFragment.this.rdoBtnIdArr.length; i++) {

                    final int rdoBtnId = CreateShortcutDialogFragment.this.rdoBtnIdArr[i];
                    final RadioButton rdoBtn = dialog.findViewById(rdoBtnId);

                    if (rdoBtn.isChecked()) {
                        iconId = CreateShortcutDialogFragment.this.iconIdArr[i];
                    }
                }

                // intent生成
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // The intent targets GyakusanActivity explicitly, so the shortcut opens that
                // screen.
                intent.setClass(CreateShortcutDialogFragment.this.act, GyakusanActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);

                // shortcut生成
                Util.makeShortCut(CreateShortcutDialogFragment.this.act, intent, etDialog.getText().toString(), iconId);

                // dialogを閉じる
                Toast.makeText(CreateShortcutDialogFragment.this.act,
                        "ショートカットの作成を開始", Toast.LENGTH_SHORT).show();
                // The toast is shown before dismiss, using the activity as context, so it stays
                // visible after the dialog closes.
                CreateShortcutDialogFragment.this.dismiss();
            }
        });

        // キャンセル
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // バイブ
                CreateShortcutDialogFragment.this.act.vibrate();

                CreateShortcutDialogFragment.this.dismiss();
            }
        });

        // アイコン部分クリックリスナー
        View.OnClickListener ll_ocl = new View.OnClickListener() {

            // Maps the tapped icon layout to its radio button by shared index. An id not in
            // llIdArr falls back to the first radio button.
            @Override
            public void onClick(View v) {

                // クリックされたViewのIDを取得
                final int clickedId = v.getId();

                // 初期値は配列の0番目のラジオボタンID
                int selectedRdoBtnId = CreateShortcutDialogFragment.this.rdoBtnIdArr[0];

                // 配列のIDを比較して、クリックされたLinearLayoutのラジオボタンIDを取得
                // 同じインデックスを取得
                for (int i=0; i< CreateShortcutDialogFragment.this.llIdArr.length; i++) {

                    // Stops at the first match; the ids in llIdArr are distinct, so at most one
                    // index can match.
                    if (clickedId == CreateShortcutDialogFragment.this.llIdArr[i]) {
                        selectedRdoBtnId = CreateShortcutDialogFragment.this.rdoBtnIdArr[i];
                        break;
                    }
                }

                // 取得したラジオボタンIDを基に、ラジオボタンのインスタンスを取得
                final RadioButton rdoBtn = dialog.findViewById(selectedRdoBtnId);
                // ラジオボタンを選択
                rdoBtn.setChecked(true);
            }
        };

        // アイコンへの click listener 設定
        dialog.findViewById(R.id.ll_select_zeinuki_shortcut_icon_1).setOnClickListener(ll_ocl);
        dialog.findViewById(R.id.ll_select_zeinuki_shortcut_icon_2).setOnClickListener(ll_ocl);
        dialog.findViewById(R.id.ll_select_zeinuki_shortcut_icon_3).setOnClickListener(ll_ocl);
        dialog.findViewById(R.id.ll_select_zeinuki_shortcut_icon_4).setOnClickListener(ll_ocl);

        // ラジオボタンへのリスナー設定
        CompoundButton.OnCheckedChangeListener radioCheckedListener = new CompoundButton.OnCheckedChangeListener() {

            // Handles only the turn to checked. Unchecking the others calls this method again with
            // false, which does nothing, so the calls do not recurse. The first radio is checked
            // after all four listeners are attached, so that initial check also runs this method
            // and vibrates.
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    // バイブ
                    CreateShortcutDialogFragment.this.act.vibrate();

                    // 自分以外の配列のラジオボタンのチェックを解除
                    for (int i = 0; i < CreateShortcutDialogFragment.this.rdoBtnIdArr.length; i++) {

                        final int rdoBtnId = CreateShortcutDialogFragment.this.rdoBtnIdArr[i];

                        // Compares ids, so the button just checked is skipped and stays checked.
                        if (rdoBtnId != buttonView.getId()) {
                            final RadioButton rdoBtn = dialog.findViewById(rdoBtnId);
                            rdoBtn.setChecked(false);
                        }
                    }
                }
            }
        };

        ((RadioButton) dialog.findViewById(R.id.rb_select_zeinuki_shortcut_1)).setOnCheckedChangeListener(radioCheckedListener);
        ((RadioButton) dialog.findViewById(R.id.rb_select_zeinuki_shortcut_2)).setOnCheckedChangeListener(radioCheckedListener);
        ((RadioButton) dialog.findViewById(R.id.rb_select_zeinuki_shortcut_3)).setOnCheckedChangeListener(radioCheckedListener);
        ((RadioButton) dialog.findViewById(R.id.rb_select_zeinuki_shortcut_4)).setOnCheckedChangeListener(radioCheckedListener);

        // 最初のラジオボタンをチェック済みに設定
        ((RadioButton) dialog.findViewById(R.id.rb_select_zeinuki_shortcut_1)).setChecked(true);

        return dialog;
    }
}
