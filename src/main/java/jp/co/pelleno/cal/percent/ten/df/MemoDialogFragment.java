/*
 * Edits one free-text memo in a title-less dialog about 90% as wide as the screen. The text is
 * loaded from act.dataManager when the dialog is built and written back in onStop, so it is saved
 * whenever the fragment stops, not only on a button press. A TextWatcher keeps a character counter
 * in step with the text. The function button reveals an extra button row and scrolls it into view.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import jp.co.pelleno.cal.percent.ten.MainActivity;
import jp.co.pelleno.cal.percent.ten.R;

public class MemoDialogFragment extends DialogFragment
{
	/**
	 * Suffix appended to the current text length in the counter, so 15 characters show as
	 * "15/2000".
	 */
	private final String	MAX_TEXT_FOOTER = "/2000";

	private MainActivity	act;		//	MainActivity
	/**
	 * Kept as a field so that onStop and setMaxLengthTv can read the text after onCreateDialog has
	 * returned.
	 */
	private EditText		et;			//	メモ入力欄


	//	設定関数
	public void setParams(MainActivity _act)
	{
		act = _act;
	}




    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A fragment the system rebuilds after a rotation has had no setParams call.
        if (act == null) act = (MainActivity)getActivity();
        //	変数
    	final Dialog d = new Dialog(act);

        //	基本
    	d.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	d.setContentView(R.layout.dialog_memo);
    	//	Window幅は90%
		Display dpy = act.getWindowManager().getDefaultDisplay();
		// The width is 90% of the display width in pixels, so a 1080 px wide display gives 972.
		// The height wraps the content.
		double w_dialog = 	dpy.getWidth() * 0.9;
		// After sizing, FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM are cleared so the memo field
		// can take focus and raise the soft keyboard inside the dialog window.
		d.getWindow().setLayout((int)w_dialog, ViewGroup.LayoutParams.WRAP_CONTENT);

		//	キーボードを表示できるようにフラグを解除
		d.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

		//	EditText
		et = d.findViewById(R.id.dialog_et_memo);
		String memoText = act.dataManager.getMemo();
		et.setText(memoText);		//	データを表示
		et.requestFocus();			//	フォーカスを合わせる
		// Called after setText so the counter starts from the loaded memo's length rather than
		// zero.
		setMaxLengthTv(d);			//	最大文字数をセット


		//		ウォッチャーをセット
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				//	最大長を更新
				setMaxLengthTv(d);
			}
		});


		//		機能ボタン
		Button functionBtn = d.findViewById(R.id.dialog_btn_memo_function);
		functionBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The function button hides itself, so the hidden row below is revealed at most
				// once per dialog.
				v.setVisibility(View.GONE);

				//	タスクをセット
				final ScrollView sv = d.findViewById(R.id.dialog_sv_memo);
				// Posting the scroll defers it until after the layout pass caused by the
				// visibility changes, so fullScroll sees the revealed row.
				sv.post(new Runnable() {
					@Override
					public void run() {
						//	スクロール
						sv.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});

				//	ボタンを表示
				LinearLayout layout = d.findViewById(R.id.dialog_ll_memo_function);
				layout.setVisibility(View.VISIBLE);
			}
		});

		//	返す
		return d;
    }




    //////　メモ　の　最大文字数を更新　//////
    private void setMaxLengthTv(Dialog d)
    {
		//	変数
    	TextView tv;


		// With a null argument the counter is looked up through getDialog(). Both callers in this
		// class pass the dialog d.
		tv = d != null ?
				d.findViewById(R.id.dialog_tv_max_length) :			//	引数のダイアログがある場合
				getDialog().findViewById(R.id.dialog_tv_max_length);	//	ない場合は「getDialog()」から取得


    	//	更新
		tv.setText(et.getText().length() + MAX_TEXT_FOOTER);
    }




	//////　終了　//////
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
	}


	//////　消える前に　//////
	@Override
	public void onStop()
	{
		// Saves whatever is in et on every stop, including dismissal and the app going to the
		// background. et must already have been set by onCreateDialog.
		super.onStop();

		//	保存
		act.dataManager.putMemo(et.getText().toString());
	}






	@Override
    public void onStart()
    {
		// Clears the same focus flags again once the dialog window has started, in addition to the
		// clear done in onCreateDialog.
		super.onStart();

			//	キーボードを表示できるようにフラグを解除
			getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }
}
