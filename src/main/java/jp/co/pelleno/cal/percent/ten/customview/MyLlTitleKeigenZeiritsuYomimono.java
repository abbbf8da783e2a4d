/*
 * LinearLayout that carries a KeigenZeiritsuYomimonoInfo in the public kzyInfo field, so code that
 * receives this view can read the info attached to it; all three constructors simply forward to
 * LinearLayout.
 */
package jp.co.pelleno.cal.percent.ten.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import jp.co.pelleno.cal.percent.ten.KeigenZeiritsuYomimonoInfo;

public class MyLlTitleKeigenZeiritsuYomimono extends LinearLayout {
	public KeigenZeiritsuYomimonoInfo kzyInfo;
	public MyLlTitleKeigenZeiritsuYomimono(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MyLlTitleKeigenZeiritsuYomimono(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyLlTitleKeigenZeiritsuYomimono(Context context) {
		super(context);
	}
}
