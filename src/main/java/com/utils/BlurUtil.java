package com.utils;

import android.content.Context;
import android.graphics.Bitmap;

public class BlurUtil {

	/**
	 * Returns a blurred copy of bitmap: each pixel becomes the mean of the pixels up to radius
	 * away, done as a horizontal then a vertical box pass. The source bitmap is not changed.
	 */
	public static Bitmap fastblur(Context context, Bitmap bitmap, int radius) {
		Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		int w = result.getWidth();
		int h = result.getHeight();
		int[] pix = new int[w * h];
		result.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		boxPass(pix, tmp, w, h, radius, true);
		boxPass(tmp, pix, w, h, radius, false);
		result.setPixels(pix, 0, w, 0, 0, w, h);
		return result;
	}

	private static void boxPass(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		for (int line = 0; line < lines; line++) {
			for (int i = 0; i < len; i++) {
				long a = 0, r = 0, g = 0, b = 0;
				int count = 0;
				int from = Math.max(0, i - radius);
				int to = Math.min(len - 1, i + radius);
				for (int k = from; k <= to; k++) {
					int p = horizontal ? in[line * w + k] : in[k * w + line];
					a += (p >>> 24) & 0xff;
					r += (p >> 16) & 0xff;
					g += (p >> 8) & 0xff;
					b += p & 0xff;
					count++;
				}
				int value = (int) ((a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count));
				if (horizontal) {
					out[line * w + i] = value;
				} else {
					out[i * w + line] = value;
				}
			}
		}
	}
}
