package jp.co.pelleno.cal.percent.ten;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The base tax rate (index 0 = 10 %, 1 = 8 %) and the mark that puts one term at the other rate:
 * 軽 while the base is 10 % (that term at 8 %), 重 while it is 8 % (that term at 10 %).
 */
public class ZeiritsuManager {

	private static final String[] ZEIRITSU_STR = {"10%", "8%"};
	private static final String[] ZEIRITSU_DECIMAL = {"1.1", "1.08"};
	private static final String[] HENDO_STR = {"軽", "重"};

	public int zeiritsuIdx;

	public ZeiritsuManager(MainActivity mainActivity) {
		zeiritsuIdx = mainActivity.dataManager.getZeiritsuIdx();
		dispZeiritsu(mainActivity);
	}

	//税率の表示文字列
	public static String getZeiritsuForTextView(int idx) {
		return ZEIRITSU_STR[idx];
	}

	//基本税率の係数
	public String getZeiritsuForDecimal() {
		return ZEIRITSU_DECIMAL[zeiritsuIdx];
	}

	//変動税率（もう一方の税率）の係数
	public String getHendouZeiritsuForDecimal() {
		return ZEIRITSU_DECIMAL[1 - zeiritsuIdx];
	}

	//変動税率のマーク
	public String getHendoStr() {
		return HENDO_STR[zeiritsuIdx];
	}

	/**
	 * The mark key: adds the mark at the end of the number at the cursor, when allowed.
	 */
	public View.OnClickListener getHendoZeiritsuBtnOcl(final MainActivity mainActivity) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainActivity.vibrate();

				EditText et = mainActivity.findViewById(R.id.edit_text_cal);
				int selectionStart = et.getSelectionStart();
				String strTxt = et.getText().toString();

				if (!isOkHendoInput(strTxt, selectionStart, mainActivity)) return;

				Util.addToEndOfNum(mainActivity, getHendoStr(), strTxt, selectionStart);
			}
		};
	}

	/**
	 * Allowed only past position 0, after a digit or ")", when the number at the cursor has no mark
	 * yet and the cursor is not inside a "(…%OFF)" group.
	 */
	private boolean isOkHendoInput(String strTxt, int selectionStart, MainActivity mainActivity) {
		if (selectionStart <= 0) return false;

		String strPre = strTxt.substring(selectionStart - 1, selectionStart);
		if (!strPre.matches("[0-9]") && !strPre.equals(")")) return false;

		if (mainActivity.getCursorBelongingSingleNum(strTxt, selectionStart).contains(getHendoStr())) return false;

		return !PercentOffManager.isInBracket(strTxt.substring(selectionStart));
	}

	//税率変更ボタン（10% ⇄ 8%）
	public void changeZeiritsu(MainActivity mainActivity) {
		setZeiritsuByUserInteface(1 - zeiritsuIdx, mainActivity);
	}

	/**
	 * Stores the rate, refreshes both labels, drops marks of the other kind from the formula and
	 * recalculates by setting the formula again; the cursor ends at the end.
	 */
	public void setZeiritsuByUserInteface(int idx, MainActivity mainActivity) {
		zeiritsuIdx = idx;
		mainActivity.dataManager.setZeiritsuIdx(idx);
		dispZeiritsu(mainActivity);

		EditText et = mainActivity.findViewById(R.id.edit_text_cal);
		String strTxt = et.getText().toString().replace(HENDO_STR[1 - idx], "");
		et.setText(strTxt);
		et.setSelection(strTxt.length());
	}

	private void dispZeiritsu(MainActivity mainActivity) {
		TextView tvZeiritsu = mainActivity.findViewById(R.id.text_view_zeiritsu);
		tvZeiritsu.setText(getZeiritsuForTextView(zeiritsuIdx));
		TextView btnHendoZeiritsu = mainActivity.findViewById(R.id.btn_hendo_zeiritsu);
		btnHendoZeiritsu.setText(getHendoStr());
	}

	/**
	 * Indexes of the numbers in terms (runs of × and ÷ between ＋ and −) that hold the mark.
	 */
	public ArrayList<Integer> getHendoTaxPositionList(ArrayList<String> list) {
		ArrayList<Integer> positionList = new ArrayList<Integer>();
		ArrayList<Integer> termNumPositions = new ArrayList<Integer>();
		boolean termHasMark = false;
		for (int i = 0; i < list.size(); i++) {
			String str = list.get(i);
			if (str.equals("＋") || str.equals("−")) {
				if (termHasMark) positionList.addAll(termNumPositions);
				termNumPositions.clear();
				termHasMark = false;
			} else if (!str.equals("×") && !str.equals("÷")) {
				termNumPositions.add(i);
				if (str.contains(getHendoStr())) termHasMark = true;
			}
		}
		if (termHasMark) positionList.addAll(termNumPositions);
		return positionList;
	}

	//変動税率の部分のリスト（対象の数字はマークを外し、それ以外の数字は0）
	public ArrayList<String> getHendoTaxList(ArrayList<String> list, ArrayList<Integer> positionList, MainActivity mainActivity) {
		ArrayList<String> hendoTaxList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			String str = list.get(i);
			if (mainActivity.isOperator(str)) {
				hendoTaxList.add(str);
			} else if (positionList.contains(i)) {
				hendoTaxList.add(str.replace(getHendoStr(), ""));
			} else {
				hendoTaxList.add("0");
			}
		}
		return hendoTaxList;
	}

	//通常税率の部分のリスト（変動税率の対象の数字は0）
	public ArrayList<String> getTaxList(ArrayList<String> list, ArrayList<Integer> positionList, MainActivity mainActivity) {
		ArrayList<String> taxList = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			String str = list.get(i);
			if (!mainActivity.isOperator(str) && positionList.contains(i)) {
				taxList.add("0");
			} else {
				taxList.add(str);
			}
		}
		return taxList;
	}
}
