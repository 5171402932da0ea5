/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), which no package registry serves. Written for this
 * project from its callers (ChatAdapter, DownAPKService), not from the library.
 *
 * What it does here: download(url, target, autoResume, autoRename, callBack) fetches the URL with
 * java.net.HttpURLConnection on a background thread into the target file and posts the callbacks to
 * the main looper: onStart, onLoading(total, current, false) while bytes arrive (and once at the end),
 * then onSuccess with the file or onFailure(HttpException, message) on an HTTP error status (>= 300
 * after redirects) or an I/O failure.
 * autoResume: if the target file already holds bytes, asks for the rest (Range) and appends when the
 * server answers 206; any other answer rewrites the file.
 * autoRename: if the answer names a file (Content-Disposition filename=...), the download is renamed
 * to that name in the target's folder.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	/** minimum time between two onLoading calls, in ms */
	private static final long LOADING_INTERVAL = 300;

	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>(callBack);
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			public void run() {
				if (!handler.isCancelled())
					callBack.onStart();
			}
		});
		new Thread() {
			public void run() {
				HttpURLConnection conn = null;
				try {
					File file = new File(target);
					File dir = file.getAbsoluteFile().getParentFile();
					if (dir != null)
						dir.mkdirs();
					long have = (autoResume && file.exists()) ? file.length() : 0;
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					if (have > 0)
						conn.setRequestProperty("Range", "bytes=" + have + "-");
					int code = conn.getResponseCode();
					if (code >= 300) {
						fail(main, handler, callBack, new HttpException("HTTP " + code, null),
								code + " " + conn.getResponseMessage());
						return;
					}
					boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
					long current = append ? have : 0;
					long length = conn.getContentLength();
					long total = length < 0 ? -1 : current + length;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						byte[] buf = new byte[8192];
						long last = 0;
						int n;
						while ((n = in.read(buf)) != -1) {
							if (handler.isCancelled())
								return;
							out.write(buf, 0, n);
							current += n;
							long now = System.currentTimeMillis();
							if (now - last >= LOADING_INTERVAL) {
								last = now;
								loading(main, handler, callBack, total, current);
							}
						}
					} finally {
						out.close();
						in.close();
					}
					loading(main, handler, callBack, total, current);
					if (autoRename) {
						String name = fileName(conn.getHeaderField("Content-Disposition"));
						if (name != null) {
							File renamed = new File(dir, name);
							if (file.renameTo(renamed))
								file = renamed;
						}
					}
					final File result = file;
					main.post(new Runnable() {
						public void run() {
							if (!handler.isCancelled())
								callBack.onSuccess(new ResponseInfo<File>(result));
						}
					});
				} catch (IOException e) {
					fail(main, handler, callBack, new HttpException(e.toString(), e), e.toString());
				} finally {
					if (conn != null)
						conn.disconnect();
				}
			}
		}.start();
		return handler;
	}

	private static void loading(Handler main, final HttpHandler<File> handler,
			final RequestCallBack<File> callBack, final long total, final long current) {
		main.post(new Runnable() {
			public void run() {
				if (!handler.isCancelled())
					callBack.onLoading(total, current, false);
			}
		});
	}

	private static void fail(Handler main, final HttpHandler<File> handler,
			final RequestCallBack<File> callBack, final HttpException error, final String msg) {
		main.post(new Runnable() {
			public void run() {
				if (!handler.isCancelled())
					callBack.onFailure(error, msg);
			}
		});
	}

	/** The file name in a Content-Disposition header (filename=x or filename="x"), or null. */
	private static String fileName(String disposition) {
		if (disposition == null)
			return null;
		int i = disposition.toLowerCase().indexOf("filename=");
		if (i < 0)
			return null;
		String name = disposition.substring(i + "filename=".length());
		int end = name.indexOf(';');
		if (end >= 0)
			name = name.substring(0, end);
		name = name.trim().replace("\"", "");
		name = new File(name).getName();
		return name.length() > 0 ? name : null;
	}
}
