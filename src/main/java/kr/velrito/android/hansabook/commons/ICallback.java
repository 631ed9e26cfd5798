/*
 * Callback that hands a map of string keys to string values back to its caller.
 */
package kr.velrito.android.hansabook.commons;

import java.util.Map;

public interface ICallback {
	public void sendCallback(Map<String, String> map);
}
