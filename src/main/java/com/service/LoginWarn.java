/*
 * Opens LoginWarnActivity whenever a broadcast with the action string "loginWarn" arrives; other
 * actions are ignored.
 */
package com.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calvivan.LoginWarnActivity;

public class LoginWarn extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("loginWarn")) {
			intent = new Intent(context, LoginWarnActivity.class);
			// Required because the receiver's context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
