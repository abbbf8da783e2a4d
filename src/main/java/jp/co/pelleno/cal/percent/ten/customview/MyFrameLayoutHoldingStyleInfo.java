/*
 * FrameLayout that keeps a MyRdoBtn in a public field, so code holding the layout can reach the
 * radio button tied to it; the constructors only forward to FrameLayout.
 */
package jp.co.pelleno.cal.percent.ten.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MyFrameLayoutHoldingStyleInfo extends FrameLayout {
	public MyRdoBtn myRdoBtn;
	public MyFrameLayoutHoldingStyleInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MyFrameLayoutHoldingStyleInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyFrameLayoutHoldingStyleInfo(Context context) {
		super(context);
	}
}
