package com.calvivan;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * loopj 1.4.4 runs every request of a client in the client's one HttpContext, where httpclient keeps the
 * request's connection: a request that starts while another ends could read the other's released connection
 * and fail ("Connection has been shut down"), as the main screen's start-up requests did. This shadow gives
 * each request a context of its own over the client's (its cookies stay shared).
 */
@Implements(value = AsyncHttpClient.class, isInAndroidSdk = false)
public class ShadowAsyncHttpClient {

	@RealObject
	private AsyncHttpClient real;

	@Implementation
	protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler, Context context) {
		return reflector(Original.class, real).sendRequest(client, new BasicHttpContext(httpContext), uriRequest,
				contentType, responseHandler, context);
	}

	@ForType(AsyncHttpClient.class)
	interface Original {
		@Direct
		RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context);
	}
}
