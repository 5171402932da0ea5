package com.utils;

import android.content.Context;

public class DisplayUtil {

	/**
	 * Turns dp into whole pixels for the screen density, rounded to the nearest pixel.
	 */
	public static int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
