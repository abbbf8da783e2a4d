/*
 * Shows one saved history entry, with its time, expression, results, memo and discount, and asks
 * whether to delete it. setParams supplies the activity, the entry and the text settings.
 * onCreateDialog fills the views, hides the memo and discount when they are empty, then applies
 * size, weight and alignment from MojiInfo. OK hands the entry to the activity's deleteHistoryInfo
 * and closes; cancel only closes.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.pelleno.cal.percent.ten.HistoryInfo;
import jp.co.pelleno.cal.percent.ten.HistoryListActivity;
import jp.co.pelleno.cal.percent.ten.MojiInfo;
import jp.co.pelleno.cal.percent.ten.R;

/**
 * 履歴削除ダイアログ
 */
public class DeleteHistoryDialogFragment extends DialogFragment {

    // インスタンス変数
    private HistoryListActivity act;
    /**
     * The entry shown and, on OK, passed back to the activity for deletion.
     */
    private HistoryInfo historyInfo;
    /**
     * Text sizes, bold flags and left or right alignment, read in setTextOptions.
     */
    private MojiInfo mojiInfo;

    /**
     * setParams
     */
    public void setParams(HistoryListActivity act, HistoryInfo historyInfo, MojiInfo mojiInfo) {
        // onCreateDialog and both button handlers use these fields without null checks, so this
        // must be called before show.
        this.act = act;
        this.historyInfo = historyInfo;
        this.mojiInfo = mojiInfo;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // 変数
        Dialog dialog = new Dialog(this.act);

        // レイアウトを指定
        dialog.setContentView(R.layout.dialog_delete_history);
        // ダイアログタイトル
        dialog.setTitle("削除");

        // テキスト設定

        // テキストビュー取得
        TextView tvCreateDatetime = dialog.findViewById(R.id.dialog_tv_history_create_datetime);
        TextView tvShiki = dialog.findViewById(R.id.dialog_tv_shiki);
        TextView tvZeinuki = dialog.findViewById(R.id.text_view_zeinuki);
        TextView tvZeikomi = dialog.findViewById(R.id.text_view_zeikomi);
        TextView tvMemo = dialog.findViewById(R.id.dialog_tv_history_memo);
        TextView tvPercentOffNum = dialog.findViewById(R.id.tv_percent_off_num);

        // These strings are shown exactly as stored; no formatting happens here.
        tvCreateDatetime.setText(historyInfo.createDatetimeStr);
        tvShiki.setText(historyInfo.shiki);
        tvZeinuki.setText(historyInfo.zeinuki);
        tvZeikomi.setText(historyInfo.zeikomi);
        tvMemo.setText(historyInfo.memo);

        // The memo must not be null, as equals is called on it; an empty memo hides its row.
        if (historyInfo.memo.equals("")) {
            tvMemo.setVisibility(View.GONE);
        } else {
            tvMemo.setVisibility(View.VISIBLE);
        }

        // "0", "00" and "" all mean no discount and hide the label; any other value, for example
        // "15", is shown as "15%" and "OFF" on two lines.
        if (historyInfo.percentOffNum.equals("0")
                || historyInfo.percentOffNum.equals("00")
                || historyInfo.percentOffNum.equals("")) {
            tvPercentOffNum.setVisibility(View.GONE);
        } else {

            // 改行文字を取得
            String newLineKw = System.getProperty("line.separator");

            // 割引率表示
            tvPercentOffNum.setText(historyInfo.percentOffNum + "%" + newLineKw + "OFF");
            // VISIBLE is set on each path because the layout's default visibility is not relied
            // on.
            tvPercentOffNum.setVisibility(View.VISIBLE);
        }

        // 文字オプション設定
        this.setTextOptions(dialog);

        // 機能設定
        this.setFunctions(dialog);

        return dialog;
    }

    /**
     * setTextOptions
     *
     * @param dialog
     */
    private void setTextOptions(Dialog dialog) {

        // shiki
        setTextOptions(dialog, R.id.dialog_tv_shiki,
                this.mojiInfo.shikiTextSize, this.mojiInfo.shikiTextBoldFlg);

        // zeinuki
        setTextOptions(dialog, R.id.text_view_zeinuki,
                this.mojiInfo.zeinukiTextSize, this.mojiInfo.zeinukiTextBoldFlg);
        // The footer labels share the size and weight of their result text, so each result and its
        // footer match.
        setTextOptions(dialog, R.id.tv_zeinuki_footer,
                this.mojiInfo.zeinukiTextSize, this.mojiInfo.zeinukiTextBoldFlg);

        // zeikomi
        setTextOptions(dialog, R.id.text_view_zeikomi,
                this.mojiInfo.zeikomiTextSize, this.mojiInfo.zeikomiTextBoldFlg);
        setTextOptions(dialog, R.id.tv_zeikomi_footer,
                this.mojiInfo.zeikomiTextSize, this.mojiInfo.zeikomiTextBoldFlg);

        // 式の位置
        final TextView tvShiki = dialog.findViewById(R.id.dialog_tv_shiki);
        // Only HIDARIYOSE and MIGIYOSE change the gravity; any other value leaves the layout's own
        // setting.
        if (this.mojiInfo.shikiTextMigiyoseHidariyoseFlg == MojiInfo.HIDARIYOSE) {
            tvShiki.setGravity(Gravity.LEFT);
        } else if (this.mojiInfo.shikiTextMigiyoseHidariyoseFlg == MojiInfo.MIGIYOSE) {
            tvShiki.setGravity(Gravity.RIGHT);
        }
        
        // 結果の位置
        final LinearLayout llResult = dialog.findViewById(R.id.dialog_ll_results);
        // Gravity is set on the results container, so both result rows move together.
        if (this.mojiInfo.resultTextMigiyoseHidariyoseFlg == MojiInfo.HIDARIYOSE) {
            llResult.setGravity(Gravity.LEFT);
        } else if (this.mojiInfo.resultTextMigiyoseHidariyoseFlg == MojiInfo.MIGIYOSE) {
            llResult.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * setTextOptions
     *
     * @param dialog
     */
    private void setTextOptions(Dialog dialog, int id, int textSize, boolean textBoldFlg) {

        // 変数
        TextView tv = dialog.findViewById(id);

        // テキストサイズ指定
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // テキスト太字指定
        tv.setTypeface(null, textBoldFlg ? Typeface.BOLD : Typeface.NORMAL);
    }

    /**
     * setFunctions
     *
     * @param dialog
     */
    private void setFunctions(Dialog dialog) {

        // ok
        Button btnOk = dialog.findViewById(R.id.dialog_btn_ok);
        // Vibrates, asks the activity to delete the entry, then closes; the list activity does the
        // actual removal.
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // バイブ
                DeleteHistoryDialogFragment.this.act.vibrate();

                // 削除処理
                DeleteHistoryDialogFragment.this.act.deleteHistoryInfo(DeleteHistoryDialogFragment.this.historyInfo);

                // 閉じる
                DeleteHistoryDialogFragment.this.dismiss();
            }
        });

        // キャンセル
        Button btnCancel = dialog.findViewById(R.id.dialog_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // バイブ
                DeleteHistoryDialogFragment.this.act.vibrate();

                // 閉じる
                DeleteHistoryDialogFragment.this.dismiss();
            }
        });
    }
}
