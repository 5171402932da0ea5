package com.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * The callers (HomeFragment.checkAppUpdate, CheckUpdateActivity, UserCenterFragment) ask the
 * server themselves and start com.service.DownAPKService; they need only the local version here.
 */
public class UpdateManager {

	/**
	 * The installed app's versionCode (android:versionCode of the manifest), which callers
	 * compare with the server's appNumber. 0 if the package cannot be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}
}
