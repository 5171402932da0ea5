package com.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * An in-memory bitmap cache keyed by a string (callers use the file path), holding up to an
 * eighth of the app's heap; the least recently used bitmaps are dropped first.
 */
public class LruCacheUtil {

	private LruCache<String, Bitmap> mMemoryCache;

	public LruCacheUtil(Context context) {
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes in kilobytes, like cacheSize.
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}
		};
	}

	/**
	 * Stores bitmap under key unless the key already holds one.
	 */
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null && getBitmapFromMemCache(key) == null) {
			mMemoryCache.put(key, bitmap);
		}
	}

	/**
	 * The bitmap stored under key, or null.
	 */
	public Bitmap getBitmapFromMemCache(String key) {
		if (key == null) {
			return null;
		}
		return mMemoryCache.get(key);
	}
}
