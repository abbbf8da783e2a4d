/*
 * Shows a dialog listing the entries of the style manager's style list, one row per style, each
 * drawn in that style's background, text color and sample buttons. Tapping a row's touch frame
 * unchecks every tracked radio button, checks that row's, records its style in choosedStyleInfo
 * and enables the OK button. OK applies the recorded style through StyleManager.setStyle, saves it
 * through the activity's data manager and closes. Rows bound later compare against
 * choosedStyleInfo, so recycled rows show the right check. On dismissal the activity's ad-hide
 * flag is cleared and the ad is shown again.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jp.co.pelleno.cal.percent.ten.MainActivity;
import jp.co.pelleno.cal.percent.ten.R;
import jp.co.pelleno.cal.percent.ten.StyleInfo;
import jp.co.pelleno.cal.percent.ten.StyleManager;
import jp.co.pelleno.cal.percent.ten.customview.MyFrameLayoutHoldingStyleInfo;
import jp.co.pelleno.cal.percent.ten.customview.MyRdoBtn;

/**
 * スタイル選択ダイアログ
 */
public class ChoiceStyleDialogFragment extends DialogFragment {

    // インスタンス変数
    private MainActivity act;
    /**
     * Supplies the style list for the adapter, the corner radius for the sample buttons, and the
     * setStyle target used by OK.
     */
    private StyleManager styleManager;

    //
    //// メンバ変数
    //

    /**
     * 選択肢のリストビュー
     */
    private ListView lv;

    /**
     * スタイル選択肢のラジオボタンのリスト
     */
    private List<RadioButton> rdoBtnList = new ArrayList<RadioButton>();

    /**
     * 選択したスタイル
     */
    private StyleInfo choosedStyleInfo = null;

    /**
     * framelayoutのクリックリスナー
     */
    private View.OnClickListener flOcl = getFrameLayoutOnClickListener();

    /**
     * 決定ボタン
     */
    private Button btnOk;

    /**
     * setParams
     *
     * @param act
     * @param styleManager
     */
    public void setParams(MainActivity act, StyleManager styleManager) {
        // Must be called before the dialog is shown; a fragment rebuilt after a rotation calls it
        // from onCreateDialog. onDismiss and the adapter use act and styleManager without null checks.
        this.act = act;
        this.styleManager = styleManager;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A fragment the system rebuilds after a rotation has had no setParams call.
        if (act == null) setParams((MainActivity) getActivity(), ((MainActivity) getActivity()).getStyleManager());
        // Dialog生成
        Dialog dialog = new Dialog(act);

        // レイアウトを指定
        dialog.setContentView(R.layout.dialog_choice_style);
        // ダイアログタイトル
        dialog.setTitle("スタイルを選択");

        // The row click listener enables btnOk, which setFunctions assigns, so both steps finish
        // before the dialog is returned and a row can be tapped.
        this.createStyleList(dialog);
        this.setFunctions(dialog);

        return dialog;
    }

    /**
     * Runs whenever the dialog goes away, whether by close, OK, back or a touch outside, so the ad
     * is restored on each path.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // ad表示切り替え
        this.act.setKeepHideAdFlg(false);
        // The flag is cleared first so that dispAd is not held back by the hide request made while
        // the dialog was open.
        this.act.dispAd();
        super.onDismiss(dialog);
    }

    /**
     * setStyleList
     *
     * @param dialog
     */
    private void createStyleList(Dialog dialog) {

        // The list view is kept in a field, although only the adapter set below is used from it.
        this.lv = dialog.findViewById(R.id.lv_style_list);
        // The adapter reads styleManager.styleList directly, so the rows follow the order of that
        // list.
        StyleListAdapter adapter = new StyleListAdapter(this.act, this.styleManager.styleList);
        lv.setAdapter(adapter);
    }

    /**
     * setFunctions
     *
     * @param dialog
     */
    private void setFunctions(Dialog dialog) {

        // close
        Button btnClose = dialog.findViewById(R.id.dialog_btn_close);
        // Close leaves the current style untouched; only the ad handling in onDismiss runs.
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // バイブ
                ChoiceStyleDialogFragment.this.act.vibrate();

                ChoiceStyleDialogFragment.this.dismiss();
            }
        });

        // ok
        this.btnOk = dialog.findViewById(R.id.dialog_btn_ok);
        // Applies first, then persists, the style recorded by the last row tap; choosedStyleInfo
        // is set only in chooseStyle.
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // バイブ
                ChoiceStyleDialogFragment.this.act.vibrate();

                // スタイルを設定
                ChoiceStyleDialogFragment.this.styleManager.setStyle(ChoiceStyleDialogFragment.this.choosedStyleInfo);

                // 保存
                ChoiceStyleDialogFragment.this.act.dataManager.saveStyleInfo(
                        ChoiceStyleDialogFragment.this.choosedStyleInfo);

                // dismiss leads to onDismiss, which restores the ad after the new style is in
                // place.
                ChoiceStyleDialogFragment.this.dismiss();
            }
        });
    }

    //
    //// リストビューアダプタ
    //
    private class StyleListAdapter extends ArrayAdapter<StyleInfo> {

        // インスタンス変数
        private LayoutInflater mInflater;

        /**
         * Resource id 0 is passed because getView inflates style_list_row itself and never uses
         * ArrayAdapter's default row view.
         */
        public StyleListAdapter(Context context, List<StyleInfo> listStyleInfo) {
            // superはArrayAdapterのコンストラクタ
            super(context, 0, listStyleInfo);
            // LayoutInflaterを生成
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Builds or reuses a row, then binds the style at this position: background, name color,
         * sample button drawables and the radio state.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // ビューホルダー設定
            View view = null;
            ViewHolder holder = null;
            if (convertView == null) {
                // Inflated without a parent, so the row's own root gets no layout params from the
                // list; the buttons inside keep theirs, which setBtnMargin relies on.
                view = mInflater.inflate(R.layout.style_list_row, null);
                holder = new ViewHolder();
                holder.tvStyleName = view.findViewById(R.id.list_row_tv_style_name);
                holder.btnNum = view.findViewById(R.id.list_row_btn_num);
                holder.btnFunc = view.findViewById(R.id.list_row_btn_func);
                holder.btnDel = view.findViewById(R.id.list_row_btn_del);
                holder.llRoot = view.findViewById(R.id.list_row_linear_layout_root);
                holder.myRdoBtn = view.findViewById(R.id.list_row_rdo_btn_style);
                holder.myFl = view.findViewById(R.id.fl_detect_touch);

                // ボタンのマージン設定
                ChoiceStyleDialogFragment.this.setBtnMargin(holder.btnNum);
                ChoiceStyleDialogFragment.this.setBtnMargin(holder.btnFunc);
                ChoiceStyleDialogFragment.this.setBtnMargin(holder.btnDel);

                // The holder is stored on the row so a recycled row skips the findViewById
                // lookups. The margins set above stay on the buttons' LayoutParams through reuse,
                // so they are applied only on inflation, as are the rdoBtnList entry and the click
                // listener below.
                view.setTag(holder);

                // ラジオボタンの配列に加える
                ChoiceStyleDialogFragment.this.rdoBtnList.add(holder.myRdoBtn);

                // クリックリスナー設定
                holder.myFl.setOnClickListener(ChoiceStyleDialogFragment.this.flOcl);

            } else {
                // A recycled row already sits in rdoBtnList and already has flOcl on its frame, so
                // only the data binding below runs for it.
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            // 画面に描画するデータを取得
            StyleInfo item = getItem(position);

            // The row is bound only for a non-null item; otherwise it is returned as inflated or
            // as last bound.
            if (item != null) {

                // 背景色のみ先に設定
                holder.llRoot.setBackgroundColor(item.colorBg);
                // スタイル名
                holder.tvStyleName.setTextColor(item.colorZeinuki);
                holder.tvStyleName.setText(item.name);

                // 角丸半径取得
                final int cornerRadius = ChoiceStyleDialogFragment.this.styleManager.getCornerRadius();
                // ボタンの描画取得
                Drawable dNum = item.getDrawableSampleBtnNum(cornerRadius);
                Drawable dFunc = item.getDrawableSampleBtnFunc(cornerRadius);
                Drawable dDel = item.getDrawableSampleBtnDel(cornerRadius);

                // ボタンの描画設定
                ChoiceStyleDialogFragment.this.setBtnStyle(holder.btnNum, dNum, item.colorBtnNumTxt);
                ChoiceStyleDialogFragment.this.setBtnStyle(holder.btnFunc, dFunc, item.colorBtnFuncTxt);
                ChoiceStyleDialogFragment.this.setBtnStyle(holder.btnDel, dDel, item.colorBtnDelTxt);

                // 追加したスタイル情報をラジオボタンの保持する（どのクリックでも使える）
                holder.myRdoBtn.styleInfo = item;
                // 選択中のラジオの設定
                final boolean isChecked = (ChoiceStyleDialogFragment.this.choosedStyleInfo == holder.myRdoBtn.styleInfo);
                // Checked by reference: the row is checked only when its StyleInfo is the very
                // object recorded in choosedStyleInfo. Setting it on every bind clears a check a
                // recycled row carried from its old position.
                holder.myRdoBtn.setChecked(isChecked);

                // ラジオボタンを fl に保持させる
                holder.myFl.myRdoBtn = holder.myRdoBtn;
            }

            return view;
        }
    }

    /**
     * カスタムViewHolderクラス
     */
    private class ViewHolder {
        private LinearLayout llRoot;
        private TextView tvStyleName;
        private Button btnNum;
        private Button btnFunc;
        private Button btnDel;
        private MyRdoBtn myRdoBtn;
        /**
         * Touch target of the row; on bind it is given the row's radio button, and that button's
         * styleInfo is how the click listener finds the chosen style.
         */
        private MyFrameLayoutHoldingStyleInfo myFl;
    }

    //
    //// ボタンスタイリング
    //

    /**
     * ボタンのマージンを設定
     *
     * @param btn
     */
    private void setBtnMargin(Button btn) {
        // The cast requires each sample button to sit directly in a LinearLayout in the row
        // layout. The existing params object is changed in place, with no setLayoutParams call.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn.getLayoutParams();
        // Margins are in pixels, 5 on each side, so the gap shrinks in size on denser screens.
        params.setMargins(5, 5, 5, 5);
    }

    /**
     * ボタンのスタイルを設定
     *
     * @param button
     * @param drawable
     * @param fgColor
     */
    private void setBtnStyle(Button button, Drawable drawable, int fgColor) {
        // Replaces the whole background with the style's sample drawable, built with the current
        // corner radius.
        button.setBackgroundDrawable(drawable);
        button.setTextColor(fgColor);
    }

    //
    //// リスナー
    //

    /**
     * framelayoutのクリックリスナー
     * @return
     */
    private View.OnClickListener getFrameLayoutOnClickListener() {
        // Built once in a field initializer; act and btnOk are read only when a click happens, by
        // which time both are set.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ChoiceStyleDialogFragment.this.act.vibrate();

                // The cast holds because this listener is attached only to the fl_detect_touch
                // frames in getView.
                MyFrameLayoutHoldingStyleInfo myFl = (MyFrameLayoutHoldingStyleInfo) v;
                // ラジオボタンを選択
                chooseStyle(myFl.myRdoBtn);

                // 決定ボタンをenabledにする
                btnOk.setEnabled(true);
            }
        };
    }

    /**
     * スタイルを選択
     */
    private void chooseStyle(MyRdoBtn clickedRdoBtn) {

        // 配列内の全ラジオボタンのチェックを解除
        for (int i=0; i< ChoiceStyleDialogFragment.this.rdoBtnList.size(); i++) {
            // Only inflated rows are in rdoBtnList, and that covers every visible row, since
            // off-screen rows are rechecked from choosedStyleInfo when they are bound.
            ChoiceStyleDialogFragment.this.rdoBtnList.get(i).setChecked(false);
        }

        // クリックされたラジオボタンをチェックする
        clickedRdoBtn.setChecked(true);

        // 選択したスタイル情報を保存
        ChoiceStyleDialogFragment.this.choosedStyleInfo = clickedRdoBtn.styleInfo;
    }
}
