/*
 * Downloads one file on a background thread and reports progress and outcome back to the thread
 * that built it. run() sends the form-encoded parameters to surl plus serviceName, and
 * downloadFile() streams an OK response into a file in Constants.PDF_FILE_DIR. While the bytes
 * arrive, progressHandler updates the progress bar in rowView. The first line of the saved file is
 * then checked for an error marker, and the file is deleted if it starts with one. A SUCCESS or
 * FAIL message goes to CallbackHandler, which calls the matching callback and marks a failure in
 * downloadState, which Downloader reads to decide whether to restart.
 */
package kr.velrito.android.hansabook.pdfdownload;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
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

import kr.velrito.android.hansabook.R;
import kr.velrito.android.hansabook.commons.Constants;
import kr.velrito.android.hansabook.commons.Utils;

public class ContentDownloadRequestThread extends Thread {
	public static final int DOWNLOAD_STATE_DOWNLOADING = 0;
	public static final int DOWNLOAD_STATE_SUCCESS_DOWNLOAD = 1;
	public static final int DOWNLOAD_STATE_FAIL_DOWNLOAD = -1;

	private Context context;
	private Map<String, String> paramMap;
	private DownloadSuccessCallback successCallback;
	private DownloadFailCallback failCallback;
	private String serviceName;
	private String surl;
	private String fileName;

	/**
	 * No-argument Handlers bind to the Looper of the thread running this initializer, so the
	 * constructing thread must have one, and the callbacks run there rather than on this download
	 * thread.
	 */
	private CallbackHandler callbackHandler = new CallbackHandler();
	/**
	 * The code only ever moves this to FAIL, so a finished download keeps reporting DOWNLOADING.
	 */
	private int downloadState = DOWNLOAD_STATE_DOWNLOADING;

	private static final int STATE_SET_PROGRESS = 0;
	private View rowView;

	public ContentDownloadRequestThread(Context context, String surl, String service_name, Map<String, String> params, final DownloadSuccessCallback success_callback, DownloadFailCallback fail_callback, String fileName) {
		this.context = context;
		this.serviceName = service_name;
		this.paramMap = params;
		this.successCallback = success_callback;
		this.failCallback = fail_callback;
		this.surl = surl;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		PrintWriter writer = null;
		BufferedReader reader = null;
		Iterator<String> keyItor = null;

		try {
			Utils.log("-------------------------------------------------------------------------- Start Request ------------------------------------------------------------------");

			// The two parts are joined as they stand, so surl must end with the separator
			// serviceName needs.
			URL url = new URL(surl + serviceName);

			conn = (HttpURLConnection) url.openConnection();
			if (conn != null) {
				conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded;charset=utf-8");
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("GET");			
				conn.setConnectTimeout(10000);
				conn.setAllowUserInteraction(true);

				Utils.log("Request Cookie------------------------------------------------------------------");
				Utils.log(Utils.convertObjToString(Constants.cookie));

				// Constants.cookie is shared by all requests, and any set-cookie in a response, OK
				// or not, replaces it below.
				if (Constants.cookie != null) {
					conn.addRequestProperty("cookie", Constants.cookie);
				}

				StringBuffer paramBuffer = new StringBuffer();

				Utils.log("Request Url---------------------------------------------------------------------");

				// isNotFirst turns true after the first key even when that key's value is null and
				// skipped, so {a:null, b:"1"} yields "&b=1".
				boolean isNotFirst = false;
				if (paramMap != null) {
					String key, value;
					keyItor = paramMap.keySet().iterator();
					while (keyItor.hasNext()) {
						key = keyItor.next();
						value = paramMap.get(key);

						if (value != null) {
							if (isNotFirst) {
								paramBuffer.append("&");
							}
							paramBuffer.append(URLEncoder.encode(key, "utf8") + "=" + URLEncoder.encode(value, "utf8"));
						}
						isNotFirst = true;
					}

					// parameters carry the user's credentials, so they are not logged
					Utils.log(surl + serviceName);
				}

				// The parameters go in the request body rather than the query string.
				writer = new PrintWriter(new OutputStreamWriter(conn.getOutputStream()));
				writer.write(paramBuffer.toString());
				writer.flush();

				Utils.log("Response Header -----------------------------------------------------");
				String tKey;
				// Reading the header fields is what sends the request and waits for the response
				// headers.
				Iterator<String> keySetItor = conn.getHeaderFields().keySet().iterator();
				while (keySetItor.hasNext()) {
					tKey = keySetItor.next();
					Utils.log(tKey + " : " + conn.getHeaderField(tKey));
				}

				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					Utils.log("ResponseOk-----------------------------------------------------------------------");
					if (conn.getHeaderField("set-cookie") != null) {
						Constants.cookie = conn.getHeaderField("set-cookie");
					}
					
					InputStream is = conn.getInputStream();
					
					// getContentLength() is -1 when the server sends no length, and that value is
					// passed on as the progress total.
					downloadFile(conn.getContentLength(), is);
					
					//error check
					File pdfFile = new File(Constants.PDF_FILE_DIR, fileName);
					// The server can answer 200 with an error body, so a file whose first line
					// starts with this marker is deleted and an IOException is thrown, which the
					// catch below turns into a FAIL message.
					if(pdfFile.exists()) {
						BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(pdfFile)));
						String tmp = br.readLine();
						Utils.log("-------error check------");
						Utils.log(tmp+"|");
						Utils.log("[{\"error\":\"0\"}]"+"|");
						Utils.log("---------------------------");
						
						if(tmp != null && tmp.startsWith("[{\"error\":\"0\"}]")) {
							Utils.log("에러검출");
							br.close();
							pdfFile.delete();							
							throw new IOException();
						}
						br.close();
					}
					
					Message msg = new Message();
					msg.what = DOWNLOAD_STATE_SUCCESS_DOWNLOAD;
					msg.obj = fileName;
					callbackHandler.sendMessage( msg );

				} else {
					if (conn.getHeaderField("set-cookie") != null) {
						Constants.cookie = conn.getHeaderField("set-cookie");
					}

					Utils.log("ResponseError-----------------------------------------------------");
					Utils.log("HTTP ResponseCode : " + responseCode);

					Message msg = new Message();
					msg.what = DOWNLOAD_STATE_FAIL_DOWNLOAD;
					msg.obj = fileName;
					callbackHandler.sendMessage( msg );
				}
			}
		} catch (Exception ex) {
			Utils.ePrintStackTrace(ex);

			downloadState = DOWNLOAD_STATE_FAIL_DOWNLOAD;
			Message msg = new Message();
			msg.obj = fileName;
			msg.what = DOWNLOAD_STATE_FAIL_DOWNLOAD;
			callbackHandler.sendMessage( msg );
			
		} finally {
			try {
				if (writer != null)
					writer.close();
				if (reader != null)
					reader.close();
				if (conn != null)
					conn.disconnect();
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}
		}
	}

	/**
	 * Returns the number of bytes written. A file of the same name is overwritten, and the target
	 * directory is created first if it is missing.
	 */
	private long downloadFile(long fileSize, InputStream is) throws Exception {
		File pdfDir = Constants.PDF_FILE_DIR;
		if (!pdfDir.exists()) {
			if (!pdfDir.mkdirs()) {
				throw new IOException();
			}
		}

		FileOutputStream fos = new FileOutputStream(new File(pdfDir, fileName));
		long startTime = System.currentTimeMillis();

		byte[] buffer = new byte[8192];
		int rSize;
		long accSize = 0l;

		double tempAccSize = accSize;
		double intervalSize = 1024d;
		
		Utils.log("start download ~");
		try {
			while ((rSize = is.read(buffer, 0, buffer.length)) != -1) {
				fos.write(buffer, 0, rSize);
				fos.flush();

				accSize += rSize;
				// A progress message is posted only once more than 1024 bytes have arrived since
				// the last one, so each full 8192-byte read posts one. The total is boxed as Long
				// and the running count as Double, which the casts in progressHandler rely on.
				if (tempAccSize + intervalSize < accSize) {
					tempAccSize = accSize;
					
					Message msg = new Message();
					msg.obj = new Object[] { fileSize, tempAccSize };
					msg.what = STATE_SET_PROGRESS;
					progressHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			// A download that breaks off leaves no partial file.
			new File(pdfDir, fileName).delete();
			throw e;
		} finally {
			fos.close();
		}
		Utils.log("~ end download (" + (System.currentTimeMillis() - startTime) + "ms)");
		
		return accSize;
	}
	
	private Handler progressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(msg.what == STATE_SET_PROGRESS) {
				Long fileSize = (Long)((Object[])msg.obj)[0];
				// The percentage is truncated, so 4096 of 8192 bytes gives 50.
				int progress = (int)((Double)((Object[])msg.obj)[1] / fileSize * 100d);
				
				// The view is read when the message is handled, so after setRowView() later
				// updates go to the new row, and rowView must be set by the first update.
				ProgressBar prgBar = (ProgressBar)rowView.findViewById(R.id.chasilist_row_downloadProgress_ProgressBar);
				prgBar.setMax(100);
				prgBar.setProgress(progress);
			}
		}
	};
	
	/**
	 * Any what other than SUCCESS counts as failure, and exceptions thrown by the callbacks are
	 * logged and not rethrown.
	 */
	public class CallbackHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			try {
				if (msg.what == DOWNLOAD_STATE_SUCCESS_DOWNLOAD) {
					if (successCallback != null) {
						successCallback.sendCallback(msg.obj);
					}

				} else {
					downloadState = DOWNLOAD_STATE_FAIL_DOWNLOAD;
					if (failCallback != null) {
						failCallback.sendCallback(msg.obj);
					}
				}
			} catch (Exception ex) {
				Utils.ePrintStackTrace(ex);
			}
		}
	}
	
	/**
	 * Called from other threads while the download runs, and read on progressHandler's thread.
	 */
	public void setRowView(View v) {
		this.rowView = v;
	}
	public int getDownloadState() {
		return downloadState;
	}

	/**
	 * For both callbacks obj is the file name given to the constructor.
	 */
	public interface DownloadSuccessCallback {
		public void sendCallback(Object obj);
	}

	public interface DownloadFailCallback {
		public void sendCallback(Object obj);
	}
}
