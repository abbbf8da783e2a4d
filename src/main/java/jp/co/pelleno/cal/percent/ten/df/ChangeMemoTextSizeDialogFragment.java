/*
 * Plus, minus and end dialog for MemoActivity: each size press changes the activity's textSize
 * field, applies it in sp to the activity's et field and vibrates. et must already be set when a
 * button is pressed. The activity comes from setParams, or from the host when setParams was
 * skipped.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import jp.co.pelleno.cal.percent.ten.MemoActivity;
import jp.co.pelleno.cal.percent.ten.R;

public class ChangeMemoTextSizeDialogFragment extends DialogFragment {
	private MemoActivity act;
	
	/**
	 * Call before showing the dialog; without it, the host activity must itself be a MemoActivity
	 * for the cast to succeed.
	 */
	public void setParams(MemoActivity act){
		this.act = act;
		
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A fragment the system rebuilds after a rotation has had no setParams call.
		if (act == null) act = (MemoActivity)getActivity();
		Dialog dialog = new Dialog(act);
		dialog.setContentView(R.layout.dialog_change_memo_text_size);
		dialog.setTitle("文字の大きさを変更");
		setFunctions(dialog);
		return dialog;
	}

	/**
	 * Attaches the three button listeners once, after setContentView has loaded the layout that
	 * holds the buttons.
	 */
	private void setFunctions(final Dialog dialog){
		Button dialog_btn_memo_text_size_plus = dialog.findViewById(R.id.dialog_btn_memo_text_size_plus);
		Button dialog_btn_memo_text_size_minus = dialog.findViewById(R.id.dialog_btn_memo_text_size_minus);
		Button dialog_btn_end = dialog.findViewById(R.id.dialog_btn_end);
		dialog_btn_memo_text_size_plus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.textSize++;
				act.et.setTextSize(TypedValue.COMPLEX_UNIT_SP, act.textSize);
				act.vibrate();
			}
		});
		dialog_btn_memo_text_size_minus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.textSize--;
				// The floor is 1 sp: from 1, minus gives 0, which is set back to 1. Plus keeps
				// growing with no cap.
				if(act.textSize <= 0)act.textSize = 1;
				act.et.setTextSize(TypedValue.COMPLEX_UNIT_SP, act.textSize);
				act.vibrate();
			}
		});
		dialog_btn_end.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.vibrate();
				dismiss();
			}
		});
	}
}
