/*
 * Shows an inflated layout as a full-screen translucent dialog and, when the dialog's window is
 * detached, passes the Message from getReturnValue to the caller's callback. Subclasses supply
 * that Message by overriding getReturnValue. Here it is null, so the callback then receives null.
 */
package kr.velrito.android.hansabook;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class BaseDialog extends Dialog {

	public Context context;
	public Handler.Callback callback;
	
	public BaseDialog(Context cxt, int layout, Handler.Callback callBack, boolean isCancel) {
		super(cxt, android.R.style.Theme_Translucent_NoTitleBar);
		context = cxt;
		callback = callBack;
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		this.setCancelable(isCancel);

		LayoutInflater inflater = LayoutInflater.from(cxt);
		
		// The layout's root view must be a LinearLayout, or this cast throws ClassCastException.
		LinearLayout ll=(LinearLayout) inflater.inflate(layout, null);
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        
        addContentView(ll,layoutParam);
        
        // translucent black backdrop behind the dialog content
        Paint mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
        // This must follow setColor, which resets alpha to black's 255; 70 of 255 gives roughly
        // 27% opacity.
        mPaint.setAlpha(70);
        ll.setBackgroundColor(mPaint.getColor());
	}
	
	public Message getReturnValue()
	{
		return null;
	}
	@Override
	protected void onStop() {
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(callback!=null)
		{
			Message msg = getReturnValue();
			callback.handleMessage(msg);
		}

	}
}
