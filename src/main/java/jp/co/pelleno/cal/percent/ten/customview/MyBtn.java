/*
 * Button that carries a HistoryInfo in a public field, so code that gets the button back can read
 * the data attached to it; all three constructors only forward to Button.
 */
package jp.co.pelleno.cal.percent.ten.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import jp.co.pelleno.cal.percent.ten.HistoryInfo;

public class MyBtn extends Button {
	public HistoryInfo historyInfo;
	public MyBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MyBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyBtn(Context context) {
		super(context);
	}
}
