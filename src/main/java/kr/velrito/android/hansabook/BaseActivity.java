package kr.velrito.android.hansabook;

import android.app.Activity;

import kr.velrito.android.hansabook.commons.Utils;

public class BaseActivity extends Activity {
	
	/**
	 * Both getters return null when no value is stored under the key.
	 */
	public String getUserId_2() {
		return Utils.getStringByPreference(this, "PRE_STRING_USER_ID", null);
		}
		
	public String getPassWord() {
		return Utils.getStringByPreference(this, "PRE_STRING_USER_PW", null);
		}
}
