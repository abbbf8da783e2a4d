/*
 * Plain holder of display settings for the four result texts: sizes (20, or 28 for zeikomi), bold
 * flags that all start off, and HIDARIYOSE/MIGIYOSE alignment codes for the upper and lower rows,
 * both starting at HIDARIYOSE.
 */
package jp.co.pelleno.cal.percent.ten;

public class MojiInfo {

	//文字列のサイズ
	public int shikiTextSize = 20;
	public int zeinukiTextSize = 20;
	public int zeikomiTextSize = 28;
	public int zeigakuTextSize = 20;

	//文字列の太字フラグ
	public boolean shikiTextBoldFlg = false;
	public boolean zeinukiTextBoldFlg = false;
	public boolean zeikomiTextBoldFlg = false;
	public boolean zeigakuTextBoldFlg = false;

	public static final int HIDARIYOSE = 0;
	public static final int MIGIYOSE = 1;

	//寄せ方のフラグ(上段)
	public int shikiTextMigiyoseHidariyoseFlg = HIDARIYOSE;
	//寄せ方のフラグ(下段)
	public int resultTextMigiyoseHidariyoseFlg = HIDARIYOSE;
}
