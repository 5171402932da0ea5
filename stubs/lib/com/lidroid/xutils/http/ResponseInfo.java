/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), which no package registry serves. Written for this
 * project from its callers (ChatAdapter, DownAPKService read only the field result), not from the
 * library. Here it carries the downloaded file to RequestCallBack.onSuccess.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
