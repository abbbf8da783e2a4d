/*
 * Shows one saved calculation, chosen by the EXTRA_SEQ_NUM extra and read through DataManager, and
 * lets the user edit its memo and the memo's text size. onCreate fills the views, or finishes at
 * once when no entry is found. The public textSize field is what the size dialog is given access
 * to through setParams. onPause writes the memo with a fresh update time only when it differs from
 * the stored memo, and it writes the text size every time.
 */
package jp.co.pelleno.cal.percent.ten;

import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Calendar;

import jp.co.pelleno.cal.percent.ten.df.ChangeHistoryMemoTextSizeDialogFragment;

/**
 * 履歴詳細画面。履歴1件を表示し、そのメモを編集する。メモと文字サイズは onPause で保存する。
 */
public class ViewHistoryInfoActivity extends Activity {

	private DataManager dataManager;
	private HistoryInfo historyInfo;

	private Vibrator vibrator;
	private boolean vibFlg;

	private EditText et;
	public int textSize;

	/**
	 * Joins the discount number and "OFF" onto two lines in the discount label.
	 */
	private String ls = System.getProperty("line.separator");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_view_history_info);

		Util.SetInsets(this);

		dataManager = new DataManager(this);

		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		vibFlg = dataManager.getVibrationOnOff();

		// 履歴を取得
		historyInfo = dataManager.getHistoryInfo(getIntent().getIntExtra("EXTRA_SEQ_NUM", -1));
		// A missing extra gives seq -1. Finishing inside onCreate sends the activity straight to
		// onDestroy, so onPause never runs with et still null.
		if (historyInfo == null) {
			finish();
			return;
		}

		setTextOfTextView(R.id.list_row_tv_history_create_datetime, historyInfo.createDatetimeStr);
		setTextOfTextView(R.id.list_row_tv_shiki, historyInfo.shiki);
		setTextOfTextView(R.id.text_view_zeinuki, historyInfo.zeinuki);
		setTextOfTextView(R.id.text_view_zeikomi, historyInfo.zeikomi);
		setTextOfTextView(R.id.text_view_zeigaku, historyInfo.zeigaku);
		setTextOfTextView(R.id.list_row_tv_zeiritsu, ZeiritsuManager.getZeiritsuForTextView(historyInfo.zeiritsuIdx));

		// 割引
		TextView tvPercentOffNum = findViewById(R.id.list_row_tv_percent_off_num);
		// "0", "00" and "" all mean no discount and hide the label; "20" shows "20%" over "OFF".
		if (historyInfo.percentOffNum.equals("0") || historyInfo.percentOffNum.equals("00") || historyInfo.percentOffNum.equals("")) {
			tvPercentOffNum.setVisibility(View.GONE);
		} else {
			tvPercentOffNum.setText(historyInfo.percentOffNum + "%" + ls + "OFF");
		}

		// メモ
		et = findViewById(R.id.edit_text_history_memo);
		et.setText(historyInfo.memo);
		// The stored size is applied in sp, and onPause writes it back.
		textSize = dataManager.getHistoryMemoTextSize();
		et.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		// 文字の大きさ変更ボタン
		Button btnChangeTextSize = findViewById(R.id.btn_memo_change_text_size);
		btnChangeTextSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				ChangeHistoryMemoTextSizeDialogFragment df = new ChangeHistoryMemoTextSizeDialogFragment();
				// The dialog is given this activity so it can act on its memo size.
				df.setParams(ViewHistoryInfoActivity.this);
				df.show(getFragmentManager(), "change_history_memo_text_size");
			}
		});

		Util.dispUnityAd(this);
	}

	private void setTextOfTextView(int resId, String text) {
		TextView textView = findViewById(resId);
		textView.setText(text);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 変更されたメモを保存
		String memo = et.getText().toString();
		// Comparing with the stored memo keeps the update time unchanged when the screen is only
		// viewed. Copying the new memo into historyInfo stops a later pause from writing it again.
		if (!memo.equals(historyInfo.memo)) {
			Calendar calendar = Calendar.getInstance();
			historyInfo.memo = memo;
			historyInfo.updateDatetime = calendar.getTimeInMillis();
			historyInfo.updateDatetimeStr = Util.calToDatetimeStr(calendar);
			dataManager.updateHistoryMemo(historyInfo);
		}
		// 文字サイズを保存
		dataManager.putHistoryMemoTextSize(textSize);
	}

	public void vibrate() {
		if (vibFlg) {
			// A 15 ms pulse, only when vibration was switched on at onCreate; vibFlg is not
			// re-read afterwards.
			vibrator.vibrate(15);
		}
	}
}
