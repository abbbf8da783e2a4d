/*
 * Lets the user enter a percent-off value of at most two digits using on-screen number keys. While
 * editing, the value lives only in the dialog's TextView: digit keys append to it and delete
 * clears it. Only OK hands the text to act.setPercentOffParam, while cancel closes without passing
 * anything on. The starting value comes from setParams, or from act.dataManager when the system
 * recreates the fragment.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.co.pelleno.cal.percent.ten.MainActivity;
import jp.co.pelleno.cal.percent.ten.R;

public class PercentOffDialogFragment extends DialogFragment {
	//
	//	メンバー変数
	//
	private MainActivity	act;				//	MainActivity
	/**
	 * Initial display text. A zero value is stored here as an empty string.
	 */
	private String			percentOffNum;		//	パーセントオフの値


    //	設定関数
    public void setParams(MainActivity _act, String percentOffNum) {
        act = _act;
        this.percentOffNum = percentOffNum;

        // "0" and "00" become empty so the display starts blank instead of showing zero. This also
        // matches the key rule that zero cannot be typed as the first digit.
        if(this.percentOffNum.equals("0") || this.percentOffNum.equals("00")) {
            this.percentOffNum = "";
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //	変数
        Dialog dialog = null;

        // A fragment the system rebuilds after a rotation has had no setParams call.
        if (act == null) setParams((MainActivity)getActivity(), ((MainActivity)getActivity()).dataManager.getPercentOffNum());
        //	初期化
        dialog = new Dialog(act);

        //	機能設定
        dialog.setContentView(R.layout.dialog_percent_off);
        dialog.setTitle( "%" + "OFF");


        //	パーセントオフの表示を更新
        TextView percentOffNumTv = dialog.findViewById( R.id.tv_percent_off_num );
        percentOffNumTv.setText(percentOffNum);


        //	機能を追加
        setFunctions(dialog);


		return dialog;
    }




    //////　機能追加　//////
    private void setFunctions(final Dialog d)
    {
		//	ボタンのマージンをセット
		setBtnMargin(d);

		//	数字ボタンを押した時のイベント
		setInputBtnOnClickListener(d);


		//	削除ボタン
		Button deleteBtn = d.findViewById(R.id.btn_delete);
		deleteBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//	振動
				act.vibrate();

				//	　%OFFを空に　//
				TextView percentOffNumTv = d.findViewById( R.id.tv_percent_off_num );
				// Clears the whole value at once rather than removing only the last digit.
				percentOffNumTv.setText("");


			}
		});

		//	キャンセルボタン
		Button cancelBtn = d.findViewById(R.id.btn_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//	振動
				act.vibrate();


				//	とじる
				dismiss();
			}
		});


		//	OKボタン
		Button okBtn = d.findViewById(R.id.btn_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//	振動
				act.vibrate();


				//	パーセントオフを保存
				TextView percentOffNumTv = d.findViewById( R.id.tv_percent_off_num );
				// The text may be empty, for example when nothing was typed or delete was pressed,
				// and it is passed on exactly as shown.
				String percentOffNum = percentOffNumTv.getText().toString();
				act.setPercentOffParam(percentOffNum);


				//	とじる
				dismiss();
			}
		});
	}



    //////　ボタンのマージンをセット　//////
	private void setBtnMargin(Dialog d)
	{
		//	変数
		int[] percentOffBtnIDS = {
				R.id.btn_0,
				R.id.btn_1,
				R.id.btn_2,
				R.id.btn_3,
				R.id.btn_4,
				R.id.btn_5,
				R.id.btn_6,
				R.id.btn_7,
				R.id.btn_8,
				R.id.btn_9,
				R.id.btn_delete
			};
		// setBtnMargin gives each digit key and the delete key 5 px of padding above and below,
		// with none at the sides, since setPadding takes pixels.
		Button		percentOffBtn;
		int			btnIdx,
					btnCount = percentOffBtnIDS.length;


		//	ボタン全てに対し
		for(btnIdx = 0; btnIdx < btnCount; btnIdx++)
		{
			//	ボタン　取得
			percentOffBtn = d.findViewById(percentOffBtnIDS[btnIdx]);

			//	上下をちょっと空ける
			percentOffBtn.setPadding(0, 5, 0, 5);
		}
	}
	
	
	
	//////　数字ボタンを押した時のイベント　//////
	private void setInputBtnOnClickListener(final Dialog d)
	{
		//	変数
		final int[]		inputBtnIDS = {
				R.id.btn_0,
				R.id.btn_1,
				R.id.btn_2,
				R.id.btn_3,
				R.id.btn_4,
				R.id.btn_5,
				R.id.btn_6,
				R.id.btn_7,
				R.id.btn_8,
				R.id.btn_9
		};
		// The digit buttons only, because delete has its own listener.
		int			btnIdx,
					btnCount = inputBtnIDS.length;



		//	ボタン全てに対し
		for(btnIdx = 0; btnIdx < btnCount; btnIdx++)
		{
			//	ボタン取得
			final Button	btn = d.findViewById(inputBtnIDS[btnIdx]);

			//	クリックイベントを追加
			btn.setOnClickListener(new View.OnClickListener() {
				// Each listener captures its own final btn, so the appended digit is read from the
				// label of the button that was pressed.
				@Override
				public void onClick(View v)
				{
					//	振動
					act.vibrate();


					//	　%OFFに追加　//
					TextView percentOffNumTv = d.findViewById( R.id.tv_percent_off_num );

					//	もう　２桁　なら　終了
					String percentOffNum = percentOffNumTv.getText().toString();
					// Two digits is the limit, so the largest value is 99. A third key press
					// leaves the text unchanged, for example "50" followed by 7 stays "50".
					if(percentOffNum.length() == 2)
					{
						return;
					}

					//	ゼロ　かつ　パーセントオフが空　なら　終了
					String btnNum = btn.getText().toString();
					// Blocks a leading zero. With an empty value, 0 is ignored and 5 gives "5";
					// after that, 0 gives "50".
					if(percentOffNum.length() == 0  &&  btnNum.equals("0"))
					{
						return;
					}


					//	挿入した　パーセントオフ
					String newPercentOffNum = percentOffNum + btnNum;


					//	パーセントオフに　ボタンの数字　を入れる
					percentOffNumTv.setText(newPercentOffNum);
				}
			});
		}
	}
}
