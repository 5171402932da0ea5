/*
 * Stand-in for xUtils 2.x (com.lidroid.xutils), which no package registry serves. Written for this
 * project from its callers (ChatAdapter, DownAPKService), not from the library. Here it is the error
 * HttpUtils.download hands to RequestCallBack.onFailure: an HTTP error status or an I/O failure.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
