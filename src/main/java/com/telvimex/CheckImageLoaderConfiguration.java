/*
 * Sets up the global Universal Image Loader once, skipping setup when UniversalImageLoadTool
 * reports it is already done. The setup uses a disk cache whose files expire after a fixed age and
 * a last-in-first-out task queue.
 */
package com.telvimex;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.LimitedAgeDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class CheckImageLoaderConfiguration {
	
	/**
	 * Given in seconds, as LimitedAgeDiscCache expects: 15*24*60*60 = 1,296,000.
	 */
	private static final long discCacheLimitTime = 15 * 24 * 60 * 60; // 硬盘缓存时间默认
																// 15天

	/**
	 * 设置图片加载工具
	 * 
	 * @param context
	 */
	public static void checkImageLoaderConfiguration(Context context) {
		if (!UniversalImageLoadTool.checkImageLoader()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context).threadPriority(Thread.NORM_PRIORITY)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.discCache(
							new LimitedAgeDiscCache(StorageUtils
									.getCacheDirectory(context),
									new Md5FileNameGenerator(),
									discCacheLimitTime))
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}
	}
}
