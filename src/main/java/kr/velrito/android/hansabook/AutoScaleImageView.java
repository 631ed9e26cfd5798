/*
 * Scales an image view's own padding, size and margins once, the first time its size is reported,
 * using factors from Utils.getScale that are shared by all instances of this class. A per-instance
 * flag means later size changes, including those its own new size may cause, leave it alone.
 */
package kr.velrito.android.hansabook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import kr.velrito.android.hansabook.commons.Utils;

public class AutoScaleImageView extends ImageView {
	private Context ctx;
	private boolean isAppliedScale=false;
	/**
	 * Static, so the first instance to get a size computes it and every later instance reuses it.
	 */
	private static Utils.Scale scale;   
	
	public AutoScaleImageView(Context context) {
		super(context);
		ctx = context;
	}
	public AutoScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
    }
    public AutoScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
    }
    
   @Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		

	}
   
   @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		Utils.log("onAttachedToWindow----------");

		if(!isAppliedScale)
		{
			// Set before the factor check, so a view is handled only once, even when both factors
			// are 1 and nothing changes.
			isAppliedScale=true;
			
			if(scale==null) scale = Utils.getScale(ctx, 480, 800);
			
			if(scale.scaleX!=1.0f || scale.scaleY!=1.0f)
			{
				int pl=getPaddingLeft();
				int pt=getPaddingTop();
				int pr=getPaddingRight();
				int pb=getPaddingBottom();
				// The int casts truncate: a left padding of 7 with scaleX 1.5 becomes 10, not 11.
				setPadding((int)(pl*scale.scaleX), (int)(pt*scale.scaleY), (int)(pr*scale.scaleX), (int)(pb*scale.scaleY));			
				

				// The parent must supply MarginLayoutParams, or this cast throws
				// ClassCastException.
				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();

				lp.width=(int)(w*scale.scaleX);
				lp.height=(int)(h*scale.scaleY);

				
				
				Utils.log("w : "+w+" / h : "+h);
				Utils.log("leftMargin : "+lp.leftMargin+" = >" + (int)(lp.leftMargin * scale.scaleX) );
				Utils.log("topMargin : "+lp.topMargin+" = >" + (int)(lp.topMargin * scale.scaleY) );
				Utils.log("rightMargin : "+lp.rightMargin+" = >" + (int)(lp.rightMargin * scale.scaleX) );
				Utils.log("bottomMargin : "+lp.bottomMargin+" = >" + (int)(lp.bottomMargin * scale.scaleY) );
				lp.setMargins(
						(int)(lp.leftMargin * scale.scaleX), 
						(int)(lp.topMargin * scale.scaleY), 
						(int)(lp.rightMargin * scale.scaleX), 
						(int)(lp.bottomMargin * scale.scaleY)
				);

				Utils.log("---------- isAppliedScale");		

			}

		}
	}
    
    
}
