/*
 * Hosts UserCenterFragment in the window's content area without a title bar, and reports each
 * resume and pause to the Umeng analytics agent.
 */
package com.cf.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.utils.FragmentSwtcher;
import com.utils.MyApplication;

/**
 * 个人中心（PersonInfoFragment 头像一栏 personInfoRl1），内容为 UserCenterFragment。
 */
public class UserCenterActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Called before any content is added, because Android requires window features to be
		// requested first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		MyApplication.getInstance().addActivity(this);
		// On recreation the fragment manager restores the fragment itself, so adding it only on a
		// fresh start avoids a second copy.
		if (arg0 == null) {
			FragmentSwtcher.switcher(getSupportFragmentManager(),
					android.R.id.content, new UserCenterFragment(), null);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
