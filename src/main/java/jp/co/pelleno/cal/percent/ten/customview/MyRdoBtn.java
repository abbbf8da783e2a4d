/*
 * RadioButton that carries a StyleInfo in a public field, so code that receives the button can
 * read the style tied to it; the constructors only forward to RadioButton.
 */
package jp.co.pelleno.cal.percent.ten.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import jp.co.pelleno.cal.percent.ten.StyleInfo;

public class MyRdoBtn extends RadioButton{
	public StyleInfo styleInfo;
	public MyRdoBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MyRdoBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyRdoBtn(Context context) {
		super(context);
	}
}
