/*
 * Parses JSON text or a character stream with json-simple and keeps the result only when its root
 * is an array. Parse errors and non-array roots are logged instead of thrown, leaving getRootArray
 * to return null.
 */
package kr.velrito.android.hansabook.net;

import java.io.Reader;

import kr.velrito.android.hansabook.commons.Utils;

import org.json.simple.JSONArray;
import org.json.simple.parser.JSONParser;

public class JsonWrapper extends JSONParser {
	private Reader streamJson;
	private String textJson;
	private JSONArray jsonArray;
	
	public JsonWrapper(Reader streamJson) {
		this.streamJson = streamJson;
		try {
			// The whole reader is consumed here, inside the constructor.
			Object obj = parse(streamJson);
			jsonArray = (JSONArray) obj;
		} catch (Exception e) {
			Utils.ePrintStackTrace(e);
		}
		showLog();
	}
	
	public JsonWrapper(String textJson) {
		this.textJson = textJson;
		try {
			Object obj = parse(textJson);
			jsonArray = (JSONArray) obj;
		} catch (Exception e) {
			Utils.ePrintStackTrace(e);
		}
		showLog();
	}

	public JSONArray getRootArray() {
		return jsonArray;
	}
	
	private void showLog() {
	}
}
