/*
 * Shows a paged help dialog whose pages are the strings in EXPLANATION_STR_ARR, with next and back
 * buttons and a "page/total" counter. pageNum is the shared state: the next listener raises it and
 * closes the dialog after the last page, the back listener lowers it, and both then update the
 * text, the button labels and the counter through setPageNumToTv.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.pelleno.cal.percent.ten.R;

public class AboutFunctionDialogFragment extends DialogFragment {
	private int pageNum = 0;
	private String[] EXPLANATION_STR_ARR = {"本アプリはすばやく消費税を計算できる電卓です。\n\n式を入力したらすぐに結果が表示されます。"
																, "軽減税率制度\nに対応しています。\n\n「税率変更」ボタンを押すと、\n税率の10%と8%を切り替えられます。"
																, "また、税率が10%設定のときに\n「軽」ボタンを押すと\nその数値だけ8%で計算できます。\n\n逆に税率が8%設定のときに\n「重」ボタンを押すと\nその数値だけ10%で計算できます。"
																, "個別に割引を計算\nすることもできます。\n\n「%OFF」ボタンを押して、\n割引率を入力してください。"
																, "シンプルな税率変更前の旧バージョンのレイアウトにもできます。\n\n「機能」ボタンから設定してください。"};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.setTitle("機能説明");
		dialog.setContentView(R.layout.dialog_about_function);
		// With the fragment not cancelable, the back key and outside touches do not close it; only
		// pressing next on the last page does.
		setCancelable(false);
		final TextView tv = dialog.findViewById(R.id.tv_about_function);
		tv.setText(EXPLANATION_STR_ARR[pageNum]);
		final Button btnNext = dialog.findViewById(R.id.dialog_btn_next);
		final Button btnBack = dialog.findViewById(R.id.dialog_btn_back);
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageNum++;
				// With five strings, next on page 5 (pageNum 4) makes pageNum 5, which equals the
				// length, so the dialog closes before indexing past the end.
				if(pageNum >= EXPLANATION_STR_ARR.length){
					//最後のページだったら閉じる
					dismiss();
					return;
				}
				tv.setText(EXPLANATION_STR_ARR[pageNum]);
				btnBack.setEnabled(true);
				if(pageNum == EXPLANATION_STR_ARR.length - 1)btnNext.setText("閉じる");
				setPageNumToTv();
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pageNum--;
				tv.setText(EXPLANATION_STR_ARR[pageNum]);
				btnNext.setText("次へ");
				// Once back reaches page 0 it is disabled, so a further press cannot index at -1.
				if(pageNum == 0)btnBack.setEnabled(false);
				setPageNumToTv();
			}
		});
		//最初のページ数を表示
		TextView tvPageCnt = dialog.findViewById(R.id.tv_page_cnt);
        tvPageCnt.setText((pageNum + 1) + "/" + EXPLANATION_STR_ARR.length);
		return dialog;
	}


	/**
	 * Uses getDialog(), so it only works while the dialog exists; for example pageNum 2 of five
	 * shows "3/5".
	 */
	private void setPageNumToTv(){
		Dialog dialog = getDialog();
		TextView tvPageCnt = dialog.findViewById(R.id.tv_page_cnt);
		tvPageCnt.setText((pageNum + 1) + "/" + EXPLANATION_STR_ARR.length);
	}

}
