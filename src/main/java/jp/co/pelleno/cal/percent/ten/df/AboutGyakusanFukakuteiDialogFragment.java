/*
 * Builds an information dialog from a layout whose close button vibrates through the host
 * GyakusanActivity and then dismisses. The host is cast to GyakusanActivity when the dialog is
 * created, so showing this fragment from any other activity throws ClassCastException.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.pelleno.cal.percent.ten.GyakusanActivity;
import jp.co.pelleno.cal.percent.ten.R;

public class AboutGyakusanFukakuteiDialogFragment extends DialogFragment {
	private GyakusanActivity act;
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		act = (GyakusanActivity)getActivity();
		Dialog dialog = new Dialog(act);
		dialog.setTitle("（不確定）について");
		dialog.setContentView(R.layout.dialog_about_gyakusan_fukakutei);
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
