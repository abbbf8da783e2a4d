/*
 * Shows the information dialog about %OFF and discounts, whose close button vibrates through
 * MainActivity and then dismisses. The activity comes from setParams, or from getActivity when
 * setParams was not called.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.pelleno.cal.percent.ten.MainActivity;
import jp.co.pelleno.cal.percent.ten.R;

public class AboutPercentOffDialogFragment extends DialogFragment {
	private MainActivity act;
	/**
	 * Call before the dialog is shown; if it is skipped, the host is cast instead and must then be
	 * a MainActivity.
	 */
	public void setParams(MainActivity act){
		this.act = act;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A fragment the system rebuilds after a rotation has had no setParams call.
		if (act == null) act = (MainActivity)getActivity();
		Dialog dialog = new Dialog(act);
		dialog.setTitle("%OFFと割引");
		dialog.setContentView(R.layout.dialog_about_percent_off);
		Button dialog_btn_close = dialog.findViewById(R.id.dialog_btn_close);
		dialog_btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.vibrate();
				dismiss();
			}
		});
		return dialog;
	}
	
}
