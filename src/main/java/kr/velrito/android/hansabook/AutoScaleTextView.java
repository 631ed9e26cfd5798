/*
 * Scales a text view once, the first time its size is known: padding, layout width and height, and
 * margins are each multiplied by factors from Utils.getScale, using X factors for horizontal
 * values and Y factors for vertical ones. Text size is left as it is. The factors sit in a static
 * field, so every instance of this class shares one computation.
 */
package kr.velrito.android.hansabook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import kr.velrito.android.hansabook.commons.Utils;

public class AutoScaleTextView extends TextView {
	private Context ctx;
	private boolean isAppliedScale=false;
	private static Utils.Scale scale;   
	
	public AutoScaleTextView(Context context) {
		super(context);
		ctx = context;
	}
	public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx = context;
    }
    public AutoScaleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx = context;
    }
    
   @Override
	protected void onAttachedToWindow() 
   	{
   		super.onAttachedToWindow();
		

	}
   
   @Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
   	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		Utils.log("onAttachedToWindow----------");

		if(!isAppliedScale)
		{
			// The flag is set first, so the new layout params cannot trigger a second scaling when
			// the size changes again.
			isAppliedScale=true;
			
			if(scale==null) scale = Utils.getScale(ctx, 480, 800);
			
			if(scale.scaleX!=1.0f || scale.scaleY!=1.0f)
			{
				int pl=getPaddingLeft();
				int pt=getPaddingTop();
				int pr=getPaddingRight();
				int pb=getPaddingBottom();
				setPadding((int)(pl*scale.scaleX), (int)(pt*scale.scaleY), (int)(pr*scale.scaleX), (int)(pb*scale.scaleY));			
				

				ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();

				// This uses the measured w and h, not the old params: w 100 with scaleX 1.5 gives
				// a width of 150, even if the layout asked for wrap_content.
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
