package com.utils;

import android.content.Context;

public class DensityUtil {

	/**
	 * Turns dp into whole pixels for the screen density, rounded to the nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
