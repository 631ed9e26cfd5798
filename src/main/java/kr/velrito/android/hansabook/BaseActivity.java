package kr.velrito.android.hansabook;

import android.app.Activity;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.Utils;

public class BaseActivity extends Activity {
	
	/**
	 * Both getters return null when no value is stored; the password of this login, kept in memory,
	 * comes before the stored one.
	 */
	public String getLoginUserId() {
		return Utils.getStringByPreference(this, Constants.PRE_STRING_USER_ID, null);
		}
		
	public String getPassWord() {
		return Constants.password != null ? Constants.password : Utils.getStringByPreference(this, Constants.PRE_STRING_USER_PW, null);
		}
}
