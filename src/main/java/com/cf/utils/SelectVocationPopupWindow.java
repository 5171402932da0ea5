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
 * Bottom picker for 职业 (从业者/在校学生/无业人员/离退休/其他). Each choice is a button in R.layout.vocationselect; a tap goes
 * to the caller's listener, which tells the choice by the button id, sets the text itself and
 * dismisses this window.
 */
public class SelectVocationPopupWindow extends PopupWindow {

	public SelectVocationPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		View mMenuView = LayoutInflater.from(context).inflate(R.layout.vocationselect, null);
		mMenuView.findViewById(R.id.congyezheBt).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.zaixiaoxueshengBt).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.wuyerenyuanBt).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.lituixiuBt).setOnClickListener(itemsOnClick);
		mMenuView.findViewById(R.id.voqitaBt).setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable with a background, so a touch outside or the back key closes it.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}
}
