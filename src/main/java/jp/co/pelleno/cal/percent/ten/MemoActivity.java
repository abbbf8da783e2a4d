/*
 * Shows one editable memo. It is loaded from DataManager in onResume, and the memo with its text
 * size is written back in onPause, so the stored copy follows each visit to this screen. A text
 * watcher keeps an "n/2000" character counter current. Buttons reveal a function panel, open a
 * text size dialog that is handed this activity, and send the memo text to another app. Every
 * button press first calls vibrate, which only pulses when the stored vibration setting is on.
 */
package jp.co.pelleno.cal.percent.ten;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.co.pelleno.cal.percent.ten.df.ChangeMemoTextSizeDialogFragment;

public class MemoActivity extends Activity {

	private DataManager dataManager;

	private Vibrator vibrator;
	private boolean vibFlg;

	/**
	 * Public because the activity passes itself to the text size dialog through setParams.
	 * textSize is the value onPause saves, so a size held anywhere other than this field is not
	 * persisted.
	 */
	public EditText et;
	public int textSize;

	private final String MAX_TEXT_FOOTER = "/2000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Asks for the soft keyboard to be shown whenever this window takes focus, so the memo can
		// be typed into at once.
		getWindow().setSoftInputMode
		(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

		setContentView(R.layout.activity_memo);

		Util.SetInsets(this);

		dataManager = new DataManager(this);

		//vibratorの生成
		vibrator = (Vibrator)getSystemService(VIBRATOR_SERVICE);
		//バイブレーション設定の読み込み
		vibFlg = dataManager.getVibrationOnOff();

		//メモを初期化
		et = findViewById(R.id.et_memo);

		//編集した時のイベント
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every change to the text, including the setText in onResume, so the
				// counter and its color always match the current length.
				setMaxLengthTv();
			}
		});

		//機能ボタン
		Button btnMemoFunction = findViewById(R.id.btn_memo_function);
		btnMemoFunction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				//機能ボタンを非表示
				v.setVisibility(View.GONE);
				//スクロールを一番下に
				scrollToEnd();
				//機能ボタンパネルを表示
				findViewById(R.id.ll_memo_function).setVisibility(View.VISIBLE);
			}
		});

		//フォント変更ボタン
		Button btnChangeTextSize = findViewById(R.id.btn_memo_change_text_size);
		btnChangeTextSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				ChangeMemoTextSizeDialogFragment df = new ChangeMemoTextSizeDialogFragment();
				//ダイアログに対してメモのオブジェクトを渡す
				df.setParams(MemoActivity.this);
				df.show(getFragmentManager(), "change_memo_text_size");
			}
		});

		//共有ボタン
		Button btnMemoShare = findViewById(R.id.btn_memo_share);
		btnMemoShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vibrate();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// Sends the text as it stands at the moment of the tap, not the saved copy. No
				// chooser is built here; the intent goes straight to startActivity.
				intent.putExtra(Intent.EXTRA_TEXT, et.getText().toString());
				startActivity(intent);
			}
		});

		Util.dispUnityAd(this);

	}

	//スクロールを一番下にする
	private void scrollToEnd(){
		final ScrollView sv = findViewById(R.id.sv_memo);
		// post defers fullScroll until queued layout work has run, so the scroll uses heights
		// measured after visibility changes made in the same click.
		sv.post(new Runnable(){
			@Override
			public void run(){
				sv.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}

	//文字数を表示するテキストビューの表記を変更し、色も変更する
	private void setMaxLengthTv(){
		TextView tvMaxLength = findViewById(R.id.tv_max_length);
		int textLength = et.getText().length();
		tvMaxLength.setText(textLength + MAX_TEXT_FOOTER);
		// Only a length of exactly 2000 turns the counter red. For example, 1999 shows "1999/2000"
		// in black and 2000 shows "2000/2000" in red.
		if (textLength == 2000)
			tvMaxLength.setTextColor(Color.RED);
		else
			tvMaxLength.setTextColor(Color.BLACK);
	}

	@Override
	protected void onResume() {
		super.onResume();
		//メモを表示
		et.setText(dataManager.getMemo());
		setMaxLengthTv();
		//フォントサイズを表示
		textSize = dataManager.getMemoTextSize();
		et.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//メモを保存
		dataManager.putMemo(et.getText().toString());
		//フォントサイズを保存
		dataManager.putMemoTextSize(textSize);
	}

	public void vibrate(){
		// Gives a 15 ms pulse, and only when the setting read in onCreate was on.
		if (vibFlg){
			vibrator.vibrate(15);
		}
	}
}
