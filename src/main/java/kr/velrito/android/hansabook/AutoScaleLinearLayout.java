/*
 * Scales this layout and its contents once through Utils.applyScale, either when it attaches to a
 * window or after its first layout pass, as whenApply chooses. The factors come from
 * Utils.getScale and are shared by all instances.
 */
package kr.velrito.android.hansabook;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kr.velrito.android.hansabook.commons.Utils;

public class AutoScaleLinearLayout extends LinearLayout {
	public AutoScaleLinearLayout(Context context) {
		super(context);
	}
	public AutoScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * This only matters if it is called before the chosen hook runs. Once the flag is set,
     * changing it has no effect, and a value other than the two constants means scaling never
     * happens.
     */
    public void setWhenApply(int whenApply)
    {
    	this.whenApply=whenApply;
    }
    public static final int WHEN_onAttachedToWindow				=0;
    public static final int WHEN_onLayout                          =1;	
	private boolean isAppliedScale=false;
	private int whenApply=WHEN_onAttachedToWindow;
	private static Utils.Scale scale;   
	
   @Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		Utils.log("onAttachedToWindow----------");

		if(!isAppliedScale && whenApply==WHEN_onAttachedToWindow)
		{
			isAppliedScale=true;
			
			if(scale==null) scale = Utils.getScale(getContext(), 480, 800);
			Utils.applyScale(this, scale, false, null);
			
			Utils.log("---------- isAppliedScale");		
		}
	}
    @Override
	protected void onLayout (boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		Utils.log("onLayout----------");

		if(!isAppliedScale && whenApply==WHEN_onLayout)
		{
			isAppliedScale=true;
			
			if(scale==null) scale = Utils.getScale(getContext(), 480, 800);
			Utils.applyScale(this, scale, false, null);
			
			Utils.log("---------- isAppliedScale");		
		}
	}    
}
