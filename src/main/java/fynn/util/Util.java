package fynn.util;

import android.content.Context;

/**
 * Helpers shared by the fynn.layout builders.
 */
public class Util {

	/**
	 * Turns a size in dp into whole pixels for the context's screen density, rounded to the
	 * nearest pixel.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
