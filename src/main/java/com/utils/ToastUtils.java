package com.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * Shows text as a toast; duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1).
	 */
	public static void show(Context context, CharSequence text, int duration) {
		Toast.makeText(context, text, duration).show();
	}
}
