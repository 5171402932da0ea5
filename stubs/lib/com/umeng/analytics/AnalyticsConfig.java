/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no package registry serves.
 * Written for this project from its callers (CFLoginActivity, LoginActivity), not from the SDK.
 * Here it does nothing: the app sends no analytics data.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

	/** Would switch on encryption of the analytics log; nothing is logged here. */
	public static void enableEncrypt(boolean enable) {
	}
}
