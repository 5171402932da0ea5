/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), which no package registry serves. Written for this
 * project from its caller (DownAPKService keeps it and calls cancel()), not from the library.
 * Here it is the handle of one HttpUtils.download: cancel() stops the transfer, and the callback's
 * onCancelled() then runs once on the main thread.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.http.callback.RequestCallBack;

public class HttpHandler<T> {

	private final RequestCallBack<T> callBack;
	private volatile boolean cancelled = false;

	public HttpHandler(RequestCallBack<T> callBack) {
		this.callBack = callBack;
	}

	public void cancel() {
		synchronized (this) {
			// onCancelled may call cancel() again (DownAPKService does): only the first call counts
			if (cancelled)
				return;
			cancelled = true;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				callBack.onCancelled();
			}
		});
	}

	/** Read by HttpUtils' download thread, which stops and reports nothing more once it is true. */
	public boolean isCancelled() {
		return cancelled;
	}
}
