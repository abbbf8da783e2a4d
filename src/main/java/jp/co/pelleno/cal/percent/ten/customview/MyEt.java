/*
 * EditText that hides the soft keyboard shortly after every touch, while still passing the touch
 * on for normal handling. onTouchEvent calls hidesk, which schedules a task on the shared Timer;
 * that task posts to the Handler given by setHandler, and the keyboard is hidden inside the posted
 * Runnable. Until setHandler is called, touches do not hide the keyboard.
 */
package jp.co.pelleno.cal.percent.ten.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class MyEt extends EditText{
private Context ctx;
	
	public MyEt(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ctx = context;
    }
    public MyEt(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.ctx = context;
    }
    public MyEt(Context context) {
        super(context);
        this.ctx = context;
    }
	
	/**
	 * One timer thread for all touches, rather than a new one per touch event.
	 */
	private final Timer timer = new Timer();

	private void hidesk(){
		// The task fires about 10 ms later on the timer's own thread, so the view and keyboard
		// work is handed to handler instead of being done there.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				if(handler  == null){
					return;
				}
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager)ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
			}
		}, 10);
	}
	@Override
    public boolean onTouchEvent(MotionEvent event) {
		hidesk();
		// The super call still runs, so focus and cursor placement work as usual.
		return super.onTouchEvent(event);
	}
    
	private Handler handler;
	public void setHandler(Handler handler){
		this.handler = handler;
	}
}
