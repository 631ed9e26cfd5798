/*
 * Scales the whole window's view tree once, when the window first attaches, passing
 * Utils.applyScale whatever a subclass returns from getExceptViewArr. It also reads the saved user
 * id and the password, from Constants.password or else the stored preference.
 */
package kr.velrito.android.hansabook;

import android.app.Activity;
import android.view.View;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.Utils;

public class BaseScaleActivity extends Activity {
	
	private boolean isAppliedScale=false;	

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		if(!isAppliedScale)
		{
			isAppliedScale=true;
			// Unlike the scaling views, this computes the factors anew each time rather than
			// caching them.
			Utils.applyScale(getWindow().getDecorView(), Utils.getScale(this, 480, 800), false, getExceptViewArr());
		}

	}
	
	public View[] getExceptViewArr()
	{
		return null;
	}
	public String getLoginUserId() {
		return Utils.getStringByPreference(this, Constants.PRE_STRING_USER_ID, null);
	}
	
	public String getPassWord() {
		return Constants.password != null ? Constants.password : Utils.getStringByPreference(this, Constants.PRE_STRING_USER_PW, null);
	}
}
