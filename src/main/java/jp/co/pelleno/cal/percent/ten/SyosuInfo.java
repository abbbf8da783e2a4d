/*
 * Plain mutable holder for a display flag and an int code, with named values 0 and 1.
 */
package jp.co.pelleno.cal.percent.ten;

public class SyosuInfo {
	public static final int ZEIKOMI_KIRISUTE = 0;
	public static final int ZEIKOMI_SHISYAGONYU = 1;
	public boolean zeinukiSyosuHyojiFlg;
	public int zeikomiSyosuDaiIchiTreat;
}
