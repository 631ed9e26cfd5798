/*
 * Keeps a static map from file name to running download so each file has at most one active
 * ContentDownloadRequestThread. download() Base64-encodes the credentials and wraps the caller's
 * callbacks so the map entry is removed before they run. It starts a new thread only when none is
 * registered or the registered one reports FAIL. The base URL can be overridden by the
 * hansabook.download.url system property.
 */
package kr.velrito.android.hansabook.pdfdownload;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

import kr.velrito.android.hansabook.pdfdownload.ContentDownloadRequestThread.DownloadFailCallback;
import kr.velrito.android.hansabook.pdfdownload.ContentDownloadRequestThread.DownloadSuccessCallback;

/**
 * 모든 다운로드는 Downloader.download()를 통해 처리해야 한다.
 *
 */
public class Downloader {
	private Downloader() {}
	private static final String url = "https://www.learning-portal.example/";
	private static final String serviceName = "appportal/xmlAppUrl/download.asp";
	/**
	 * Guarded by the Downloader.class lock, which the static synchronized methods, isDownloading()
	 * and both wrapped callbacks all take.
	 */
	private static final Map<String, ContentDownloadRequestThread> downloadingMap = new HashMap<String, ContentDownloadRequestThread>();
	
	
	public synchronized static void download(final Context context, final String userid, final String password, final String subid, final String chasino, final String fileName, final View rowView, final DownloadSuccessCallback successCallback, final DownloadFailCallback failCallback) {
		
		Map<String, String> paramMap = new HashMap<String, String>();
		// getBytes() uses the platform default charset.
		paramMap.put("userid", new String(Base64.encodeBase64(userid.getBytes())));
		paramMap.put("password", new String(Base64.encodeBase64(password.getBytes())));
		paramMap.put("subid", subid);
		paramMap.put("chasino", chasino);
		
		ContentDownloadRequestThread reqThread = downloadingMap.get(fileName);
		// A running download is reused, so new parameters and callbacks are ignored and only the
		// row view is updated.
		if(reqThread == null || reqThread.getDownloadState() == ContentDownloadRequestThread.DOWNLOAD_STATE_FAIL_DOWNLOAD) {
			reqThread = new ContentDownloadRequestThread(
					context, 
					System.getProperty("hansabook.download.url", url), 
					serviceName, 
					paramMap, 
					new DownloadSuccessCallback() {
						@Override
						public void sendCallback(Object obj) {
							// The lock is held while the caller's callback runs on the download's
							// handler thread.
							synchronized (Downloader.class) {
								downloadingMap.remove(fileName);
								if(successCallback!=null) successCallback.sendCallback(obj);
							}
						}
					}, 
					new DownloadFailCallback() {
						@Override
						public void sendCallback(Object obj) {
							synchronized (Downloader.class) {
								downloadingMap.remove(fileName);
								if(failCallback!=null) failCallback.sendCallback(obj);
							}
						}
					}, 
					fileName);
			// The entry is registered before start(), so isDownloading() is true as soon as this
			// returns.
			downloadingMap.put(fileName, reqThread);
			reqThread.start();
		}
		reqThread.setRowView(rowView);
	}
	
	public static boolean isDownloading(String fileName) {
		synchronized (Downloader.class) {
			return downloadingMap.containsKey(fileName);
		}
	}
	
	/**
	 * fileName must still be downloading; otherwise get() returns null and this throws
	 * NullPointerException.
	 */
	public synchronized static void setNewProgressView(String fileName, View rowView) {
		synchronized (downloadingMap) {
			downloadingMap.get(fileName).setRowView(rowView);
		}
	}
}
