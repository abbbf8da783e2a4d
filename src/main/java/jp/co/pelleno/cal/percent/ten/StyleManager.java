/*
 * Applies a StyleInfo to MainActivity's views and keeps the list of 30 built-in styles. The
 * constructor sets margins on every button, builds the list, and reads the corner radius from
 * act.dataManager. setStyle(StyleInfo) records the selection and then colors the background,
 * result texts and the three button groups. setStyle() with no argument reapplies the recorded
 * selection, so a selection must be set first.
 */
package jp.co.pelleno.cal.percent.ten;

import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class StyleManager {

	private MainActivity act = null;

	//角丸
	private int cornerRadius;
	//スタイルリスト
	public List<StyleInfo> styleList;
	//選択中のスタイル
	private StyleInfo styleInfoSelected;

	public StyleManager(MainActivity act) {

		// The activity's layout must already be set and act.dataManager created, because
		// setBtnMargins looks up views and the last step reads the radius.
		this.act = act;

		setBtnMargins();

		styleList = getStyleList();

		// Read after the list is built; samples in the list are only created on first request, so
		// they will use whatever radius is passed then.
		cornerRadius = act.dataManager.getCornerRadius();
	}

	private List<StyleInfo> getStyleList(){
		List<StyleInfo> ret = new ArrayList<StyleInfo>();

		ret.add(StyleUtil.getSimpleStyleInfo());

		ret.add(StyleUtil.getSimple2StyleInfo());

		ret.add(StyleUtil.getOfficeStyleInfo());

		ret.add(StyleUtil.getOffice2StyleInfo());

		ret.add(StyleUtil.getRedStyleInfo());

		ret.add(StyleUtil.getRed2StyleInfo());

		ret.add(StyleUtil.getGreenStyleInfo());

		ret.add(StyleUtil.getGreen2StyleInfo());

		ret.add(StyleUtil.getBlueStyleInfo());

		ret.add(StyleUtil.getBlue2StyleInfo());

		ret.add(StyleUtil.getDuneStyleInfo());

		ret.add(StyleUtil.getDune2StyleInfo());

		ret.add(StyleUtil.getOrangeStyleInfo());

		ret.add(StyleUtil.getOrange2StyleInfo());

		ret.add(StyleUtil.getPurpleStyleInfo());

		ret.add(StyleUtil.getPurple2StyleInfo());

		ret.add(StyleUtil.getLemonStyleInfo());

		ret.add(StyleUtil.getStrawberryStyleInfo());

		ret.add(StyleUtil.getLemonSquashStyleInfo());

		ret.add(StyleUtil.getSunsetStyleInfo());

		ret.add(StyleUtil.getForestStyleInfo());

		ret.add(StyleUtil.getCanionStyleInfo());

		ret.add(StyleUtil.getSpringStyleInfo());

		ret.add(StyleUtil.getSummerStyleInfo());

		ret.add(StyleUtil.getAutumnStyleInfo());

		ret.add(StyleUtil.getWinterStyleInfo());

		ret.add(StyleUtil.getSystemStyleInfo());

		ret.add(StyleUtil.getSystem2StyleInfo());

		ret.add(StyleUtil.getSystem3StyleInfo());

		ret.add(StyleUtil.getFabulousStyleInfo());

		return ret;
	}

	public void setStyle(StyleInfo styleInfo){

		styleInfoSelected = styleInfo;

		setStyle();
	}

	public void setStyle() {

		//背景、計算結果の色
		setBgColor();
		setTxtColor();

		setNumBtnStyle();

		setFuncBtnStyle();

		setDelBtnStyle();
	}

	private void setBgColor(){

		LinearLayout ll = act.findViewById(R.id.root_ll);
		ll.setBackgroundColor(styleInfoSelected.colorBg);
	}

	private void setTxtColor(){

		// The expression field takes colorShiki, and each value shares its color with its footer
		// label.
		TextView cal_txt = act.findViewById(R.id.edit_text_cal);
		cal_txt.setTextColor(styleInfoSelected.colorShiki);

		setTxtColor(R.id.text_view_zeinuki, styleInfoSelected.colorZeinuki);
		setTxtColor(R.id.tv_zeinuki_footer, styleInfoSelected.colorZeinuki);
		setTxtColor(R.id.text_view_zeikomi, styleInfoSelected.colorZeikomi);
		setTxtColor(R.id.tv_zeikomi_footer, styleInfoSelected.colorZeikomi);
		setTxtColor(R.id.text_view_zeigaku, styleInfoSelected.colorZeigaku);
		setTxtColor(R.id.tv_zeigaku_footer, styleInfoSelected.colorZeigaku);

		setTxtColor(R.id.text_view_zeiritsu, styleInfoSelected.colorZeiritsu);
	}

	private void setTxtColor(int tvId, int color){
		TextView tv = act.findViewById(tvId);
		tv.setTextColor(color);
	}

	private void setNumBtnStyle() {

		int[] btnIdList = StyleUtil.btnNumIdList;
		for (int i = 0; i < btnIdList.length; i++){
			// The drawable is built inside the loop, so each button gets its own instance rather
			// than sharing one; drawables carry per-view state and bounds.
			setBtnStyle(btnIdList[i],
					styleInfoSelected.getNumBtnDrawble(cornerRadius),
					styleInfoSelected.colorBtnNumTxt);
		}
	}

	private void setFuncBtnStyle() {

		int[] btnIdList = StyleUtil.btnFuncIdList;
		for (int i = 0; i < btnIdList.length; i++){
			setBtnStyle(btnIdList[i],
					styleInfoSelected.getFuncBtnDrawble(cornerRadius),
					styleInfoSelected.colorBtnFuncTxt);
		}
	}

	private void setDelBtnStyle() {

		int[] btnIdList = StyleUtil.btnDelIdList;
		for (int i = 0; i < btnIdList.length; i++){
			setBtnStyle(btnIdList[i],
					styleInfoSelected.getDelBtnDrawble(cornerRadius),
					styleInfoSelected.colorBtnDelTxt);
		}
	}

	private void setBtnStyle(int btnId, Drawable background, int colorTxt){
		TextView btn = act.findViewById(btnId);
		btn.setBackgroundDrawable(background);
		btn.setTextColor(colorTxt);
	}

	//ボタンのマージンをセットする。
	private void setBtnMargins(){
		// setMargins takes pixels, so this is 5 px on every side. The cast requires each button's
		// parent to be a LinearLayout.
		int marg = 5;
		int[] allBtnIdList = StyleUtil.allBtnIdList;
		for (int i = 0; i < allBtnIdList.length; i++){
			int btnId = allBtnIdList[i];
			TextView tv = act.findViewById(btnId);
			((LinearLayout.LayoutParams)tv.getLayoutParams()).setMargins
			(marg, marg, marg, marg);
		}
	}

	public StyleInfo getSelectedStyleInfo(){
		return styleInfoSelected;
	}

	public int getCornerRadius(){
		return cornerRadius;
	}

	/**
	 * Rebuilds every style's sample drawables, but the live buttons keep their old backgrounds
	 * until setStyle() runs again.
	 */
	public void setCornerRadius(int cornerRadius){
		this.cornerRadius = cornerRadius;
		for (int i = 0; i < styleList.size(); i++){
			styleList.get(i).refreshSampleDrawables(cornerRadius);
		}
	}

}
