/*
 * Runs ThreadTask.startLogicTask on a new thread, stores its result in rtnObj and posts FINISH to
 * a Handler. The Handler closes the progress dialog, if any, and passes the result to HandlerTask.
 * The no-argument Handler binds to the looper of the thread that constructs this object, so
 * construct it on the UI thread for the dialog and HandlerTask to run there. Each start variant
 * starts the thread first and then optionally shows a dialog.
 */
package kr.velrito.android.hansabook.commons;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import kr.velrito.android.hansabook.R;

public class SyncTaskManager extends Thread {

	private static final int FINISH = 0;

	private Context context;
	private ThreadTask threadTask;
	private HandlerTask handlerTask;
	private ProgressDialog pd;
	private Object rtnObj;

	public interface ThreadTask {
		public Object startLogicTask();
	}

	public interface HandlerTask {
		public void startHandlerTask(Object rtnObj);
	}

	public SyncTaskManager(Context context, ThreadTask threadTask,
			HandlerTask handlerTask) {
		this.context = context;
		this.threadTask = threadTask;
		this.handlerTask = handlerTask;
	}

	public void run() {
		super.run();
		// A null ThreadTask yields a null result, but FINISH is still sent, so HandlerTask always
		// runs.
		rtnObj = (threadTask == null) ? null : threadTask.startLogicTask();
		handler.sendEmptyMessage(FINISH);
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == FINISH) {
				try {
					// pd is null when a start variant skips the dialog. Errors from dismiss, such
					// as a window already gone, are swallowed so HandlerTask still runs.
					if (pd != null) {
						pd.dismiss();
					}
				} catch (Exception e) {
				}
				if (handlerTask != null) {
					handlerTask.startHandlerTask(rtnObj);
				}
			}
		}
	};

	@Override
	public synchronized void start() {
		super.start();
		// The dialog is indeterminate and not cancelable, and its content is replaced by the
		// progressbar layout, so the empty title and message are never seen. When called on the
		// Handler's thread, FINISH cannot be handled before this method returns, so pd is set by
		// then.
		pd = ProgressDialog.show(context, "", "", true, false);
		pd.getWindow().setContentView(R.layout.progressbar);
	}
	public synchronized void start(boolean showProgressDialog) {
		super.start();
		if (showProgressDialog) {
			pd = ProgressDialog.show(context, "", "", true, false);
			pd.getWindow().setContentView(R.layout.progressbar);
		}
	}
	/**
	 * Keeps the stock dialog content so the given title and message are visible.
	 */
	public synchronized void start(String title, String msg) {
		super.start();
		pd = ProgressDialog.show(context, title, msg, true, false);
	}
	public synchronized void start(String title, String msg, boolean showProgressDialog) {
		super.start();
		if (showProgressDialog) {
			pd = ProgressDialog.show(context, title, msg, true, false);
		}
	}
}
