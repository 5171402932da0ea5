/*
 * Wraps one Android Dialog built in the constructor, so callers can show, hide and relabel the
 * loading box. Every other method forwards to that dialog or to its prompt TextView.
 */
package com.circleview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calvivan.R;

/**
 * A modal "please wait" box: a spinner over a line of text (R.layout.layout_dialog) in a dialog
 * of style custom_dialog.
 */
public class ShapeLoadingDialog {

	private Dialog mDialog;
	private TextView promptText;

	public ShapeLoadingDialog(Context context) {
		mDialog = new Dialog(context, R.style.custom_dialog);
		View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog, null);
		// The prompt view is looked up once and kept, so setLoadingText can change the text later,
		// even while the dialog is showing.
		promptText = (TextView) view.findViewById(R.id.promptTV);
		mDialog.setContentView(view);
	}

	public void setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
	}

	public void setLoadingText(CharSequence loadingText) {
		promptText.setText(loadingText);
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}

	public boolean isShowing() {
		return mDialog.isShowing();
	}
}
