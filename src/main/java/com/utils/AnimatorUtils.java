package com.utils;

import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorUtils {

	/**
	 * Moves the view from where it is to the vertical position y (pixels, relative to its
	 * parent) over duration milliseconds.
	 */
	public static void setY(View view, float y, int duration) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(view, "y", view.getY(), y);
		animator.setDuration(duration);
		animator.start();
	}
}
