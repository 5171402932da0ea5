/*
 * Hides or shows the soft keyboard through the system InputMethodManager. Hiding uses the window's
 * decor view token; showing focuses the given EditText first.
 */
package com.utils;

import android.content.Context;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputMethodHelper {

	/**
	 * Hides the soft keyboard shown for window.
	 */
	public static void hideInputMethod(Context context, Window window) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
	}

	/**
	 * Focuses editText and shows the soft keyboard for it.
	 */
	public static void showInputMethod(Context context, Window window, EditText editText) {
		editText.requestFocus();
		// Also sets the window to show the keyboard when it gets focus, alongside the direct
		// request below.
		window.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
