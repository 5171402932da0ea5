package com.cf.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.calvivan.R;

/**
 * Bottom picker for 婚姻状况 (未婚/已婚/离婚/丧偶/其他). Each choice is a button in R.layout.marryselect; a tap goes
 * to the caller's listener, which tells the choice by the button id, sets the text itself and
 * dismisses this window.
 */
public class SelectMarryPopupWindow extends PopupWindow {

	public SelectMarryPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		View mMenuView = LayoutInflater.from(context).inflate(R.layout.marryselect, null);
		mMenuView.findViewById(R.id.marweihunBt).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.maryihunBt).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.marlihunBt).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.marsangouBt).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.marqitaBt).setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable with a background, so a touch outside or the back key closes it.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
