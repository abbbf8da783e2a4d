/*
 * Screen that takes a tax-inclusive amount from its own digit keypad and shows the tax-exclusive
 * amount and the tax amount at 10% and at 8%. Every change to the input field, whether typed by a
 * key, cleared or restored, fires a TextWatcher that runs calAndDisp and rewrites all five result
 * views. Colours and button shapes are applied once in onCreate, while text size and alignment are
 * reapplied on each onResume. The input text is saved to DataManager in onPause and put back in
 * onResume, and putting it back also recomputes the results.
 */
package jp.co.pelleno.cal.percent.ten;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import jp.co.pelleno.cal.percent.ten.customview.MyEt;
import jp.co.pelleno.cal.percent.ten.df.GyakusanSettingDialogFragment;

public class GyakusanActivity extends Activity {

    /**
     * Handed to the input field in setEditText; nothing in this class posts to it.
     */
    private Handler mHandler = new Handler(); 
	/**
	 * Created first in onCreate because the vibration flag, styles, text settings and saved input
	 * are all read through it.
	 */
	public DataManager dataManager;
	private MojiInfo mojiInfo;
	/**
	 * Set in styleProcess and passed to every button drawable getter.
	 */
	private int cornerRadius;

    @SuppressWarnings("unused")
	private String ls = System.getProperty("line.separator");

	private Vibrator vibrator;
	/**
	 * Read once in onCreate, so a later change to the vibration setting is not seen until this
	 * activity is created again.
	 */
	private boolean vibFlg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);	//ソフトキーを起動時に表示しないように
		setContentView(R.layout.activity_gyakusan);
		Util.SetInsets(this);

		//各画面の共通の処理
		this.dataManager = new DataManager(this);

		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibFlg = dataManager.getVibrationOnOff();

		this.setBtnOnClickListener();
		this.setEditText();

		this.styleProcess();

		Util.dispUnityAd(this);
	}

	private void styleProcess(){
		// cornerRadius is assigned before the button style calls below, because they read it to
		// build their drawables.
		StyleInfo styleInfo = this.dataManager.getStyleInfo();
		//デザイン設定の取得
		this.cornerRadius = this.dataManager.getCornerRadius();
		//デザイン適用
		this.setBgColor(styleInfo);
		this.setTxtColor(styleInfo);
		this.setNumBtnStyle(styleInfo);
		this.setFuncBtnStyle(styleInfo);
		this.setDelBtnStyle(styleInfo);
		this.setBtnMargins();
	}

	private void setBgColor(StyleInfo styleInfo){
		LinearLayout rootLl = findViewById(R.id.root_ll);
		rootLl.setBackgroundColor(styleInfo.colorBg);
	}

	/**
	 * Each result view and its footer share one colour, and the 8% and 10% tax amount rows reuse
	 * colorZeinuki.
	 */
	private void setTxtColor(StyleInfo styleInfo){
		//式
		this.setTxtColor(R.id.edit_text_cal, styleInfo.colorShiki);
		//税込（メニュー）
		this.setTxtColor(R.id.text_view_zeikomi,styleInfo.colorZeikomi);
		this.setTxtColor(R.id.text_view_zeikomi_footer,styleInfo.colorZeikomi);
		//8％税抜（メニュー）
		this.setTxtColor(R.id.text_view_zeinuki_eight,styleInfo.colorZeinuki);
		this.setTxtColor(R.id.text_view_zeinuki_eight_footer,styleInfo.colorZeinuki);
		//10％税抜（メニュー）
		this.setTxtColor(R.id.text_view_zeinuki_ten,styleInfo.colorZeinuki);
		this.setTxtColor(R.id.text_view_zeinuki_ten_footer,styleInfo.colorZeinuki);
		//8％税額（メニュー）
		this.setTxtColor(R.id.text_view_zeigaku_eight,styleInfo.colorZeinuki);
		this.setTxtColor(R.id.text_view_zeigaku_eight_footer,styleInfo.colorZeinuki);
		//10％税額（メニュー）
		this.setTxtColor(R.id.text_view_zeigaku_ten,styleInfo.colorZeinuki);
		this.setTxtColor(R.id.text_view_zeigaku_ten_footer,styleInfo.colorZeinuki);
	}

	private void setTxtColor(int id, int color){
		TextView tv = findViewById(id);
		tv.setTextColor(color);
	}

	private void setNumBtnStyle(StyleInfo styleInfo){
		int[] target_view_array = {
			R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
			R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9,
			R.id.btn_back
		};
		for(int i=0;i<target_view_array.length;i++){
			// A drawable is requested for each digit and back button, whereas the function and
			// clear buttons below share one.
			this.setBtnStyle(target_view_array[i], styleInfo.getNumBtnDrawble(cornerRadius), styleInfo.colorBtnNumTxt);
		}
	}

	private void setFuncBtnStyle(StyleInfo styleInfo){
		Drawable dr = styleInfo.getFuncBtnDrawble(cornerRadius);
		int[] target_view_array = {
			R.id.btn_setting
		};
		for(int i=0;i<target_view_array.length;i++){
			this.setBtnStyle(target_view_array[i], dr, styleInfo.colorBtnFuncTxt);
		}
	}

	private void setDelBtnStyle(StyleInfo styleInfo){
		Drawable dr = styleInfo.getDelBtnDrawble(cornerRadius);
		int[] target_view_array = {
			R.id.btn_clear_all
		};
		for(int i=0;i<target_view_array.length;i++){
			this.setBtnStyle(target_view_array[i], dr, styleInfo.colorBtnDelTxt);
		}
	}

	private void setBtnStyle(int id, Drawable dr, int txtColor){
		TextView tv = findViewById(id);
		tv.setBackgroundDrawable(dr);
		tv.setTextColor(txtColor);
	}

	private void setBtnMargins(){
		int[] target_view_array = {
			R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
			R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9,
			R.id.btn_back, R.id.btn_setting, R.id.btn_clear_all
		};
		for(int i=0;i<target_view_array.length;i++){
			TextView tv = findViewById(target_view_array[i]);
			// The cast needs each button to sit directly in a LinearLayout, and the margins are
			// raw pixels, not dp.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tv.getLayoutParams();
			lp.setMargins(5, 5, 5, 5);
		}
	}

	private void setEditText(){
		MyEt editText = findViewById(R.id.edit_text_cal);
		//フォーカスをする
		editText.requestFocus();
		//編集できないようにする
	    editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
	        // Returning false cancels the action mode, so long-pressing the field opens no copy or
	        // paste menu.
	        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
	            return false;
	        }
	        public void onDestroyActionMode(ActionMode mode) {
	        }
	        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
	            return false;
	        }
	        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
	            return false;
	        }
	    });
	    // The keypad, the clear button and onResume all change the field only through setText, so
	    // this watcher is the single path to recalculation.
	    editText.addTextChangedListener(new TextWatcher() {
	        @Override
	        public void afterTextChanged(Editable s) {
	            String target = s.toString();
	            calAndDisp(target);
	        }
	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {}
	    });
	    editText.setHandler(mHandler);
	}

	private void setBtnOnClickListener(){
		this.setFunctionBtn();
		this.setClearAllBtn();
		this.setBackBtnOnClickListener();
		this.setInputBtnOnClickListener();
	}

	private void setFunctionBtn(){
		TextView btn = findViewById(R.id.btn_setting);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GyakusanSettingDialogFragment cdf = new GyakusanSettingDialogFragment();
				cdf.show(getFragmentManager(), "gyakusan_setting");
				vibrate();
			}
		});
	}

	private void setClearAllBtn(){
		TextView btn = findViewById(R.id.btn_clear_all);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAll();
				vibrate();
			}
		});
	}

	/**
	 * Gives a 15 ms pulse on each key press, but only while the vibration setting read in onCreate
	 * is on.
	 */
	public void vibrate(){
		if(vibFlg){
			vibrator.vibrate(15);
		}
	}

    private void setBackBtnOnClickListener() {
		TextView btn = findViewById(R.id.btn_back);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				vibrate();
				//現在の入力値を取得
				EditText et = findViewById(R.id.edit_text_cal);
				int selectionNum = et.getSelectionStart();
				String text = et.getText().toString();
				// Removes the character left of the cursor and does nothing when the cursor is at
				// the start. For example, "123" with the cursor at 2 becomes "13" with the cursor
				// at 1.
				if(selectionNum>0){
					//削除後のテキストを取得
					//カーソルの左側
					String text_left = text.substring(0,selectionNum-1);
					//カーソルの右側
					String text_right = "";
					if(selectionNum<text.length()){
						text_right = text.substring(selectionNum,text.length());
					}
					//入力
					et.setText(text_left+text_right);
					String check = et.getText().toString();
					// The cursor is placed only when the field still holds exactly the text just
					// set, so index selectionNum-1 is known to lie inside it.
					if(check.equals(text_left+text_right)){
						et.setSelection(selectionNum-1);
					}
				}
			}
		});
	}

	//数字ボタン
	private void setInputBtnOnClickListener(){
		int[] btn_input_array = {
				R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4,
				R.id.btn_5, R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9,
		};
		for(int i=0;i<btn_input_array.length;i++){
			TextView btn = findViewById(btn_input_array[i]);
			// btn is a fresh local on each loop pass, so each listener inserts the label of its
			// own button.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					vibrate();
					//カーソル位置を取得
					EditText et = findViewById(R.id.edit_text_cal);
					// Inserts the key's label at the cursor and moves the cursor past it. For
					// example, "12" with the cursor at 1 and key 5 gives "152" with the cursor at
					// 2.
					int selectionNum = et.getSelectionStart();
					String text = et.getText().toString();
					//押下したボタンのテキストを取得
					String target_str = btn.getText().toString();
					//入力後のテキストを取得
					//カーソルの左側
					String text_left = text.substring(0,selectionNum);
					//カーソルの右側
					String text_right = "";
					if(selectionNum<text.length()){
						text_right = text.substring(selectionNum,text.length());
					}
					//入力
					et.setText(text_left+target_str+text_right);
					//カーソルを入力した文字の右側に移動する
					et.setSelection(selectionNum + target_str.length());
				}
			});
		}
	}

	private void calAndDisp(String inputValueStr){
		//空入力は0として扱う
		if(inputValueStr.compareTo("")==0){
			inputValueStr = "0";
		}

		// Keypad input is digits only, so the value has scale 0, which makes the divisions in
		// getZeinukiBd truncate to whole numbers.
		BigDecimal zeikomi = new BigDecimal(inputValueStr);
		boolean isZeinukiTenBestAns;
		BigDecimal zeinukiTenBd = getZeinukiBd(zeikomi,"1.1");
		BigDecimal zeigakuTenBd = zeikomi.subtract(zeinukiTenBd);
		BigDecimal zeikomi10 = zeinukiTenBd.multiply(new BigDecimal("1.1"));
		// The candidate is exact when it times the rate, truncated, gives back the input. For 100
		// at 10%, the candidate 91 gives 100.1, truncated to 100, so it matches. For 109, the
		// candidate 100 gives 110, which does not match.
		zeikomi10 = zeikomi10.setScale(0, BigDecimal.ROUND_DOWN);
		int compareResultTen = zeikomi.compareTo(zeikomi10);
		if(compareResultTen==0){
			isZeinukiTenBestAns = true;
		} else {
			isZeinukiTenBestAns = false;
		}

		boolean isZeinukiEightBestAns;
		BigDecimal zeinukiEightBd = getZeinukiBd(zeikomi,"1.08");
		BigDecimal zeigakuEightBd = zeikomi.subtract(zeinukiEightBd);
		BigDecimal zeikomi8 = zeinukiEightBd.multiply(new BigDecimal("1.08"));
		zeikomi8 = zeikomi8.setScale(0, BigDecimal.ROUND_DOWN);
		int compareResultEight = zeikomi.compareTo(zeikomi8);
		if(compareResultEight==0){
			isZeinukiEightBestAns = true;
		} else {
			isZeinukiEightBestAns = false;
		}

		String Zeikomi;
		String ZeinukiTen;
		String ZeigakuTen = "";
		String ZeinukiEight;
		String ZeigakuEight;
		BigDecimal longMaxValueBd = new BigDecimal(Long.MAX_VALUE);
		BigDecimal longMinValueBd = new BigDecimal(Long.MIN_VALUE);
		// The check uses the input only, and the out-of-range branch leaves both tax amounts
		// blank.
		if(zeikomi.compareTo(longMaxValueBd)>0 || zeikomi.compareTo(longMinValueBd)<0){
			//long型の範囲外の場合、計算結果を表示しない
			ZeinukiTen = "（数が大きすぎます）";
			Zeikomi = "（数が大きすぎます）";
			ZeinukiEight = "（数が大きすぎます）";
			ZeigakuEight = "";
		}else{
			//数値の表示（3桁ごとにコンマを入れる）
			DecimalFormat decimalFormat = new DecimalFormat("##,###");
			// The pattern groups by three digits, so 1234567 is shown as 1,234,567.
			Zeikomi = decimalFormat.format(zeikomi.longValue());
			if(isZeinukiTenBestAns){
				ZeinukiTen = decimalFormat.format(zeinukiTenBd.longValue());
				ZeigakuTen = decimalFormat.format(zeigakuTenBd.longValue());
			}else{
				// For an inexact answer both neighbours are shown as uncertain. For 109, the
				// tax-exclusive amount reads 99 or 100, and the tax amount reads 10 or 9, since
				// 109 − 100 = 9 and the lower candidate 99 leaves 10.
				ZeinukiTen = decimalFormat.format(zeinukiTenBd.subtract(new BigDecimal("1")).longValue()) + "か" + decimalFormat.format(zeinukiTenBd.longValue()) + "（不確定）";
				ZeigakuTen = decimalFormat.format(zeigakuTenBd.add(new BigDecimal("1")).longValue()) + "か" + decimalFormat.format(zeigakuTenBd.longValue()) + "（不確定）";
			}
			//8%税抜
			if(isZeinukiEightBestAns){
				ZeinukiEight = decimalFormat.format(zeinukiEightBd.longValue());
				ZeigakuEight = decimalFormat.format(zeigakuEightBd.longValue());
			}else{
				ZeinukiEight = decimalFormat.format(zeinukiEightBd.subtract(new BigDecimal("1")).longValue()) + "か" + decimalFormat.format(zeinukiEightBd.longValue()) + "（不確定）";
				ZeigakuEight = decimalFormat.format(zeigakuEightBd.add(new BigDecimal("1")).longValue()) + "か" + decimalFormat.format(zeigakuEightBd.longValue()) + "（不確定）";
			}
		}

		TextView tv = findViewById(R.id.text_view_zeikomi);
		tv.setText(Zeikomi);
		tv = findViewById(R.id.text_view_zeinuki_ten);
		tv.setText(ZeinukiTen);
		tv = findViewById(R.id.text_view_zeigaku_ten);
		tv.setText(ZeigakuTen);
		tv = findViewById(R.id.text_view_zeinuki_eight);
		tv.setText(ZeinukiEight);
		tv = findViewById(R.id.text_view_zeigaku_eight);
		tv.setText(ZeigakuEight);
	}

	/**
	 * Divides by the rate at the input's scale, rounding down, and adds 1 unless that quotient
	 * times the rate equals the input exactly. For 110 at 1.1, 100 × 1.1 = 110.0, which is exact,
	 * so it returns 100. For 100, 90 × 1.1 = 99.0, which is not exact, so it returns 91.
	 */
	private BigDecimal getZeinukiBd(BigDecimal zeikomi,String zeiritsuStr){
		//eightもtenも同じ手順なので、関数化
		BigDecimal zeiritsuBd = new BigDecimal(zeiritsuStr);

		//税抜き
		BigDecimal zeinukiTmpBd = zeikomi.divide(zeiritsuBd, BigDecimal.ROUND_DOWN);
		//税率をそのまま掛けた場合に元の数にならない時は1足す。
		BigDecimal zeikomiTmpBd = zeinukiTmpBd.multiply(zeiritsuBd);
		// compareTo ignores scale, so 110 and 110.0 count as equal here.
		int compareResult = zeikomi.compareTo(zeikomiTmpBd);

		BigDecimal returnBd;
		if(compareResult==0){
			returnBd = zeinukiTmpBd;
		}else{
			returnBd = zeinukiTmpBd.add(new BigDecimal("1"));
		}
		return returnBd;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so this screen shows an empty options menu.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	//クリアボタン
	private void clearAll(){
		// Emptying the field fires the watcher, which resets every result to 0.
		MyEt et = findViewById(R.id.edit_text_cal);
		et.setText("");
	}

	private void setMojiSetting(){
		this.mojiInfo = this.dataManager.getMojiInfo();
		this.setTextOptions();
	}

	/**
	 * Only the formula size comes from mojiInfo, while every result and footer is fixed at 20sp.
	 * An alignment flag matching neither constant leaves that gravity unchanged.
	 */
	private void setTextOptions(){
		//式
		this.setTextSize(R.id.edit_text_cal, this.mojiInfo.shikiTextSize);
		//計算結果
		this.setTextSize(R.id.text_view_zeikomi, 20);
		this.setTextSize(R.id.text_view_zeikomi_footer, 20);
		this.setTextSize(R.id.text_view_zeinuki_eight, 20);
		this.setTextSize(R.id.text_view_zeinuki_eight_footer, 20);
		this.setTextSize(R.id.text_view_zeinuki_ten, 20);
		this.setTextSize(R.id.text_view_zeinuki_ten_footer, 20);
		this.setTextSize(R.id.text_view_zeigaku_eight, 20);
		this.setTextSize(R.id.text_view_zeigaku_eight_footer, 20);
		this.setTextSize(R.id.text_view_zeigaku_ten, 20);
		this.setTextSize(R.id.text_view_zeigaku_ten_footer, 20);
		//入力欄
		TextView editText = findViewById(R.id.edit_text_cal);
		if(this.mojiInfo.shikiTextMigiyoseHidariyoseFlg==MojiInfo.HIDARIYOSE){
			//左寄せ
			editText.setGravity(Gravity.LEFT);
		}else if(this.mojiInfo.shikiTextMigiyoseHidariyoseFlg==MojiInfo.MIGIYOSE){
			//右寄せ
			editText.setGravity(Gravity.RIGHT);
		}
		//結果欄
		LinearLayout llResults = findViewById(R.id.ll_results);
		if(this.mojiInfo.resultTextMigiyoseHidariyoseFlg==MojiInfo.HIDARIYOSE){
			llResults.setGravity(Gravity.LEFT);
		}else if(this.mojiInfo.resultTextMigiyoseHidariyoseFlg==MojiInfo.MIGIYOSE){
			llResults.setGravity(Gravity.RIGHT);
		}
	}

	/**
	 * Sizes are scaled pixels, so they follow the system font scale.
	 */
	private void setTextSize(int txtId, int size){
		TextView tv = findViewById(txtId);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//入力している途中の式を保存する
		EditText et = findViewById(R.id.edit_text_cal);
		// Saved on every pause so that onResume can put the unfinished amount back.
		this.dataManager.setGyakusanInput(et.getText().toString());
	}

	@Override
	protected void onResume(){
		super.onResume();
		// mojiInfo is loaded here on each resume before setTextOptions reads it.
		this.setMojiSetting();
		EditText et = findViewById(R.id.edit_text_cal);
		// This setText fires the watcher, so the results are recomputed for the restored amount.
		et.setText(this.dataManager.getGyakusanInput());
	}
}
