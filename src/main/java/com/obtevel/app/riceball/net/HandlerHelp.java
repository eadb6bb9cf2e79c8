/*
 * Runs a blocking job off the calling thread and hands the outcome back to the main thread.
 * execute() checks connectivity first. When offline it calls doTaskAsNoNetWork directly and stops.
 * When online it submits doTask to a shared cached pool, and once doTask returns it posts updateUI
 * to the main looper.
 */
package com.obtevel.app.riceball.net;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在工作线程执行 doTask（阻塞的网络请求），完成后在主线程执行 updateUI（界面已销毁则不执行）；
 * 无网络时在主线程执行 doTaskAsNoNetWork，不执行 updateUI
 */
public abstract class HandlerHelp {

	/**
	 * One pool shared by every instance; idle threads are reused and new ones are made as needed.
	 */
	private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

	private final Context mContext;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public HandlerHelp(Context context) {
		this.mContext = context;
	}

	public void execute() {
		if (!isConnected()) {
			try {
				// Runs on the caller's thread before execute returns; any exception is printed,
				// not rethrown.
				doTaskAsNoNetWork(Message.obtain());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		WORKERS.execute(new Runnable() {
			@Override
			public void run() {
				Message msg = Message.obtain();
				try {
					// A failure here is only printed, and updateUI still runs afterwards, so
					// updateUI must cope with a missing result.
					doTask(msg);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Posted only after doTask returns, so updateUI sees whatever doTask stored.
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// a screen left while its request ran gets no result
						if (!(mContext instanceof Activity) || !((Activity) mContext).isDestroyed()) {
							// A context that is not an Activity always reaches this call.
							updateUI();
						}
					}
				});
			}
		});
	}

	private boolean isConnected() {
		// The service is looked up through the application context.
		ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public abstract void updateUI();

	public abstract void doTask(Message msg) throws Exception;

	public abstract void doTaskAsNoNetWork(Message msg) throws Exception;
}
