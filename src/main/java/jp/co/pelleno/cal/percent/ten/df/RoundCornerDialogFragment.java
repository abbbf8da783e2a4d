/*
 * Adjusts the corner radius of the calculator's buttons in steps of 3, clamped between 0 and 90. A
 * sample button previews the selected style at the current radius. cornerRadius is the working
 * value shared by the listeners: the plus and minus buttons change it and refresh the preview, and
 * their enabled states follow its bounds. Only OK passes the value to the style manager, reapplies
 * the style and stores it in act.dataManager; close discards it.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.co.pelleno.cal.percent.ten.MainActivity;
import jp.co.pelleno.cal.percent.ten.R;
import jp.co.pelleno.cal.percent.ten.StyleInfo;
import jp.co.pelleno.cal.percent.ten.StyleManager;

public class RoundCornerDialogFragment extends DialogFragment
{
	//
	//	メンバー変数
	//
	private MainActivity	act;			//	MainActivity
	private StyleInfo		styleInfo;		//	スタイル
	private StyleManager	styleManager;	//	スタイルマネージャ


	//	各ボタン関数で 更新するように
	private int				cornerRadius;	//	角丸の長さ


    //	設定関数
    public void setParams(MainActivity _act)
    {
    	act = _act;
    	// setParams takes the starting radius and the selected style from the style manager.
    	// cornerRadius is then the only value the step buttons change, and it is applied nowhere
    	// until OK.
    	styleManager = act.getStyleManager();

        //	数値
        cornerRadius = styleManager.getCornerRadius();


        //	スタイル
        styleInfo = styleManager.getSelectedStyleInfo();
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //	変数
        Dialog dialog = null;

        // A fragment the system rebuilds after a rotation has had no setParams call.
        if (act == null) setParams((MainActivity)getActivity());
        //	初期化
        dialog = new Dialog(act);

        //	機能設定
        dialog.setContentView(R.layout.dialog_round_corner);
        dialog.setTitle("ボタンの角を丸める");


        //	ボタン機能
        setFunctions(dialog);

        //	見本の反映
        updateMihon(dialog);

        //	見本　の　背景色
        LinearLayout llBgMihon = dialog.findViewById(R.id.dialog_ll_bg_mihon_round_corner);
        llBgMihon.setBackgroundColor(styleInfo.colorBg);


		return dialog;
    }





    //////　機能を追加　//////
    private void setFunctions(final Dialog d)
    {
		//	角を丸くするボタン
		Button roundCornerBtn = d.findViewById(R.id.dialog_btn_round_corner);
		roundCornerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//	丸め度　を増加　（３ずつ）
				cornerRadius += 3;
				// Clamped at 90, so a radius of 88 steps to 91 and is held at 90. Reaching 90 then
				// disables the plus button.
				if(cornerRadius > 90) {
					cornerRadius = 90;
				}

				//	見本　更新
				updateMihon(getDialog());

				//	角丸度が最大なら　自分を無効化
				if(cornerRadius >= 90) {
					Button btn = (Button)v;
					btn.setEnabled(false);
				}

				//	かどもどすボタンを　有効化
				Button modosuBtn = d.findViewById(R.id.dialog_btn_modosu_corner);
				modosuBtn.setEnabled(true);


				//	振動
				act.vibrate();


				// okボタンを有効化
				Button okBtn = d.findViewById(R.id.dialog_btn_ok);
				// Any step in either direction enables OK. Each step also re-enables the opposite
				// step button.
				okBtn.setEnabled(true);

			}
		});
		//	選択済みスタイルの状態を　反映
		if(cornerRadius < 90) {
			// The initial enabled states follow the loaded radius. At 90 the plus button starts
			// disabled, and at 0 the minus button starts disabled.
			roundCornerBtn.setEnabled(true);
		} else {
			roundCornerBtn.setEnabled(false);
		}


		final Button modosuBtn = d.findViewById(R.id.dialog_btn_modosu_corner);
		modosuBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//	丸め度　を減少　（３ずつ）
				cornerRadius -= 3;
				// Clamped at 0, so a radius of 2 steps to -1 and is held at 0. Reaching 0 disables
				// the minus button.
				if(cornerRadius < 0) {
					cornerRadius = 0;
				}

				//	見本　更新
				updateMihon(getDialog());

				//	角丸度が最小なら　戻すボタンを無効化
				if(cornerRadius <= 0) {
					Button btn = (Button)v;
					btn.setEnabled(false);
				}

				//	丸くするボタンを　有効化
				Button roundCornerBtn = d.findViewById(R.id.dialog_btn_round_corner);
				roundCornerBtn.setEnabled(true);


				//	振動
				act.vibrate();


				// okボタンを有効化
				Button okBtn = d.findViewById(R.id.dialog_btn_ok);
				okBtn.setEnabled(true);
			}
		});
		//	選択済みスタイルの状態を　反映
		if(cornerRadius > 0) {
			modosuBtn.setEnabled(true);
		} else {
			modosuBtn.setEnabled(false);
		}



		//	ＯＫ　ボタン
		Button okBtn = d.findViewById(R.id.dialog_btn_ok);
		okBtn.setOnClickListener(new View.OnClickListener()
		{
			// The radius is handed to the style manager before setStyle is called, then saved
			// through dataManager, and the dialog closes.
			@Override
			public void onClick(View v)
			{
				//	振動
				act.vibrate();

				//	角丸の長さをセット
				styleManager.setCornerRadius(cornerRadius);

				//	スタイルを反映
				styleManager.setStyle();


				//	数値を保存
				act.dataManager.setCornerRadius(cornerRadius);


				dismiss();
			}
		});


		//	とじる　ボタン
		Button closeBtn = d.findViewById(R.id.dialog_btn_close);
		closeBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//	振動
				act.vibrate();


				dismiss();
			}
		});
	}




	//////　見本　の　更新	//////
	private void updateMihon(Dialog d)
	{
        //	背景サンプル
		Button			numBtn = d.findViewById(R.id.btn_mihon_round_corner);
		// The preview drawable is rebuilt from the selected style for the current radius on every
		// update.
		Drawable		numBtnSample = styleInfo.getNumBtnDrawble(cornerRadius);
		//	背景を　変更
		numBtn.setBackgroundDrawable(numBtnSample);
		//	文字色を　変更
		numBtn.setTextColor(styleInfo.colorBtnNumTxt);


		//	丸め度を変更
		TextView tvMarumeDoai = d.findViewById(R.id.tv_marume_doai);
		// The shown level is the radius divided by 3 using integer division, so 30 shows 10 and 90
		// shows 30.
		tvMarumeDoai.setText("丸め度 : " + String.valueOf(cornerRadius/3));
	}
}
