package com.telvimex;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

/**
 * Static front of the universal image loader: one set-up for the app, and one call that shows a
 * URI in an ImageView with a default image.
 */
public class UniversalImageLoadTool {

	/**
	 * Sets the image loader up once; later calls leave it as it is.
	 */
	public static void Init(Context context) {
		CheckImageLoaderConfiguration.checkImageLoaderConfiguration(context);
	}

	/**
	 * @return true once the image loader has been set up
	 */
	public static boolean checkImageLoader() {
		return ImageLoader.getInstance().isInited();
	}

	public static void disPlay(String uri, RotateImageViewAware imageAware, int defaultResId) {
		disPlay(uri, imageAware, defaultResId, null);
	}

	/**
	 * Shows defaultResId while the image loads and when the URI is empty or fails, and caches the
	 * image in memory and on disc.
	 * 
	 * @param listener may be null
	 */
	public static void disPlay(String uri, RotateImageViewAware imageAware, int defaultResId,
			ImageLoadingListener listener) {
		// Local files come as "file:/" + an absolute path ("file://sdcard/a.jpg"), which the loader
		// reads relative to the working directory ("/" on a phone): made absolute for any host.
		if (uri != null && uri.startsWith("file://") && !uri.startsWith("file:///")) {
			uri = "file:///" + uri.substring("file://".length());
		}
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory()
				.cacheOnDisc()
				.displayer(imageAware)
				.build();
		ImageLoader.getInstance().displayImage(uri, imageAware.getWrappedView(), options, listener);
	}
}
