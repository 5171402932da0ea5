/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no package registry serves.
 * Written for this project from its callers (the screens' onResume/onPause, page and event calls),
 * not from the SDK. Here every call does nothing: the app sends no analytics data.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String pageName) {
	}

	public static void onPageEnd(String pageName) {
	}

	public static void onEvent(Context context, String eventId) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}
