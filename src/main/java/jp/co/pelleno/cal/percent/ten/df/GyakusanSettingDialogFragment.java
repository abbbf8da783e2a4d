/*
 * Builds the function menu shown over the reverse-calculation screen as a plain Dialog with four
 * buttons, which setFunctions wires up. Each button vibrates through the host activity and then
 * dismisses the menu. Three of them first open something else: another dialog fragment on the same
 * fragment manager, or the main calculator activity.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import jp.co.pelleno.cal.percent.ten.GyakusanActivity;
import jp.co.pelleno.cal.percent.ten.MainActivity;
import jp.co.pelleno.cal.percent.ten.R;

public class GyakusanSettingDialogFragment extends DialogFragment
{
	//
	//	メンバー変数
	//
	private GyakusanActivity	act;		//	GyakusanActivity


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //	変数
        Dialog dialog = null;

        //	初期化
        act = (GyakusanActivity)this.getActivity();
        // act is cast from getActivity(), so this fragment must be hosted by GyakusanActivity.
        // Every button listener calls act.vibrate() through it.
        dialog = new Dialog(act);

        //	機能設定
        dialog.setContentView(R.layout.dialog_gyakusan_setting);
        dialog.setTitle("機能");


        //	機能を追加
        setFunctions(dialog);


        //	返す
        return dialog;
    }




    //////　機能追加　//////
    private void setFunctions(Dialog dialog)
    {
		//	ショートカット　作成　ボタン
		Button createShortcutBtn = dialog.findViewById(R.id.dialog_btn_create_shortcut);
		createShortcutBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The shortcut dialog is a separate fragment under its own tag. This menu closes
                // once that dialog has been shown, leaving only the shortcut dialog on screen.
                CreateShortcutDialogFragment cdf = new CreateShortcutDialogFragment();
                cdf.show( getFragmentManager(), "create_zeinuki_shortcut" );
				act.vibrate();
				dismiss();

			}
		});


        //	とじる　ボタン
        Button closeBtn = dialog.findViewById(R.id.dialog_btn_close);
        closeBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                act.vibrate();

                dismiss();
            }
        });


        //	逆算の不確定について ボタン
        Button aboutFukakuteiBtn = dialog.findViewById(R.id.dialog_btn_about_fukakutei);
        aboutFukakuteiBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Shows the explanation dialog under the tag about_gyakusan_fukakutei, then closes
                // this menu so only the explanation remains.
                AboutGyakusanFukakuteiDialogFragment fukakuteiDialog = new AboutGyakusanFukakuteiDialogFragment();
                fukakuteiDialog.show(getFragmentManager(), "about_gyakusan_fukakutei");
                act.vibrate();

                dismiss();
            }
        });


        //	計算画面へ　ボタン
        Button openCalcBtn = dialog.findViewById(R.id.dialog_btn_open_calc);
        openCalcBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 計算画面へ移動
                Intent openCalcIntent = new Intent(act, MainActivity.class);
                // Uses the fragment's startActivity to open MainActivity from the host. The menu
                // is then dismissed, but GyakusanActivity itself is not finished here.
                startActivity(openCalcIntent);

                act.vibrate();

                dismiss();
            }
        });
    }







}
