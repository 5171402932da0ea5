/*
 * Forwards a Runnable to View.postOnAnimation, an API level 16 call, from a class annotated for
 * that level.
 */
package com.calvivan;

import android.annotation.TargetApi;
import android.view.View;

/**
 *有关SDK 16 以上的API
 *
 */
@TargetApi(16)
public class SDK16 {
	/**
	 * 在特定的动画帧提交一个Runnable去执行
	 */
	public static void postOnAnimation(View view,Runnable action)
	{
		view.postOnAnimation(action);
	}
}
