/*
 * Handles the "(%OFF)" discount marker in MainActivity's expression. The button listener either
 * opens a dialog, when percentOffZentaiFlg is set, or checks the cursor position and inserts
 * "(%OFF)" through Util.addToEndOfNum. calcPercentOff replaces each non-operator token of a split
 * expression with its discounted value. checkPercentOffParts compares the edited text with
 * globalPreTxt; when a single deleted character belongs to a marker, it removes the whole group
 * and writes the result to both the EditText and globalPreTxt.
 */
package jp.co.pelleno.cal.percent.ten;

import android.view.View;
import android.widget.EditText;

import java.math.BigDecimal;
import java.util.List;

import jp.co.pelleno.cal.percent.ten.df.PercentOffDialogFragment;

public class PercentOffManager {

	public static View.OnClickListener getPercentOffBtnOcl(final MainActivity mainActivity) {

		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				mainActivity.vibrate();

				// With the whole-result flag set, the dialog gets the current percentOffNum and no
				// text is inserted.
				if (mainActivity.percentOffZentaiFlg){
			        //「%OFF」を全体にかける
					PercentOffDialogFragment df = new PercentOffDialogFragment();
					df.setParams(mainActivity, mainActivity.percentOffNum);
					df.show(mainActivity.getFragmentManager(), "percent_off");
					return;
				}

				//テキスト全体を取得し、選択されていた文字位置を取っておく。
				EditText et = mainActivity.findViewById(R.id.edit_text_cal);
				int selectionStart = et.getSelectionStart();
			    String strTxt = et.getText().toString();

			    //押下可能かをチェック
	            if (!isOkPercentOffInput
	            		(strTxt, selectionStart, mainActivity))
	            	return;

	            //有効な場合は追加する
	            Util.addToEndOfNum(mainActivity, "(%OFF)", strTxt, selectionStart);
			}
		};
	}

	private static boolean isOkPercentOffInput(String strTxt, int selectionStart, MainActivity mainActivity){
		// A cursor at position 0 has nothing to its left to discount, so it is rejected.
		if (selectionStart > 0){

			//入力状態チェック OK

			String strPre = strTxt.substring(selectionStart - 1, selectionStart);

			//0個目
			//選択位置の単一数…すでに%OFFが含まれていれば不可(括弧も不可！)
			String strSingleNum = mainActivity.getCursorBelongingSingleNum(strTxt, selectionStart);
			if (strSingleNum.contains("%OFF")) {
				return false;
			}

			//1個目
			//直前の文字(カーソルの左側)が数値、割引率記号の場合可(シキの末尾が演算子は不可)
			String hendoStr = mainActivity.zeiritsuManager.getHendoStr();
			// The character left of the cursor must be a digit or the rate-change symbol. For
			// example, in "12+" with the cursor at the end, strPre is "+" and the result is false.
			boolean isAfterNum = (strPre.matches("[0-9]") || strPre.equals(hendoStr));

			//2個目
			//選択位置以降の単一数…括弧が含まれていなければ可
			String strNext = strTxt.substring(selectionStart);
			// Text to the right is rejected when the cursor sits inside an existing marker, as
			// judged by isInBracket.
			if (strNext.length() != 0)
				if (isInBracket(strNext))
					return false;

			return isAfterNum;
		}
		else {
			return false;
		}
	}

	//ターゲットの単一数字列が括弧内だった場合、入れ子になるため不可
	public static boolean isInBracket(String target){
		// Returns true when a "%" comes before the first "(" or there is no "(". For example,
		// "5%OFF)" gives percentIdx 1 and bracketIdx -1, so true; "+3(5%OFF)" gives 4 against 2,
		// so false; text with neither character gives false.
		int bracketIdx = target.indexOf("(");
		int percentIdx = target.indexOf("%");
		if (percentIdx < bracketIdx) return true;	//番兵があろうとなかろうと◎
		if (percentIdx >= 0){
			if (bracketIdx < 0)
				return true;					//括弧が無くパーセントがあれば◎
		}
		return false;
	}

	/**
	 * Replaces entries in place, so workList must be mutable. Removing and re-adding at i keeps
	 * both order and size.
	 */
	public static void calcPercentOff(MainActivity mainActivity, List<String> workList){
		//すべてのパーツに対して計算する
		for (int i = 0; i < workList.size(); i++){

			//リストから取り出す。
			String strNum = workList.get(i);

			if (mainActivity.isOperator(strNum))
				//演算子なので、計算を行わない。
				continue;
			//数字の場合
			String strNumCalced = calcPercentOff(mainActivity, strNum);
			workList.remove(i);
			workList.add(i, strNumCalced);
		}
	}

	/**
	 * Example "200(15%OFF)": the left part is "200" and the rate is "15". The factor is
	 * (100-15)/100 = 0.85, and the result is "170.00". A token without "(" is returned unchanged.
	 */
	private static String calcPercentOff(MainActivity mainActivity, String strTarget) {

		int bracketIdx = strTarget.indexOf("(");

		//"(" が無い場合
		if (bracketIdx < 0)
			return strTarget;

		//(の左側を取得
		String strLeft = strTarget.substring(0, bracketIdx);

		//空だったら0を返す
		if (strLeft.equals("")) return "0";
		//数字じゃなかったら0を返す
		if (!mainActivity.isNumber(strLeft)) return "0";

		// After the increment, bracketIdx points at the first character of the rate.
		bracketIdx++;

		int percentIdx = strTarget.indexOf("%");

		//割引率を取り出す
		if (bracketIdx < 0 || percentIdx > strTarget.length() ||
			percentIdx < bracketIdx || percentIdx < 0){
			return strLeft;
		}
		String strWaribikiRitsu = strTarget.substring(bracketIdx, percentIdx);
		if (strWaribikiRitsu.equals("")){
			return strLeft;
		}

		try {
			BigDecimal bWaribikiRitsu = new BigDecimal(strWaribikiRitsu);

			//割引率を使って最終的にかける数を算出
			BigDecimal b100 = new BigDecimal(100);
			// Dividing by 100 always gives an exact decimal, so divide cannot throw here. A rate
			// over 100 gives a negative factor; for example, 150 gives -0.5.
			BigDecimal bCalcNum = b100.add(bWaribikiRitsu.multiply(new BigDecimal(-1)));
			bCalcNum = bCalcNum.divide(b100);

			//計算結果
			BigDecimal bCalcResult = new BigDecimal(strLeft).multiply(bCalcNum);

			return bCalcResult.toString();

		}catch (Exception e) {
			//「数字じゃなかったら0を返す」という処理をすでに通過しているはず
			return strLeft;
		}
	}

	//※計算前に実行される
	//一つ前の式と動かした箇所を対比し、動かした部分が計算式の一部であればそのまま計算して表示
	public static boolean checkPercentOffParts(MainActivity mainActivity, String strNowCalc){

		//左右にずれたわけではなく、文字の追加だとどうしようもないのでとばす
		if (strNowCalc.length() != mainActivity.globalPreTxt.length() - 1){
			return true;
		}

		String strPre = mainActivity.globalPreTxt;
		int i = 0;
		char befC, afC;

		//前回の式と比べて異なる文字を見つける
		for(; i < strNowCalc.length(); i++){
			befC = strPre.charAt(i);
			afC = strNowCalc.charAt(i);

			// The first differing index is where the deleted character stood in the previous text.
			if (befC != afC)
				return checkPercentOffParts(mainActivity, strNowCalc, strPre.substring(i, i + 1), i);
		}

		//今回の式が「%OFF」の「F」で終わっていたら処理を行う
		if (strNowCalc.length() > 4){
			String strF = strNowCalc.substring(strNowCalc.length() - 4, strNowCalc.length());
			if (strF.equals("%OFF")){
				return checkPercentOffParts(mainActivity, strNowCalc, ")", strNowCalc.length());
			}
		}

		//一致しているのでそのまま計算して表示
		return true;
	}

	private static boolean checkPercentOffParts(MainActivity mainActivity, String strNowCalc, String changedStr, int changedIndex){

		String strTarget = "";
		int setSelectionIndex = 0;

		if (changedStr.equals("(")){
			//(%OFF)をまとめて削除
			int indexP = strNowCalc.indexOf("%OFF)", changedIndex);
			// Deleting "(" strips the group only when its own "%OFF)" follows, with no other "("
			// between. Otherwise it was an ordinary bracket.
			if (indexP >= 0 && !strNowCalc.substring(changedIndex, indexP).contains("(")){
				// Example "200(15%OFF)+1" with "(" deleted: the text is now "20015%OFF)+1", indexP
				// is 5, and the result is "200+1" with the cursor at 3.
				strTarget = strNowCalc.substring(0, changedIndex);
				strTarget += strNowCalc.substring(indexP + 5);
				setSelectionIndex = changedIndex;
			}else{
				//書き加えの場合、何もしない
				return true;
			}
		}
		//途中のOFFか、%を削る場合
		else if (changedStr.equals("%") || changedStr.equals("O") || changedStr.equals("F")){
			//("%OFF)を取り除く
			int indexB = changedIndex - 1;
			for (; indexB >= 0; indexB--){
				if (strNowCalc.substring(indexB, indexB + 1).equals("(")){
					break;
				}
			}
			//失敗の可能性は無いが、ガード
			if (indexB < 0) indexB = 0;

			// With no ")" to the right, indexP stays at the last index and everything from the "("
			// to the end is dropped.
			int indexP = strNowCalc.length() - 1;
			for (int i = changedIndex; i < strNowCalc.length(); i++){
				if (strNowCalc.substring(i, i + 1).equals(")")){
					indexP = i;
					break;
				}
			}

			strTarget = strNowCalc.substring(0, indexB);
			strTarget += strNowCalc.substring(indexP + 1);
			setSelectionIndex = indexB;

		}
		//")"を削る場合
		else if (changedStr.equals(")")){
			//括弧を取り除く
			int indexB = changedIndex - 1;
			for (; indexB >= 0; indexB--){
				if (strNowCalc.substring(indexB, indexB + 1).equals("(")){
					break;
				}
			}
			if (indexB < 0) indexB = 0;

			strTarget = strNowCalc.substring(0, indexB);
			strTarget += strNowCalc.substring(changedIndex);
			setSelectionIndex = indexB;
		}
		else{
			//とりま計算する
			return true;
		}

		//再計算・再セット
		mainActivity.globalPreTxt = strTarget;
		EditText et = mainActivity.findViewById(R.id.edit_text_cal);
		et.setText(strTarget);

		//選択位置を設定
		et.setSelection(setSelectionIndex);

		//再計算不要
		return false;
	}

}
