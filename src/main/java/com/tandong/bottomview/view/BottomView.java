package com.tandong.bottomview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * A sheet along the bottom of the screen, full width, holding one layout: a dialog of the given
 * theme whose window sits at the bottom and enters and leaves with the setAnimation style.
 */
public class BottomView {

	private Context context;
	private int theme;
	private View convertView;
	private int animationStyle;
	private Dialog dialog;

	/**
	 * @param theme dialog theme
	 * @param resource layout shown in the sheet; it is inflated here, so getView works at once
	 */
	public BottomView(Context context, int theme, int resource) {
		this.context = context;
		this.theme = theme;
		this.convertView = LayoutInflater.from(context).inflate(resource, null);
	}

	/** Window animation style for showing and hiding the sheet. */
	public void setAnimation(int animationStyle) {
		this.animationStyle = animationStyle;
	}

	public void showBottomView(boolean canceledOnTouchOutside) {
		dialog = new Dialog(context, theme);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (convertView.getParent() instanceof ViewGroup) {
			((ViewGroup) convertView.getParent()).removeView(convertView);
		}
		dialog.setContentView(convertView);
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (animationStyle != 0) {
			window.setWindowAnimations(animationStyle);
		}
		dialog.show();
	}

	public View getView() {
		return convertView;
	}

	public void dismissBottomView() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
