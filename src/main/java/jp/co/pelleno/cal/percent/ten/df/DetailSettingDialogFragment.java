/*
 * Shows the detail settings dialog on MainActivity: a button into the text settings screen, a
 * decimal display checkbox, a rounding spinner, a history save checkbox and a button that opens
 * the discount help dialog. Each control is first set from the activity's current state and then
 * given its listener, so the initial values cause no writes. Changes go straight to the activity's
 * setters, or for history save to the data manager and the display toggle. On dismissal the
 * ad-hide flag is cleared and the ad is shown again.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TableRow;

import jp.co.pelleno.cal.percent.ten.MainActivity;
import jp.co.pelleno.cal.percent.ten.R;

public class DetailSettingDialogFragment extends DialogFragment {

    // インスタンス変数
    private MainActivity act;

    /**
     * スピナー初期設定時の最初の選択ではバイブ処理をスキップするためのフラグ
     */
    private boolean firstVibRejectFlg = true;

    /**
     * setParams
     */
    public void setParams(MainActivity act) {
        // Must run before show unless the fragment is rebuilt by the system, in which case
        // onCreateDialog takes the activity itself.
        this.act = act;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A fragment the system rebuilds after a rotation has had no setParams call.
        if (this.act == null) this.act = (MainActivity) getActivity();
        // Dialog生成
        Dialog dialog = new Dialog(this.act);

        // レイアウトを指定
        dialog.setContentView(R.layout.dialog_detail_setting);
        // ダイアログタイトル
        dialog.setTitle("細かい設定");

        // 機能設定
        this.setFunctions(dialog);

        return dialog;
    }

    /**
     * Runs for every way this dialog closes, including the dismiss after opening the text
     * settings.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // ad表示切り替え
        this.act.setKeepHideAdFlg(false);
        this.act.dispAd();
        super.onDismiss(dialog);
    }

    /**
     * setFunctions
     *
     * @param dialog
     */
    private void setFunctions(Dialog dialog) {

        // ボタン
        Button btnMojiKanSetting
                = dialog.findViewById(R.id.dialog_btn_cal_result_setting);
        btnMojiKanSetting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // バイブ
                DetailSettingDialogFragment.this.act.vibrate();

                // The text settings are started before dismiss, so onDismiss's ad handling runs
                // after the new screen is requested.
                DetailSettingDialogFragment.this.act.startMojiSetting();

                DetailSettingDialogFragment.this.dismiss();
            }
        });

        // 小数点表示をするかしないか
        CheckBox cbSyosuten = dialog.findViewById(R.id.dialog_checkbox_syosuten);
        // Checked before the listener is attached, so the initial value neither vibrates nor calls
        // the setter.
        cbSyosuten.setChecked(this.act.syosuInfo.zeinukiSyosuHyojiFlg);
        cbSyosuten.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // バイブ
                DetailSettingDialogFragment.this.act.vibrate();

                DetailSettingDialogFragment.this.act.setZeinukiSyosuHyojiFlg(isChecked);
            }
        });

        // 小数点処理
        Spinner spSyosutenika = dialog.findViewById(R.id.dialog_sp_syosutenika);
        // The spinner position is used directly as the rounding value, so the entry order in the
        // spinner must match the values the activity expects.
        spSyosutenika.setSelection(this.act.syosuInfo.zeikomiSyosuDaiIchiTreat);
        spSyosutenika.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {

                    // The spinner reports its first selection once it is laid out, even without a
                    // user change; that first call skips vibration but still passes the same
                    // position to the activity.
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        // 初回はバイブしない
                        if (DetailSettingDialogFragment.this.firstVibRejectFlg) {
                            // The flag is per dialog instance, so only the first callback after
                            // creation is silent.
                            DetailSettingDialogFragment.this.firstVibRejectFlg = false;

                        } else {

                            // バイブ
                            DetailSettingDialogFragment.this.act.vibrate();
                        }

                        // 処理実行
                        DetailSettingDialogFragment.this.act.setZeikomiSyosuDaiIchiTreat(position);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                }
        );

        // close
        Button btnClose = dialog.findViewById(R.id.dialog_btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // バイブ
                DetailSettingDialogFragment.this.act.vibrate();

                DetailSettingDialogFragment.this.dismiss();
            }
        });

        // 履歴保存フラグ
        CheckBox cbHistorySave = dialog.findViewById(R.id.dialog_checkbox_history_save);

        // tr取得
        TableRow trHistorySave = this.act.findViewById(R.id.tr_history_save);
        // The initial state comes from whether the row is visible on the activity's screen, not
        // from the stored flag.
        final boolean isHistorySaveDisp = trHistorySave.getVisibility() == View.VISIBLE;
        cbHistorySave.setChecked(isHistorySaveDisp);

        // Saves the flag first, then updates the row, so the stored value and the screen change
        // together.
        cbHistorySave.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // バイブ
                DetailSettingDialogFragment.this.act.vibrate();

                // 保存
                DetailSettingDialogFragment.this.act.dataManager.putHistorySaveDispFlg(isChecked);

                // 表示切り替え
                DetailSettingDialogFragment.this.act.setHistorySaveDisp(isChecked);
            }
        });
        
        // 割引率について
        Button btnAboutPercentOff = dialog.findViewById(R.id.dialog_btn_about_percent_off);
        // Opens the help dialog on top of this one; this dialog stays open behind it.
        btnAboutPercentOff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // バイブ
                DetailSettingDialogFragment.this.act.vibrate();

                // ダイアログ呼び出し
                AboutPercentOffDialogFragment newFragment
                        = new AboutPercentOffDialogFragment();
                newFragment.setParams(DetailSettingDialogFragment.this.act);
                // The tag names this fragment in the fragment manager.
                newFragment.show(DetailSettingDialogFragment.this.getFragmentManager(), "about_percent_off");
            }
        });
    }
}
