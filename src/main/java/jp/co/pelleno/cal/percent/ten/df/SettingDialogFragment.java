/*
 * Builds the main settings menu for the calculator screen as a plain Dialog whose buttons,
 * checkboxes and radio buttons call straight into MainActivity and its managers. The ad is hidden
 * while the menu is built and shown again in onDismiss, so dismissing the menu in any way goes
 * through dispAd. Some entries start another activity, and some open a further dialog fragment and
 * close this one. The checkboxes and radio buttons apply and save their setting at once, without a
 * confirm step.
 */
package jp.co.pelleno.cal.percent.ten.df;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import jp.co.pelleno.cal.percent.ten.GyakusanActivity;
import jp.co.pelleno.cal.percent.ten.KeigenZeiritsuYomimonoActivity;
import jp.co.pelleno.cal.percent.ten.MainActivity;
import jp.co.pelleno.cal.percent.ten.MemoActivity;
import jp.co.pelleno.cal.percent.ten.R;

public class SettingDialogFragment extends DialogFragment
{
	//
	//	メンバー変数
	//
	private MainActivity	act;			//	MainActivity
	/**
	 * Initial state of the vibration checkbox. After the dialog is built, changes go straight to
	 * act.setVibFlg and this field is not updated.
	 */
	private	boolean			vibFlg;			//	バイブしてるか


    //	設定関数
    public void setParams(MainActivity _act, boolean _vibFlg)
    {
        act = _act;
        vibFlg = _vibFlg;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        //	変数
        Dialog dialog = null;

        // A fragment the system rebuilds after a rotation has had no setParams call.
        if (act == null) setParams((MainActivity)getActivity(), ((MainActivity)getActivity()).dataManager.getVibrationOnOff());
        //	初期化
        dialog = new Dialog(act);

        //	機能設定
        dialog.setContentView(R.layout.dialog_setting);
        dialog.setTitle( "機能" );


        //	機能を追加
        setFunctions(dialog);

        //	広告を隠す
		act.hideAd();


		return dialog;
    }



	//////    広告を表示に戻す
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		// Runs on every dismissal, including the entries that open another dialog, and is called
		// before super.onDismiss.
		act.dispAd();
		super.onDismiss(dialog);
	}




	//////　機能を設定　//////
	private void setFunctions(final Dialog d)
	{
		//	メモボタン
		Button memoBtn = d.findViewById(R.id.dialog_btn_memo);
		memoBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				//	メモ画面に移動
				Intent memoIntent = new Intent(act, MemoActivity.class);
				// The memo screen is a separate activity, and the menu closes after launching it.
				act.startActivity(memoIntent);

				//	振動
				act.vibrate();


				//	ダイアログを閉じる
				dismiss();
			}
		});

		//		バイブレーションチェックボックス
		CheckBox vibFlgCb = d.findViewById( R.id.dialog_checkbox_vibration );
		// Set before the listener is attached, so the initial value neither calls setVibFlg nor
		// vibrates.
		vibFlgCb.setChecked(vibFlg);		//	初期化
		//	クリックイベント
		vibFlgCb.setOnCheckedChangeListener( new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
			{
				act.setVibFlg( isChecked );
				// The new vibration setting takes effect immediately, and there is no cancel for
				// it.
				act.vibrate();
			}
		} );


		//	とじる　ボタン
		Button closeBtn = d.findViewById(R.id.dialog_btn_close);
		closeBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				act.vibrate();
				dismiss();
			}
		});



		//	履歴　有効なら　状態を設定
		Button historyBtn = d.findViewById(R.id.dialog_btn_history);
		TextView historyView = act.findViewById(R.id.btn_history);
		// The history entry mirrors the enabled state that the main screen's btn_history view has
		// when the dialog is built.
		historyBtn.setEnabled(historyView.isEnabled());
		//	履歴ボタン
		historyBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				//	履歴表示ボタン　クリック時処理
				act.historyBtnProcess();

				// This entry does not vibrate. It runs act.historyBtnProcess and then closes the
				// menu.
				dismiss();
			}
		});


		//	保存ボタン
		Button saveBtn = d.findViewById(R.id.dialog_btn_save);
		TextView saveView = act.findViewById(R.id.btn_save);
		// The save entry likewise mirrors the main screen's btn_save view.
		saveBtn.setEnabled(saveView.isEnabled());
		saveBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				//	"履歴保存" ボタン処理
				act.saveBtnProcess();


				// 履歴表示ボタンを有効化
				Button historyBtn = d.findViewById(R.id.dialog_btn_history);
				// Saving keeps the menu open. After a save, the history entry here is enabled even
				// if it started disabled.
				if(!historyBtn.isEnabled())
				{
					historyBtn.setEnabled(true);
				}
			}
		});



		//	詳細設定ボタン
		Button detailSettingBtn =d.findViewById(R.id.dialog_btn_detail_setting);
		// The keep-hide-ad flag is set before dismiss(), so it is already in place when this
		// menu's onDismiss calls act.dispAd().
		detailSettingBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				//	振動
				act.vibrate();


				//	広告を隠したままにする
				act.setKeepHideAdFlg(true);



				//	詳細設定画面に移動
				DetailSettingDialogFragment ddf = new DetailSettingDialogFragment();
				ddf.setParams(act);
				ddf.show( getFragmentManager(), "detail_setting" );


				//	ダイアログを閉じる
				dismiss();
			}
		});


		//		スタイル選択ボタン
		Button styleBtn = d.findViewById(R.id.dialog_btn_choice_style);
		// Follows the same order as the detail entry: the keep-hide-ad flag is set before dismiss
		// triggers onDismiss.
		styleBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {

				//	広告を隠したままにする
				act.setKeepHideAdFlg(true);

				//	振動
				act.vibrate();


				//	スタイル選択画面に移動
				ChoiceStyleDialogFragment cdf = new ChoiceStyleDialogFragment();
				cdf.setParams(act, act.getStyleManager());
				cdf.show(getFragmentManager(), "choice_style");



				//	ダイアログを閉じる
				dismiss();
			}
		});




		//		角を丸くするボタン
		Button roundCornerBtn = d.findViewById(R.id.dialog_btn_round_corner);
		roundCornerBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				//	振動
				act.vibrate();


				//	丸め　画面に移動
				RoundCornerDialogFragment rdf = new RoundCornerDialogFragment();
				// The corner dialog gets the same MainActivity. Its setParams reads the current
				// radius and style from act.getStyleManager().
				rdf.setParams(act);
				rdf.show(getFragmentManager(), "round_corner");


				//	ダイアログを閉じる
				dismiss();
			}
		});


		//		左右ボタン位置　チェックボックス
		CheckBox oldVerLayoutCb = d.findViewById(R.id.dialog_checkbox_old_ver_layout);
		// oldVerLayoutFlg is a public field on MainActivity. The listener sets it, saves it
		// through dataManager, then rebuilds the upper key layout so the change shows at once.
		oldVerLayoutCb.setChecked(act.oldVerLayoutFlg);
		//	クリックイベント
		oldVerLayoutCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				act.vibrate();


				//	レイアウトを変更
				act.oldVerLayoutFlg = isChecked;
				act.dataManager.setOldVerLayoutFlg(isChecked);
				act.setLayoutOfUpperCalcKeys();
			}
		});


		//	税率　ラジオボタン
		RadioButton rbEightPercent = d.findViewById(R.id.rb_eight_percent);
		//	はじめにチェックするラジオボタンをセット
		boolean isEightPercentInitCheck = act.zeiritsuManager.zeiritsuIdx == 1;
		// zeiritsuIdx 1 checks the eight-percent button and 0 checks the ten-percent one. The two
		// listeners pass those same indices to setZeiritsuByUserInteface, and any other index
		// leaves both unchecked.
		rbEightPercent.setChecked(isEightPercentInitCheck);
		// The initial state is set before the listener is attached, so opening the dialog neither
		// re-applies the rate nor vibrates.
		rbEightPercent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isBtnChecked)
			{
				//	チェックが外れたときは　終了
				if(!isBtnChecked)
				{
					// The listener also fires with false when the button becomes unchecked. Only
					// the checked event vibrates and applies the rate.
					return;
				}


				//	振動
				act.vibrate();


				//	税率変更
				act.zeiritsuManager.setZeiritsuByUserInteface(1, act);
			}
		});


		//	税率　ラジオボタン
		RadioButton rbTenPercent = d.findViewById(R.id.rb_ten_percent);
		//	はじめにチェックするラジオボタンをセット
		boolean isTenPercentInitCheck = act.zeiritsuManager.zeiritsuIdx == 0;
		rbTenPercent.setChecked(isTenPercentInitCheck);
		// Like the other rate button, this listener is attached after its initial setChecked.
		rbTenPercent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isBtnChecked) {
				//	チェックが外れたときは　終了
				if(!isBtnChecked) {
					return;
				}


				//	振動
				act.vibrate();


				//	税率変更
				act.zeiritsuManager.setZeiritsuByUserInteface(0, act);
			}
		});



		//	%OFF	の　計算オーダー　ラジオボタン
		RadioButton rbPercentOffShiki = d.findViewById(R.id.rb_percent_off_shiki);
		// Both order buttons are driven by one flag. percentOffZentaiFlg false checks the shiki
		// button and true checks the zentai button, so exactly one starts checked.
		boolean isPercentOffShikiInitCheck = !act.percentOffZentaiFlg;
		rbPercentOffShiki.setChecked(isPercentOffShikiInitCheck);
		// As with the rate buttons, setChecked comes before the listener, so the initial state is
		// not written back. Each listener stores the flag on act and through dataManager.
		rbPercentOffShiki.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				//	チェックが外れたときは　終了
				if(!isChecked)
				{
					return;
				}


				//	振動
				act.vibrate();


				//	計算オーダーを変更
				act.percentOffZentaiFlg = false;
				act.dataManager.setPercentOffZentaiFlg(false);
			}
		});


		//	%OFF	の　計算オーダー　ラジオボタン
		RadioButton rbPercentOffZentai = d.findViewById(R.id.rb_percent_off_zentai);
		rbPercentOffZentai.setChecked(act.percentOffZentaiFlg);
		rbPercentOffZentai.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				//	チェックが外れたときは　終了
				if(!isChecked)
				{
					return;
				}


				//	振動
				act.vibrate();


				//	計算オーダーを変更
				act.percentOffZentaiFlg = true;
				act.dataManager.setPercentOffZentaiFlg(true);
			}
		});


		//	プライバシーポリシー	テキスト
		TextView privacyPolicyView = d.findViewById(R.id.view_privacy_policy);
		// Adds the underline flag to the existing paint flags rather than replacing them.
		privacyPolicyView.setPaintFlags(privacyPolicyView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		privacyPolicyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse("https://privacy.example/hp/pp.php");

				// ブラウザアプリを起動
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				// Opens the policy page in whichever app handles ACTION_VIEW for the URI. The menu
				// stays open and nothing vibrates.
				act.startActivity(intent);
			}
		});


		//	軽減税率　読みもの開くボタン
		Button openKeigenZeiritsuYomimonoBtn = d.findViewById(R.id.dialog_btn_open_keizen_zeiritsu_yomimono);
		openKeigenZeiritsuYomimonoBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// 軽減税率画面へ移動
				Intent openKeigenZeiritsuIntent = new Intent(act, KeigenZeiritsuYomimonoActivity.class);
				// The tax-reading screen opens on top while this menu stays open.
				act.startActivity(openKeigenZeiritsuIntent);

				//	振動
				act.vibrate();
			}
		});


		//	逆算画面を開くボタン
		Button openGyakusanBtn = d.findViewById(R.id.dialog_btn_open_gyakusan);
		openGyakusanBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				// 逆算画面へ移動
				Intent openGyakusanIntent = new Intent(act, GyakusanActivity.class);
				// The reverse-calculation screen is started, and this menu closes afterwards.
				act.startActivity(openGyakusanIntent);

				//	振動
				act.vibrate();


				dismiss();
			}
		});
	}
}
