/*
 * Stand-in for Tencent Bugly's crash reporting SDK (com.tencent.bugly.crashreport), which no package
 * registry serves as a jar. Written for this project from its caller (HomeFragment), not from the SDK.
 * Here it does nothing: no crash reports are collected or sent.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

	public static void initCrashReport(Context context, String appId, boolean isDebug) {
	}

	public static void setUserId(String userId) {
	}
}
