/*
 * Builds the calculator's colour themes as StyleInfo objects and lists the button ids the colours
 * apply to. Every public theme method except getSimpleStyleInfo holds a few base colours and
 * passes them to one of four private builders, which fill a new StyleInfo. The two-tone and
 * colour-base builders derive each button group's bottom gradient colour by darkening its top
 * colour through getDarkerColor, while the custom builder stores every colour as given. The class
 * keeps no state besides the public id arrays, and each call returns a fresh StyleInfo, so callers
 * may modify the result freely.
 */
package jp.co.pelleno.cal.percent.ten;

import android.graphics.Color;

public class StyleUtil {
	/**
	 * Holds 25 button ids. The three arrays below split exactly these ids into disjoint groups of
	 * 12, 12 and 1, matching the Num, Func and Del colour sets of a StyleInfo, so a button added
	 * here also belongs in exactly one of them.
	 */
	public static int[] allBtnIdList = {R.id.btn_0,R.id.btn_1,R.id.btn_2,R.id.btn_3,
								R.id.btn_4,R.id.btn_5,R.id.btn_6,R.id.btn_7,R.id.btn_8,R.id.btn_9,
								R.id.btn_plus, R.id.btn_minus, R.id.btn_multiple, R.id.btn_divide,
								R.id.btn_point, R.id.btn_history, R.id.btn_save, R.id.btn_clear_all,
								R.id.btn_percent_off,
								R.id.btn_arrow_left,R.id.btn_arrow_right, R.id.btn_setting,
								R.id.btn_back, R.id.btn_hendo_zeiritsu, R.id.btn_change_zeiritsu
								};

	/**
	 * Number group: the ten digits plus btn_point and btn_back.
	 */
	public static int[] btnNumIdList = {R.id.btn_0,R.id.btn_1,R.id.btn_2,R.id.btn_3,
								R.id.btn_4,R.id.btn_5,R.id.btn_6,R.id.btn_7,R.id.btn_8,R.id.btn_9,
								R.id.btn_point, R.id.btn_back
								};

	/**
	 * Function group: the four operators plus history, save, percent_off, both arrows, setting,
	 * hendo_zeiritsu and change_zeiritsu.
	 */
	public static int[] btnFuncIdList = {R.id.btn_plus, R.id.btn_minus, R.id.btn_multiple, R.id.btn_divide,
								R.id.btn_history, R.id.btn_save,
								R.id.btn_percent_off,
								R.id.btn_arrow_left,R.id.btn_arrow_right, R.id.btn_setting,
								R.id.btn_hendo_zeiritsu, R.id.btn_change_zeiritsu
								};

	/**
	 * Holds only btn_clear_all, kept as a one-element array so it can be walked the same way as
	 * the other groups.
	 */
	public static int[] btnDelIdList = {R.id.btn_clear_all};

	/**
	 * Number and function text reuse colorTxt (20,40,80), and the builder darkens each top by 40,
	 * e.g. number top (250,250,125) gives bottom (210,210,85).
	 */
	public static StyleInfo getLemonSquashStyleInfo(){
		int colorTxt = Color.rgb(20,40,80);
		int colorBg = Color.rgb(250,250,250);
		int colorBtnNumTxt = colorTxt;
		int colorBtnNumBgTop = Color.rgb(250,250,125);
		int colorBtnFuncTxt = colorTxt;
		int colorBtnFuncBgTop = Color.rgb(190,220,250);
		int colorBtnDelTxt = Color.rgb(30,80,30);
		int colorBtnDelBgTop = Color.rgb(130,255,110);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("レモンスカッシュ",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Number and function text reuse the page background (250,230,230), so the buttons show it as
	 * lettering; number top (240,50,50) gives bottom (200,10,10).
	 */
	public static StyleInfo getStrawberryStyleInfo(){
		int colorTxt = Color.rgb(90,0,0);
		int colorBg = Color.rgb(250,230,230);
		int colorBtnNumTxt = colorBg;
		int colorBtnNumBgTop = Color.rgb(240,50,50);
		int colorBtnFuncTxt = colorBg;
		int colorBtnFuncBgTop = Color.rgb(130,190,150);
		int colorBtnDelTxt= Color.rgb(30,80,30);
		int colorBtnDelBgTop = Color.rgb(130,255,110);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("ストロベリー",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Button text reuses the page background here as well; number top (160,160,160) gives bottom
	 * (120,120,120).
	 */
	public static StyleInfo getOfficeStyleInfo(){
		int colorTxt = Color.rgb(20,20,20);
		int colorBg = Color.rgb(250,250,250);
		int colorBtnNumTxt = colorBg;
		int colorBtnNumBgTop = Color.rgb(160,160,160);
		int colorBtnFuncTxt = colorBg;
		int colorBtnFuncBgTop = Color.rgb(150,180,200);
		int colorBtnDelTxt= Color.rgb(75,80,30);
		int colorBtnDelBgTop = Color.rgb(245,220,120);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("オフィス",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Function top (190,220,240) gives bottom (150,180,200) after the builder's 40-per-channel
	 * darkening.
	 */
	public static StyleInfo getCitySoftStyleInfo(){
		int colorTxt = Color.rgb(20,20,20);
		int colorBg = Color.rgb(250,250,250);
		int colorBtnNumTxt = colorBg;
		int colorBtnNumBgTop = Color.rgb(190,190,190);
		int colorBtnFuncTxt = colorBg;
		int colorBtnFuncBgTop = Color.rgb(190,220,240);
		int colorBtnDelTxt= Color.rgb(135,110,60);
		int colorBtnDelBgTop = Color.rgb(235,220,160);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("シティーソフト",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Two-tone builder: each group gets its own text colour, and only the three bottom colours are
	 * derived, each 40 below its top per channel and clamped at 0. All arguments are plain ints,
	 * so swapping two of them still compiles; keep the callers' positional order.
	 */
	private static StyleInfo getColorTwoToneStyleInfo(String styleName, int colorTxt, int colorBg,
			int colorBtnNumTxt, int colorBtnNumBgTop,
			int colorBtnFuncTxt, int colorBtnFuncBgTop,
			int colorBtnDelTxt, int colorBtnDelBgTop ) {

		// The three bottoms are computed independently from their own tops, so changing one
		// group's top never shifts another group's gradient.
		int colorBtnNumBgBottom = getDarkerColor(colorBtnNumBgTop, 40);
		int colorBtnFuncBgBottom = getDarkerColor(colorBtnFuncBgTop, 40);
		int colorBtnDelBgBottom = getDarkerColor(colorBtnDelBgTop, 40);

		StyleInfo styleInfo = new StyleInfo();
		styleInfo.name =styleName;
		styleInfo.colorBg = colorBg;
		// colorTxt is set through setColorTxt rather than a direct field assignment, unlike the
		// three button text colours set just below.
		styleInfo.setColorTxt(colorTxt);
		styleInfo.colorBtnNumTxt = colorBtnNumTxt;
		styleInfo.colorBtnFuncTxt = colorBtnFuncTxt;
		styleInfo.colorBtnDelTxt = colorBtnDelTxt;

		styleInfo.colorBtnNumBgTop = colorBtnNumBgTop;
		styleInfo.colorBtnNumBgBottom = colorBtnNumBgBottom;
		styleInfo.colorBtnFuncBgTop = colorBtnFuncBgTop;
		styleInfo.colorBtnFuncBgBottom = colorBtnFuncBgBottom;
		styleInfo.colorBtnDelBgTop = colorBtnDelBgTop;
		styleInfo.colorBtnDelBgBottom = colorBtnDelBgBottom;

		return styleInfo;
	}



	/**
	 * Colour-base theme: only four colours are given. Derived values are number bottom
	 * (215,200,215), function top (225,210,225), function bottom (185,170,185) and delete bottom
	 * (205,170,205).
	 */
	public static StyleInfo getPurpleStyleInfo(){
		int colorBasePlainText = Color.rgb(255,230,250);
		int colorBaseBg = Color.rgb(140,5,140);

		int colorBtnNumBgTop = Color.rgb(255,240,255);
		int colorBtnDelBgTop = Color.rgb(245,210,245);
		StyleInfo styleInfo = getColorBaseStyleInfo("パープル", colorBasePlainText, colorBaseBg, colorBtnNumBgTop, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Button text reuses colorTxt; delete top (110,255,95) gives bottom (70,215,55).
	 */
	public static StyleInfo getOrangeStyleInfo(){
		int colorTxt = Color.rgb(255,240,230);
		int colorBg = Color.rgb(255,100,15);
		int colorBtnNumTxt = colorTxt;
		int colorBtnNumBgTop = Color.rgb(235,80,0);
		int colorBtnFuncTxt = colorTxt;
		int colorBtnFuncBgTop = Color.rgb(215,60,0);
		int colorBtnDelTxt = Color.rgb(10,55,0);
		int colorBtnDelBgTop = Color.rgb(110,255,95);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("オレンジ",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Function text reuses the number text colour rather than colorTxt.
	 */
	public static StyleInfo getLemonStyleInfo(){
		int colorTxt = Color.rgb(55,40,30);
		int colorBg = Color.rgb(250,250,125);
		int colorBtnNumTxt = Color.rgb(255,255,230);
		int colorBtnNumBgTop = Color.rgb(230,230,105);
		int colorBtnFuncTxt = colorBtnNumTxt;
		int colorBtnFuncBgTop = Color.rgb(210,210,85);
		int colorBtnDelTxt = Color.rgb(10,55,0);
		int colorBtnDelBgTop = Color.rgb(130,255,125);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("レモン",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Colour-base theme: number top (155,152,145) gives function top (125,122,115) and function
	 * bottom (85,82,75).
	 */
	public static StyleInfo getDuneStyleInfo(){
		int colorBasePlainText = Color.rgb(55,40,30);
		int colorBaseBg = Color.rgb(250,200,85);
		int colorBtnNumBgTop = Color.rgb(155,152,145);
		int colorBtnDelBgTop = Color.rgb(145,125,110);
		StyleInfo styleInfo = getColorBaseStyleInfo("砂丘", colorBasePlainText, colorBaseBg, colorBtnNumBgTop, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Through the colour-base builder, all button text becomes the background (5,40,180); function
	 * top comes out as (210,220,225).
	 */
	public static StyleInfo getBlueStyleInfo(){
		int colorBasePlainText = Color.rgb(230,250,255);
		int colorBaseBg = Color.rgb(5,40,180);
		int colorBtnNumBgTop = Color.rgb(240,250,255);
		int colorBtnDelBgTop = Color.rgb(210,220,255);
		StyleInfo styleInfo = getColorBaseStyleInfo("ブルー", colorBasePlainText, colorBaseBg, colorBtnNumBgTop, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Derived function top is (210,225,220) and function bottom (170,185,180), both taken from the
	 * number top.
	 */
	public static StyleInfo getGreenStyleInfo(){
		int colorBasePlainText = Color.rgb(230,255,250);
		int colorBaseBg = Color.rgb(40,140,5);
		int colorBtnNumBgTop = Color.rgb(240,255,250);
		int colorBtnDelBgTop = Color.rgb(210,255,220);
		StyleInfo styleInfo = getColorBaseStyleInfo("グリーン", colorBasePlainText, colorBaseBg, colorBtnNumBgTop, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Button text becomes the background (180,40,5); delete top (255,210,220) gives bottom
	 * (215,170,180).
	 */
	public static StyleInfo getRedStyleInfo(){
		int colorBasePlainText = Color.rgb(255,230,250);
		int colorBaseBg = Color.rgb(180,40,5);
		int colorBtnNumBgTop = Color.rgb(255,240,250);
		int colorBtnDelBgTop = Color.rgb(255,210,220);
		StyleInfo styleInfo = getColorBaseStyleInfo("レッド", colorBasePlainText, colorBaseBg, colorBtnNumBgTop, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Uses the second colour-base builder, so button text is black (0,0,0) instead of the
	 * background. Greys run 228 to 188 for numbers, 198 to 158 for functions, and 220 to 180 for
	 * delete.
	 */
	public static StyleInfo getSimple2StyleInfo(){
		int colorBasePlainText = Color.rgb(0,0,0);
		int colorBaseBg = Color.rgb(240,240,240);
		int colorBtnNumBgTop = Color.rgb(228,228,228);
		int colorBtnDelBgTop = Color.rgb(220,220,220);
		StyleInfo styleInfo = getColorBaseStyleInfo2("シンプル2", colorBasePlainText, colorBaseBg, colorBtnNumBgTop, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Colour-base builder: the function colours are not passed in but derived from the number top,
	 * top 30 darker and bottom a further 40, i.e. 70 below unless clamped. For Blue, (240,250,255)
	 * gives function top (210,220,225) and bottom (170,180,185).
	 */
	private static StyleInfo getColorBaseStyleInfo(String styleName, int colorBasePlainText, int colorBaseBg,
			int colorBtnNumBgTop, int colorBtnDelBgTop) {
		int colorBtnNumBgBottom = getDarkerColor(colorBtnNumBgTop, 40);
		// The function top is taken from the number top, not from the delete top or the
		// background.
		int colorBtnFuncBgTop = getDarkerColor(colorBtnNumBgTop, 30);
		// Chained off the already darkened function top, so clamping can hit twice: a channel of
		// 50 becomes 20 and then 0.
		int colorBtnFuncBgBottom = getDarkerColor(colorBtnFuncBgTop, 40);
		int colorBtnDelBgBottom = getDarkerColor(colorBtnDelBgTop, 40);

		StyleInfo styleInfo = new StyleInfo();
		styleInfo.name =styleName;
		styleInfo.colorBg = colorBaseBg;
		styleInfo.setColorTxt(colorBasePlainText);
		// ボタンの文字色は背景色と同じ
		styleInfo.setColorBtnText(colorBaseBg);
		styleInfo.colorBtnNumBgTop = colorBtnNumBgTop;
		styleInfo.colorBtnNumBgBottom = colorBtnNumBgBottom;
		styleInfo.colorBtnFuncBgTop = colorBtnFuncBgTop;
		styleInfo.colorBtnFuncBgBottom = colorBtnFuncBgBottom;
		styleInfo.colorBtnDelBgTop = colorBtnDelBgTop;
		styleInfo.colorBtnDelBgBottom = colorBtnDelBgBottom;

		return styleInfo;
	}


	/**
	 * Same colour derivation as getColorBaseStyleInfo and differs only in the button text source,
	 * so a change to the derivation has to be made in both builders.
	 */
	private static StyleInfo getColorBaseStyleInfo2(String styleName, int colorBasePlainText, int colorBaseBg,
			int colorBtnNumBgTop, int colorBtnDelBgTop) {
		int colorBtnNumBgBottom = getDarkerColor(colorBtnNumBgTop, 40);
		int colorBtnFuncBgTop = getDarkerColor(colorBtnNumBgTop, 30);
		int colorBtnFuncBgBottom = getDarkerColor(colorBtnFuncBgTop, 40);
		int colorBtnDelBgBottom = getDarkerColor(colorBtnDelBgTop, 40);

		StyleInfo styleInfo = new StyleInfo();
		styleInfo.name =styleName;
		styleInfo.colorBg = colorBaseBg;
		styleInfo.setColorTxt(colorBasePlainText);
		// ボタンの文字色は表示テキストと同じ
		styleInfo.setColorBtnText(colorBasePlainText);
		styleInfo.colorBtnNumBgTop = colorBtnNumBgTop;
		styleInfo.colorBtnNumBgBottom = colorBtnNumBgBottom;
		styleInfo.colorBtnFuncBgTop = colorBtnFuncBgTop;
		styleInfo.colorBtnFuncBgBottom = colorBtnFuncBgBottom;
		styleInfo.colorBtnDelBgTop = colorBtnDelBgTop;
		styleInfo.colorBtnDelBgBottom = colorBtnDelBgBottom;

		return styleInfo;
	}

	/**
	 * Darkens a colour of any button group by subtracting colorSub from each channel and clamping
	 * at 0; this class passes 30 or 40. Color.rgb makes the result opaque, so any alpha in the
	 * input is dropped. Example: (160,110,0) with 40 gives (120,70,0).
	 */
	private static int getDarkerColor(int colorBtnNumBgTop, int colorSub) {
		int r = Color.red(colorBtnNumBgTop) - colorSub;
		int g = Color.green(colorBtnNumBgTop) - colorSub;
		int b = Color.blue(colorBtnNumBgTop) - colorSub;
		// Color.rgb packs channels by shifting without range checks, so a negative channel would
		// spill into the other channels of the packed int.
		if(r < 0){
			r = 0;
		}
		if(g < 0){
			g = 0;
		}
		if(b < 0){
			b = 0;
		}
		return Color.rgb(r,g,b);
	}

	/**
	 * Fills fields directly instead of using a builder. The six display text fields are each set
	 * to black individually rather than through setColorTxt, and all three button groups share one
	 * grey gradient.
	 */
	public static StyleInfo getSimpleStyleInfo(){
		StyleInfo styleInfo = new StyleInfo();
		styleInfo.name = "シンプル";
		styleInfo.colorBg = Color.rgb(240,240,240);

		styleInfo.colorShiki = Color.BLACK;
		styleInfo.colorZeinuki = Color.BLACK;
		styleInfo.colorZeikomi = Color.BLACK;
		styleInfo.colorZeigaku = Color.BLACK;
		styleInfo.colorZeiritsu = Color.BLACK;
		styleInfo.colorPercentOff = Color.BLACK;

		styleInfo.colorBtnNumTxt = Color.BLACK;
		// The bottom is fixed at 190, only 38 below the 228 top, rather than the 40 the builders
		// subtract.
		styleInfo.colorBtnNumBgTop = Color.rgb(228,228,228);
		styleInfo.colorBtnNumBgBottom = Color.rgb(190,190,190);

		styleInfo.colorBtnFuncTxt = Color.BLACK;
		styleInfo.colorBtnFuncBgTop = Color.rgb(228,228,228);
		styleInfo.colorBtnFuncBgBottom = Color.rgb(190,190,190);

		styleInfo.colorBtnDelTxt = Color.BLACK;
		styleInfo.colorBtnDelBgTop = Color.rgb(228,228,228);
		styleInfo.colorBtnDelBgBottom = Color.rgb(190,190,190);

		return styleInfo;
	}

	/**
	 * Each group has its own text colour; the white delete top (255,255,255) gives bottom
	 * (215,215,215).
	 */
	public static StyleInfo getSunsetStyleInfo(){
		int colorTxt = Color.rgb(80,40,20);
		int colorBg = Color.rgb(250,180,100);
		int colorBtnNumTxt = Color.rgb(105,100,0);
		int colorBtnNumBgTop = Color.rgb(250,230,150);
		int colorBtnFuncTxt = Color.rgb(0,50,145);
		int colorBtnFuncBgTop = Color.rgb(120,190,255);
		int colorBtnDelTxt= Color.rgb(100,70,30);
		int colorBtnDelBgTop = Color.rgb(255,255,255);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("サンセット",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Function top (10,50,10) gives bottom (0,10,0), with red and blue clamped at 0.
	 */
	public static StyleInfo getForestStyleInfo(){
		int colorTxt = Color.rgb(40,80,20);
		int colorBg = Color.rgb(90,220,80);
		int colorBtnNumTxt = Color.rgb(250,240,210);
		int colorBtnNumBgTop = Color.rgb(150,70,20);
		int colorBtnFuncTxt = Color.rgb(230,250,230);
		int colorBtnFuncBgTop = Color.rgb(10,50,10);
		int colorBtnDelTxt= Color.rgb(70,100,30);
		int colorBtnDelBgTop = Color.rgb(235,255,235);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("フォレスト",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Delete top (80,120,60) gives bottom (40,80,20).
	 */
	public static StyleInfo getSpringStyleInfo(){
		int colorTxt = Color.rgb(80,40,50);
		int colorBg = Color.rgb(242,210,220);
		int colorBtnNumTxt = Color.rgb(120,30,40);
		int colorBtnNumBgTop = Color.rgb(250,180,160);
		int colorBtnFuncTxt = Color.rgb(0,70,170);
		int colorBtnFuncBgTop = Color.rgb(140,200,255);
		int colorBtnDelTxt= Color.rgb(100,255,110);
		int colorBtnDelBgTop = Color.rgb(80,120,60);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("スプリング",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Number top (230,240,255) gives bottom (190,200,215).
	 */
	public static StyleInfo getSummerStyleInfo(){
		int colorTxt = Color.rgb(20,10,50);
		int colorBg = Color.rgb(100,200,250);
		int colorBtnNumTxt = Color.rgb(80,80,195);
		int colorBtnNumBgTop = Color.rgb(230,240,255);
		int colorBtnFuncTxt = Color.rgb(0,60,0);
		int colorBtnFuncBgTop = Color.rgb(120,220,120);
		int colorBtnDelTxt= Color.rgb(255,255,160);
		int colorBtnDelBgTop = Color.rgb(140,110,70);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("サマー",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Number top (255,110,70) gives bottom (215,70,30).
	 */
	public static StyleInfo getAutumnStyleInfo(){
		int colorTxt = Color.rgb(60,30,0);
		int colorBg = Color.rgb(255,240,130);
		int colorBtnNumTxt = Color.rgb(100,20,0);
		int colorBtnNumBgTop = Color.rgb(255,110,70);
		int colorBtnFuncTxt = Color.rgb(250,220,180);
		int colorBtnFuncBgTop = Color.rgb(100,70,50);
		int colorBtnDelTxt= Color.rgb(215,255,210);
		int colorBtnDelBgTop = Color.rgb(70,110,90);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("オータム",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Number and function text equal the background (250,250,255) but are written as separate
	 * literals, so changing colorBg does not carry over to them.
	 */
	public static StyleInfo getWinterStyleInfo(){
		int colorTxt = Color.rgb(0,0,20);
		int colorBg = Color.rgb(250,250,255);
		int colorBtnNumTxt = Color.rgb(250,250,255);
		int colorBtnNumBgTop = Color.rgb(60,120,180);
		int colorBtnFuncTxt = Color.rgb(250,250,255);
		int colorBtnFuncBgTop = Color.rgb(20,70,140);
		int colorBtnDelTxt= Color.rgb(255,245,245);
		int colorBtnDelBgTop = Color.rgb(130,40,20);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("ウインター",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}


	/**
	 * Black background; function top (50,60,50) gives bottom (10,20,10).
	 */
	public static StyleInfo getSystemStyleInfo(){
		int colorTxt = Color.rgb(70,255,120);
		int colorBg = Color.rgb(00,00,00);
		int colorBtnNumTxt = Color.rgb(255,255,255);
		int colorBtnNumBgTop = Color.rgb(80,90,80);
		int colorBtnFuncTxt = Color.rgb(255,255,255);
		int colorBtnFuncBgTop = Color.rgb(50,60,50);
		int colorBtnDelTxt= Color.rgb(10,40,20);
		int colorBtnDelBgTop = Color.rgb(130,255,150);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("システム",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Function top (40,40,60) gives bottom (0,0,20), with red and green clamped.
	 */
	public static StyleInfo getSystem2StyleInfo(){
		int colorTxt = Color.rgb(100,150,255);
		int colorBg = Color.rgb(00,00,00);
		int colorBtnNumTxt = Color.rgb(225,240,255);
		int colorBtnNumBgTop = Color.rgb(70,70,100);
		int colorBtnFuncTxt = Color.rgb(225,240,255);
		int colorBtnFuncBgTop = Color.rgb(40,40,60);
		int colorBtnDelTxt= Color.rgb(10,20,40);
		int colorBtnDelBgTop = Color.rgb(150,170,255);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("システム2",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}


	/**
	 * Number and function text reuse colorBg; number top (50,50,100) gives bottom (10,10,60).
	 */
	public static StyleInfo getOffice2StyleInfo(){
		int colorTxt = Color.rgb(20,20,20);
		int colorBg = Color.rgb(250,250,250);
		int colorBtnNumTxt = colorBg;
		int colorBtnNumBgTop = Color.rgb(50,50,100);
		int colorBtnFuncTxt = colorBg;
		int colorBtnFuncBgTop = Color.rgb(130,160,200);
		int colorBtnDelTxt= Color.rgb(255,240,250);
		int colorBtnDelBgTop = Color.rgb(210,150,190);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("オフィス2",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Function top (50,30,30) gives bottom (10,0,0), with green and blue clamped.
	 */
	public static StyleInfo getSystem3StyleInfo(){
		int colorTxt = Color.rgb(255,80,130);
		int colorBg = Color.rgb(00,00,00);
		int colorBtnNumTxt = Color.rgb(255,225,240);
		int colorBtnNumBgTop = Color.rgb(80,60,60);
		int colorBtnFuncTxt = Color.rgb(255,225,240);
		int colorBtnFuncBgTop = Color.rgb(50,30,30);
		int colorBtnDelTxt= Color.rgb(40,10,20);
		int colorBtnDelBgTop = Color.rgb(255,150,170);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("システム3",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Each group has its own text colour; number top (240,150,90) gives bottom (200,110,50).
	 */
	public static StyleInfo getCanionStyleInfo(){
		int colorTxt = Color.rgb(30,0,10);
		int colorBg = Color.rgb(210,140,80);
		int colorBtnNumTxt = Color.rgb(40,10,20);
		int colorBtnNumBgTop = Color.rgb(240,150,90);
		int colorBtnFuncTxt = Color.rgb(10,20,40);
		int colorBtnFuncBgTop = Color.rgb(130,180,190);
		int colorBtnDelTxt= Color.rgb(20,40,10);
		int colorBtnDelBgTop = Color.rgb(130,180,90);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("キャニオン",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}


	/**
	 * All button text is white; number top (255,38,0) gives bottom (215,0,0), with green clamped
	 * from -2 and blue from -40.
	 */
	public static StyleInfo getRed2StyleInfo(){
		int colorTxt = Color.rgb(180,0,10);
		int colorBg = Color.rgb(255,240,240);
		int colorBtnNumTxt = Color.rgb(255,255,255);
		int colorBtnNumBgTop = Color.rgb(255,38,0);
		int colorBtnFuncTxt = Color.rgb(255,255,255);
		int colorBtnFuncBgTop = Color.rgb(225,10,0);
		int colorBtnDelTxt= Color.rgb(255,255,255);
		int colorBtnDelBgTop = Color.rgb(180,30,30);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("レッド2",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Number top (38,225,0) gives bottom (0,185,0).
	 */
	public static StyleInfo getGreen2StyleInfo(){
		int colorTxt = Color.rgb(0,150,10);
		int colorBg = Color.rgb(240,255,240);
		int colorBtnNumTxt = Color.rgb(255,255,255);
		int colorBtnNumBgTop = Color.rgb(38,225,0);
		int colorBtnFuncTxt = Color.rgb(255,255,255);
		int colorBtnFuncBgTop = Color.rgb(0,195,10);
		int colorBtnDelTxt= Color.rgb(255,255,255);
		int colorBtnDelBgTop = Color.rgb(30,150,30);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("グリーン2",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Number top (38,0,255) gives bottom (0,0,215).
	 */
	public static StyleInfo getBlue2StyleInfo(){
		int colorTxt = Color.rgb(0,10,150);
		int colorBg = Color.rgb(240,240,255);
		int colorBtnNumTxt = Color.rgb(255,255,255);
		int colorBtnNumBgTop = Color.rgb(38,0,255);
		int colorBtnFuncTxt = Color.rgb(255,255,255);
		int colorBtnFuncBgTop = Color.rgb(0,10,195);
		int colorBtnDelTxt= Color.rgb(255,255,255);
		int colorBtnDelBgTop = Color.rgb(30,30,150);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("ブルー2",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Delete top (160,110,0) gives bottom (120,70,0), with blue clamped from -40.
	 */
	public static StyleInfo getDune2StyleInfo(){
		int colorTxt = Color.rgb(250,200,80);
		int colorBg = Color.rgb(100,90,80);
		int colorBtnNumTxt = Color.rgb(55,55,45);
		int colorBtnNumBgTop = Color.rgb(230,180,60);
		int colorBtnFuncTxt = Color.rgb(35,35,25);
		int colorBtnFuncBgTop = Color.rgb(210,160,40);
		int colorBtnDelTxt= Color.rgb(255,245,235);
		int colorBtnDelBgTop = Color.rgb(160,110,0);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("砂丘2",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}


	/**
	 * Number top (255,100,15) gives bottom (215,60,0).
	 */
	public static StyleInfo getOrange2StyleInfo(){
		int colorTxt = Color.rgb(215,70,0);
		int colorBg = Color.rgb(255,240,200);
		int colorBtnNumTxt =Color.rgb(255,255,235);
		int colorBtnNumBgTop = Color.rgb(255,100,15);
		int colorBtnFuncTxt = Color.rgb(255,255,235);
		int colorBtnFuncBgTop = Color.rgb(230,80,0);
		int colorBtnDelTxt = Color.rgb(10,55,0);
		int colorBtnDelBgTop = Color.rgb(100,255,95);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("オレンジ2",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}

	/**
	 * Delete top (100,0,100) gives bottom (60,0,60).
	 */
	public static StyleInfo getPurple2StyleInfo(){
		int colorTxt = Color.rgb(125,10,125);
		int colorBg = Color.rgb(255,240,255);
		int colorBtnNumTxt = Color.rgb(255,245,255);
		int colorBtnNumBgTop = Color.rgb(140,10,140);
		int colorBtnFuncTxt = Color.rgb(255,235,255);
		int colorBtnFuncBgTop = Color.rgb(120,0,120);
		int colorBtnDelTxt = Color.rgb(255,255,255);
		int colorBtnDelBgTop = Color.rgb(100,0,100);
		StyleInfo styleInfo = getColorTwoToneStyleInfo("パープル2",colorTxt, colorBg,
				colorBtnNumTxt, colorBtnNumBgTop,
				colorBtnFuncTxt, colorBtnFuncBgTop, colorBtnDelTxt, colorBtnDelBgTop);
		return styleInfo;
	}


	/**
	 * Uses the custom builder, so each bottom is given rather than derived and a gradient can
	 * change hue. The arguments pair up as number text/top/bottom, function text/top/bottom and
	 * delete text/top/bottom, e.g. number buttons run from (255,10,10) at the top to (10,255,10)
	 * at the bottom.
	 */
	public static StyleInfo getFabulousStyleInfo(){
		int colorTxt = Color.rgb(255,100,255);
		int colorBg = Color.rgb(15,21,15);
		StyleInfo styleInfo = getCustomStyleInfo("ファビュラス", colorTxt, colorBg,
				Color.rgb(255,255,255), Color.rgb(255,10,10),
				Color.rgb(10,255,10), Color.rgb(10,10,255),
				Color.rgb(10,255,255), Color.rgb(255,10,255),
				Color.rgb(10,255,10), Color.rgb(10,10,255),
				Color.rgb(255,10,10));
		return styleInfo;
	}

	/**
	 * Passes the same name and colours as getFabulousStyleInfo, so the two results cannot be told
	 * apart by name or colour.
	 */
	public static StyleInfo getSampleStyleInfo(){
		int colorTxt = Color.rgb(255,100,255);
		int colorBg = Color.rgb(15,21,15);
		StyleInfo styleInfo = getCustomStyleInfo("ファビュラス", colorTxt, colorBg,
				Color.rgb(255,255,255), Color.rgb(255,10,10),
				Color.rgb(10,255,10), Color.rgb(10,10,255),
				Color.rgb(10,255,255), Color.rgb(255,10,255),
				Color.rgb(10,255,10), Color.rgb(10,10,255),
				Color.rgb(255,10,10));
		return styleInfo;
	}

	/**
	 * 各ボタンの色をすべて指定するスタイル情報
	 */
	private static StyleInfo getCustomStyleInfo(String styleName, int colorTxt, int colorBg,
			int colorBtnNumTxt, int colorBtnNumBgTop,
			int colorBtnNumBgBottom, int colorBtnFuncTxt,
			int colorBtnFuncBgTop, int colorBtnFuncBgBottom,
			int colorBtnDelTxt, int colorBtnDelBgTop,
			int colorBtnDelBgBottom) {
		// No colour is derived here; every argument is stored unchanged, with no darkening or
		// clamping.
		StyleInfo styleInfo = new StyleInfo();
		styleInfo.name =styleName;

		styleInfo.colorBg = colorBg;
		styleInfo.setColorTxt(colorTxt);
		styleInfo.colorBtnNumTxt = colorBtnNumTxt;
		styleInfo.colorBtnFuncTxt = colorBtnFuncTxt;
		styleInfo.colorBtnDelTxt = colorBtnDelTxt;

		styleInfo.colorBtnNumBgTop = colorBtnNumBgTop;
		styleInfo.colorBtnNumBgBottom = colorBtnNumBgBottom;
		styleInfo.colorBtnFuncBgTop = colorBtnFuncBgTop;
		styleInfo.colorBtnFuncBgBottom = colorBtnFuncBgBottom;
		styleInfo.colorBtnDelBgTop = colorBtnDelBgTop;
		styleInfo.colorBtnDelBgBottom = colorBtnDelBgBottom;

		return styleInfo;
	}

}
