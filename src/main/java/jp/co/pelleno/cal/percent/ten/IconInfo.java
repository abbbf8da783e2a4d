/*
 * Pairs an ImageView with its icon number so both travel together.
 */
package jp.co.pelleno.cal.percent.ten;

import android.widget.ImageView;

/**
 * アイコン番号とImageViewを保持するクラス
 * 
 *
 */
public class IconInfo {

    public ImageView iv;
    public int iconNum;
}
