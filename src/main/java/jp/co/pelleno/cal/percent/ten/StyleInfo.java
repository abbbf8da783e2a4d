/*
 * Holds the colors of one calculator style: background, result texts, and text plus top/bottom
 * gradient colors for number, function and delete buttons. getBtnDrawable turns a pair of gradient
 * colors into a StateListDrawable whose pressed, focused and selected states use a shifted copy of
 * the gradient. Sample drawables for a style list are built lazily and cached per instance;
 * refreshSampleDrawables rebuilds them when the corner radius changes.
 */
package jp.co.pelleno.cal.percent.ten;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class StyleInfo {

	public String name;

	public int colorBg;

	public int colorShiki;
	public int colorZeinuki;
	public int colorZeikomi;
	public int colorZeigaku;
	public int colorPercentOff;
	public int colorZeiritsu;

	public int colorBtnNumTxt;
	public int colorBtnFuncTxt;
	public int colorBtnDelTxt;

	public int colorBtnNumBgTop;
	public int colorBtnNumBgBottom;

	public int colorBtnFuncBgTop;
	public int colorBtnFuncBgBottom;

	public int colorBtnDelBgTop;
	public int colorBtnDelBgBottom;


	//スタイルリスト作成時のサンプル用ドローアブル
	private Drawable drSampleBtnNum = null;
	private Drawable drSampleBtnFunc = null;
	private Drawable drSampleBtnDel = null;

	public Drawable getDrawableSampleBtnNum(int cornerRadius) {
		if (drSampleBtnNum == null)
			drSampleBtnNum = getNumBtnDrawble(cornerRadius);
		return drSampleBtnNum;
	}
	public Drawable getDrawableSampleBtnFunc(int cornerRadius) {
		if (drSampleBtnFunc == null)
			drSampleBtnFunc = getFuncBtnDrawble(cornerRadius);
		return drSampleBtnFunc;
	}
	public Drawable getDrawableSampleBtnDel(int cornerRadius) {
		if (drSampleBtnDel == null)
			drSampleBtnDel = getDelBtnDrawble(cornerRadius);
		return drSampleBtnDel;
	}

	/**
	 * Gives all six result text colors one value.
	 */
	public void setColorTxt(int color){
		colorShiki = color;
		colorZeinuki = color;
		colorZeikomi = color;
		colorZeigaku = color;
		colorPercentOff = color;
		colorZeiritsu = color;
	}

	public void  setColorBtnText(int color){
		colorBtnNumTxt = color;
		colorBtnFuncTxt = color;
		colorBtnDelTxt = color;
	}

	/**
	 * Builds a new drawable on each call, unlike the cached sample getters.
	 */
	public Drawable getNumBtnDrawble(int cornerRadius){
		return getBtnDrawable(colorBtnNumBgTop, colorBtnNumBgBottom, cornerRadius);
	}
	public Drawable getFuncBtnDrawble(int cornerRadius){
		return getBtnDrawable(colorBtnFuncBgTop, colorBtnFuncBgBottom, cornerRadius);
	}
	public Drawable getDelBtnDrawble(int cornerRadius){
		return getBtnDrawable(colorBtnDelBgTop, colorBtnDelBgBottom, cornerRadius);
	}

	private Drawable getBtnDrawable(int colorTop, int colorBottom, int cornerRadius){

		// -20 darkens each channel by 20 for the pressed state. It flips to +20 only when both
		// colors are dark (channel sum under 90 of 765). For example, a top of (10,20,30), sum 60,
		// and a bottom of (40,20,20), sum 80, are both lightened; if only one is dark, both are
		// darkened.
		int perc = -20;

		//濃い色の場合、は薄く、薄い色の場合は濃くする。
		int topColorSum
			= Color.red(colorTop) + Color.green(colorTop) + Color.blue(colorTop);
		boolean isTopDark = topColorSum < 90;

		int bottomColorSum
			= Color.red(colorBottom) + Color.green(colorBottom) + Color.blue(colorBottom);
		boolean isBottomDark = bottomColorSum < 90;

		if (isTopDark && isBottomDark)
			perc *= -1;

	    return buildSelectorShapeFromColors(
	                Color.BLACK, colorTop, colorBottom,
	                Color.BLACK,
	                getPressedColor(colorTop, perc),
	                getPressedColor(colorBottom, perc),
	                0, cornerRadius);
	}

    /**
     * The 1 arguments are stroke colors and the 2 and 3 arguments are top and bottom, reordered to
     * match generateShape(top, bottom, stroke).
     */
    private Drawable buildSelectorShapeFromColors(
            int defaultColor1, int defaultColor2, int defaultColor3,
            int pressedColor1, int pressedColor2, int pressedColor3,
            int strokeSize, int cornerRadius) {
        return generateSelectorFromDrawables(
                generateShape(pressedColor2, pressedColor3, pressedColor1, strokeSize, cornerRadius),
                generateShape(defaultColor2, defaultColor3, defaultColor1, strokeSize, cornerRadius));
    }

    private Drawable generateSelectorFromDrawables(Drawable pressedDrawable, Drawable defaultDrawable) {
        StateListDrawable sld = new StateListDrawable();
        // The default entry matches only when the view is none of focused, pressed or selected;
        // any one of those states selects the pressed drawable.
        sld.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_pressed, -android.R.attr.state_selected},
                defaultDrawable);
        sld.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        sld.addState(new int[]{android.R.attr.state_focused}, pressedDrawable);
        sld.addState(new int[]{android.R.attr.state_selected}, pressedDrawable);
        return sld;
    }

    private Drawable generateShape(int colorTop, int colorBottom, int strokeColor, int strokeSize, int cornerRadius) {
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{colorTop, colorBottom});
        gd.setStroke(strokeSize, strokeColor);
        gd.setCornerRadius(cornerRadius);
        return gd;
    }

    /**
     * Each channel is shifted and clamped to 0–255. For example, (250,10,128) with +20 gives
     * (255,30,148). Color.rgb returns an opaque color, so any alpha in the input is dropped.
     */
    private int getPressedColor(int color, int perc){
    	int r = Color.red(color);
    	int gr = Color.green(color);
    	int b = Color.blue(color);
    	r += perc;
    	gr += perc;
    	b += perc;
    	if (r < 0) r = 0;
    	if (gr < 0) gr = 0;
    	if (b < 0) b = 0;
    	if (r > 255) r = 255;
    	if (gr > 255) gr = 255;
    	if (b > 255) b = 255;

        return Color.rgb(r, gr, b);
    }

    public void refreshSampleDrawables(int cornerRadius){
    	// Rebuilds all three samples so the cached ones match the new radius.
    	drSampleBtnNum = getNumBtnDrawble(cornerRadius);
    	drSampleBtnFunc = getFuncBtnDrawble(cornerRadius);
    	drSampleBtnDel = getDelBtnDrawble(cornerRadius);
    }

}
