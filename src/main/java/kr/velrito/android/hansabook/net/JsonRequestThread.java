/*
 * Runs one HTTP request on a background thread and hands the outcome back to the thread that built
 * it. run() opens a connection to the base URL plus the service path. It sends the shared session
 * cookie and the form-encoded parameters, stores any returned cookie and reads the body. It then
 * posts a message to CallbackHandler coded 0 (parsed JSON), 1 (non-200 status) or 2 (exception).
 * The handler closes the progress dialog and calls the success callback with the root array, the
 * fail callback, or a network notice dialog when no fail callback was given. Both threads read the
 * progress dialog: once it is no longer showing, the response is ignored.
 */
package kr.velrito.android.hansabook.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.Utils;

import org.json.simple.JSONArray;

public class JsonRequestThread extends Thread {
	private Context context;
	private String serviceName;
	private Map<String, String> paramMap;
	private INetSuccessCallback successCallback;
	private INetFailCallback failCallback;
	private ProgressDialog prgDlg;
	private String surl;
	
	/**
	 * Created with the thread object, so the no-argument Handler constructor binds it to the
	 * Looper of the constructing thread, not this worker; every callback therefore runs there, and
	 * the constructor must be called on a thread with a Looper such as the UI thread.
	 */
	private CallbackHandler callbackHandler = new CallbackHandler();

	/**
	 * Receives the parsed root array, which can be null when the body was not a JSON array,
	 * because JsonWrapper swallows parse errors.
	 */
	public interface INetSuccessCallback {
		public void sendCallback(JSONArray result);
	}
	
	/**
	 * Called without details for a non-200 status, for an exception, or for a success message that
	 * lacks a wrapper or a success callback.
	 */
	public interface INetFailCallback {
		public void sendCallback();
	}
	
	/**
	 * Nothing is sent until start(). url and serviceName are concatenated as they are, so the base
	 * URL needs its trailing slash; a null paramMap sends an empty body, and a null prgDlg means
	 * responses are always delivered.
	 */
	public JsonRequestThread(Context context, String url, String serviceName, Map<String, String> paramMap, INetSuccessCallback successCallback, INetFailCallback failCallback, ProgressDialog prgDlg) {
		this.context = context;
		this.serviceName = serviceName;
		this.paramMap = paramMap;
		this.successCallback = successCallback;
		this.failCallback = failCallback;
		this.prgDlg = prgDlg;
		surl = url;
	}
	
	@Override
	public void run() {
		Utils.log("-------------------------------------------------------------------------- Start Request ------------------------------------------------------------------");
		
		HttpURLConnection conn = null;
		PrintWriter pw = null;
		BufferedReader br = null;
		
		try {
			URL dataURL = new URL(surl + serviceName);

			conn = (HttpURLConnection) dataURL.openConnection();
			if(conn != null) {
				conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("GET");
				// Only the connect phase is bounded, at 10000 ms (10 seconds).
				conn.setConnectTimeout(10000);
				conn.setAllowUserInteraction(true);
				
				// Setting the Cookie to pass the Session.

				Utils.log("Request Cookie------------------------------------------------------------------");
				Utils.log(Utils.convertObjToString(Constants.cookie));
				// The cookie has to be added before getOutputStream, since request headers cannot
				// be changed once the connection is made; the value is whatever the last response
				// stored in Constants.cookie.
				if(Constants.cookie != null) {
					conn.addRequestProperty("cookie", Constants.cookie);
				}
				
				StringBuffer paramSb = new StringBuffer();
				Utils.log("Request Url---------------------------------------------------------------------");
				if(paramMap != null) {
					Iterator<String> it = paramMap.keySet().iterator();
					int cnt = 0;
					// Builds key=value pairs joined by '&', with both sides URL-encoded as UTF-8,
					// and leaves out entries whose value is null; their order follows the map's
					// iteration order. Example: {idx=7} gives idx=7.
					while(it.hasNext()) {
						String key = it.next();
						String val = paramMap.get(key);
						
						if(val != null) {
							if(cnt > 0) {
								paramSb.append("&");
							}
							paramSb.append(URLEncoder.encode(key, "utf8")).append("=").append(URLEncoder.encode(val, "utf8"));
						}
						cnt++;
					}
					// The logged string joins the URL and the parameters, but the parameters
					// actually travel in the request body written below.
					Utils.log(surl + serviceName + paramSb.toString());
				}


				// The writer is only flushed here; the finally block closes it.
				pw = new PrintWriter(new OutputStreamWriter(conn.getOutputStream()));
				pw.write(paramSb.toString());
				pw.flush();

				// response 확인
				// response header 확인 ---------------------------
				Utils.log("Response Header -----------------------------------------------------");
				
				// Reading the header fields makes the connection complete the request, so the
				// response code below is already available.
				Iterator<String> it = conn.getHeaderFields().keySet().iterator();
				while(it.hasNext()) {
					String key = it.next();
					Utils.log(key +" : "+ conn.getHeaderField(key));
				}

				int responseCode = conn.getResponseCode();

				// Any status other than 200, including other 2xx codes, counts as failure with
				// message code 1; the cookie is still refreshed first.
				if(responseCode != HttpURLConnection.HTTP_OK) {
					// response header에 쿠키 받아오기.
					if(conn.getHeaderField("set-cookie") != null) {
						Constants.cookie = conn.getHeaderField("set-cookie");
					}
					
					Utils.log("ResponseError-----------------------------------------------------");
					Utils.log("HTTP ResponseCode : " + responseCode);
					callbackHandler.sendEmptyMessage(1);
				} else {
					Utils.log("ResponseOK   - HttpURLConnection.HTTP_OK -----------------------------------------------------");
					// response header에 쿠키 받아오기.
					if(conn.getHeaderField("set-cookie") != null) {
						Constants.cookie = conn.getHeaderField("set-cookie");
					}

					// If the user cancelled the dialog, which requestService creates as
					// cancelable, the body is never read and no message is posted.
					if(prgDlg == null || prgDlg.isShowing()) {
						Utils.log("Response OK! ------------------ Body data (available : "+conn.getInputStream().available()+")-----------------------------------------------------");

						// The body is requested as two streams: the first is drained into the log,
						// and the second goes to JsonWrapper, which parses it on this worker
						// thread before the message is posted.
						InputStream[] isa = Utils.copyInputStream(conn.getInputStream(), 2);

						StringBuffer sb = new StringBuffer();
						String str;
						br = new BufferedReader(new InputStreamReader(isa[0], "utf-8"));
						while ((str = br.readLine()) != null) {
							sb.append(str);
						}

						Utils.log(sb.toString());

						Utils.log("tp6~");
						
						JsonWrapper jsonWrapper = new JsonWrapper(new BufferedReader(new InputStreamReader(isa[1], "utf-8")));
						Message message = new Message();
						// Code 0 with the wrapper as obj marks success for the handler.
						message.what = 0;
						message.obj = jsonWrapper;
						callbackHandler.sendMessage(message);
						
						Utils.log("tp4~");

					} else {
						// progress dialog already closed: the response is dropped
						return;
					}
					// response OK
				}	
				
				Utils.log("tp5~");
				
			}
		} catch(Exception e) {
			// Any failure here, such as a malformed URL or an I/O error, posts code 2; the handler
			// never reads the message text stored in obj.
			Utils.ePrintStackTrace(e);
			Message msg = new Message();
			msg.obj = e.getMessage();
			msg.what = 2;
			callbackHandler.sendMessage(msg);
		} finally {
			// Closes the writer, then the reader, then disconnects; an IOException here is only
			// printed.
			try {
				if(pw != null) {
					pw.close();
				}
				if(br != null) {
					br.close();
				}
				if(conn != null) {
					conn.disconnect();
				}
			} catch(IOException io) {
				io.printStackTrace();
			}			
		}
	}
	
	public class CallbackHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				// A null dialog counts as still waiting. A dialog that was dismissed or cancelled
				// meanwhile drops the message entirely.
				if(prgDlg == null || prgDlg.isShowing()) {
					
					// The inner catch keeps a failed dismiss from skipping the callbacks. Clearing
					// prgDlg also makes the finally block skip a second dismiss.
					try {
						prgDlg.dismiss();
						prgDlg = null;
					} catch(Exception e) { }
					
					Utils.log("tp1~");
					
					// Code 0 needs both a wrapper and a success callback; without either it takes
					// the fail path.
					if(msg.what == 0) {
						if(msg.obj != null && successCallback != null) {
							JsonWrapper json = (JsonWrapper) msg.obj;
							successCallback.sendCallback(json.getRootArray());
						} else {
							if(failCallback != null) failCallback.sendCallback();
							else {
								// 제이슨 데이터가 전달되지 않은 상태
								Utils.showNetNoticeDialog(context, "네트워크 오류", "데이터 수신에 문제가 있어 올바르지 않은 정보가 노출될 수 있습니다. 네트워크 환경을 확인하세요.", null, null);
							}
						}
					} else {
						// Codes 1 and 2 behave alike: the fail callback runs if present, otherwise
						// the same network notice dialog is shown.
						if(failCallback != null) failCallback.sendCallback();
						else if(msg.what == 1){
							// 제이슨 데이터가 전달되지 않은 상태
							Utils.showNetNoticeDialog(context, "네트워크 오류", "데이터 수신에 문제가 있어 올바르지 않은 정보가 노출될 수 있습니다. 네트워크 환경을 확인하세요.", null, null);
						}
						else {
							// 제이슨 데이터가 전달되지 않은 상태
							Utils.showNetNoticeDialog(context, "네트워크 오류", "데이터 수신에 문제가 있어 올바르지 않은 정보가 노출될 수 있습니다. 네트워크 환경을 확인하세요.", null, null);
						}
					}
				}
			} catch (Exception e) {
				Utils.ePrintStackTrace(e);
			} finally {
				// prgDlg is still set here when the dialog was no longer showing or an exception
				// struck before it was cleared, so dismiss is retried quietly.
				if(prgDlg != null) {
					try { prgDlg.dismiss(); } catch(Exception e) {}
				}
				Utils.log("tp2~");
			}
		}
	};
}
