/*
 * Holds one article's id, title, explanation text, open state and read flag.
 */
package jp.co.pelleno.cal.percent.ten;

/**
 * 軽減税率の読み物情報クラス
 * 
 *
 */
public class KeigenZeiritsuYomimonoInfo {
	
    public int id;
    public String title;
    public boolean isOpen = false;
    public String explanation;
    public boolean hasRead;// 軽減税率の読み物を読んだかフラグ
}
