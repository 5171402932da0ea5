/*
 * Builds a plain dialog's view tree in code and keeps every part in a static field. After
 * CreateLayout, callers fetch the parts through the getters to set text, icons and listeners. The
 * layout stacks, top to bottom: a title bar with icon and title, a hidden divider, a content
 * container holding the message, a visible divider, and a button row. That row has three buttons
 * and two dividers, all hidden. Because the fields are static, each call overwrites them, so the
 * getters return only the parts of the most recent layout. Callers must make buttons and dividers
 * visible themselves.
 */
package fynn.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import fynn.layout.drawable.ButtonCenterSelector;
import fynn.layout.drawable.ButtonLeftSelector;
import fynn.layout.drawable.ButtonRightSelector;
import fynn.layout.drawable.DialogBG;
import fynn.util.Util;

/**
 * View.setBackground needs API 16, which this lint suppression covers.
 */
@SuppressLint("NewApi") 
public class DialogNormal {
	
	/** 总体布局LinearLayout */
	private static LinearLayout dialog;
	/** 标题栏LinearLayout */
	private static LinearLayout titlebar;
	/** 标题左图标ImageView */
	private static ImageView titleIcon;
	/** 标题文字TextView */
	private static TextView title;
	/** 标题-信息分隔条View */
	private static View titleMsgDivider;
	/** 附加布局LinearLayout */
	private static LinearLayout addView;
	/** 信息文字TextView */
	private static TextView message;
	/** 信息-按钮分隔条View */
	private static View msgBtnDivider;
	/** 按钮栏LinearLayout */
	private static LinearLayout buttonView;
	/** 左按钮TextView */
	private static TextView btnLeft;
	/** 左按钮-中按钮分隔条View */
	private static View btnDivider1;
	/** 中按钮TextView */
	private static TextView btnCenter;
	/** 中按钮-右按钮分隔条View */
	private static View btnDivider2;
	/** 右按钮TextView */
	private static TextView btnRight;
	
	
	/**
	 * 创建普通对话框布局
	 * @param context
	 * @return dialog
	 */
	public static LinearLayout CreateLayout(Context context){
		// Each add method creates fresh views and reassigns its fields; the order of the addView
		// calls below sets the vertical order.
		dialog = new LinearLayout(context);
		LayoutParams dialogParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Side margins come from Util.dip2px(context, 30); top and bottom margins are zero.
		dialogParams.setMargins(Util.dip2px(context, 30), 0, Util.dip2px(context, 30), 0);
		dialog.setLayoutParams(dialogParams);
		dialog.setOrientation(LinearLayout.VERTICAL);
		dialog.setBackground(DialogBG.getBG(context));
		dialog.addView(DialogNormal.addTitleBar(context));
		dialog.addView(DialogNormal.addTitleMsgDivider(context));
		dialog.addView(DialogNormal.addAddView(context));
		dialog.addView(DialogNormal.addMsgBtnDivider(context));
		dialog.addView(DialogNormal.addButtonView(context));
		
		return dialog;
	}

	@SuppressWarnings("deprecation")
	public static LinearLayout addTitleBar(Context context) {
		titlebar = new LinearLayout(context);
		LayoutParams titlebarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Util.dip2px(context, 15) gives the side margins and Util.dip2px(context, 10) the top and
		// bottom margins.
		titlebarParams.setMargins(Util.dip2px(context, 15), Util.dip2px(context, 10), Util.dip2px(context, 15), Util.dip2px(context, 10));
		titlebar.setLayoutParams(titlebarParams);
		titlebar.setGravity(Gravity.CENTER);
		
		// No drawable is set here; callers supply one through getTitleIcon.
		titleIcon = new ImageView(context);
		LayoutParams titleIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleIconParams.gravity = Gravity.CENTER_VERTICAL;
		titleIcon.setLayoutParams(titleIconParams);
		
		title = new TextView(context);
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER_VERTICAL;
		title.setGravity(Gravity.CENTER);
		title.setLayoutParams(titleParams);
		title.setTextColor(Color.parseColor("#EE000000"));
		title.setTextSize(20);
		
		titlebar.addView(titleIcon);
		titlebar.addView(title);
		
		return titlebar;
	}

	public static View addTitleMsgDivider(Context context) {
		titleMsgDivider = new View(context);
		// The height is a raw 1 pixel, not converted. The divider starts GONE, so it takes no
		// space until a caller shows it.
		LayoutParams titleMsgDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		titleMsgDividerParams.setMargins(0, 0, 0, Util.dip2px(context, 10));
		titleMsgDivider.setLayoutParams(titleMsgDividerParams);
		titleMsgDivider.setBackgroundColor(Color.parseColor("#DCDCDC"));
		titleMsgDivider.setVisibility(View.GONE);
		
		return titleMsgDivider;
	}
	
	
	/**
	 * Callers can add further views beside the message through getAddView. The bottom margin is
	 * Util.dip2px(context, 20).
	 */
	public static LinearLayout addAddView(Context context) {
		addView = new LinearLayout(context);
		LayoutParams addViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addViewParams.setMargins(Util.dip2px(context, 15), 0, Util.dip2px(context, 15), Util.dip2px(context, 20));
		addView.setLayoutParams(addViewParams);
		addView.setGravity(Gravity.CENTER);
		addView.setOrientation(LinearLayout.VERTICAL);
		
		// Gets no layout params of its own, so the vertical LinearLayout gives it the defaults:
		// width MATCH_PARENT, height WRAP_CONTENT.
		message = new TextView(context);
		message.setGravity(Gravity.LEFT);
		message.setTextColor(Color.parseColor("#696969"));
		message.setTextSize(18);
		
		addView.addView(message);
		
		return addView;
	}

	public static View addMsgBtnDivider(Context context) {
		msgBtnDivider = new View(context);
		// Unlike the title divider, this one stays visible, separating the content from the button
		// row.
		LayoutParams msgBtnDividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		msgBtnDivider.setLayoutParams(msgBtnDividerParams);
		msgBtnDivider.setBackgroundColor(Color.parseColor("#DCDCDC"));
		
		return msgBtnDivider;
	}
	
	public static View addButtonView(Context context) {
		buttonView = new LinearLayout(context);
		// The row height is fixed at Util.dip2px(context, 50); each button fills it through
		// MATCH_PARENT.
		LayoutParams buttonViewParams = new LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(context, 50));
		buttonView.setLayoutParams(buttonViewParams);
		
		btnLeft = new TextView(context);
		// Width 0 with weight 1 splits the row equally among visible buttons, and GONE ones take
		// no share: with two shown, each gets half. All three buttons share this one params
		// object, so changing it changes them all.
		LayoutParams btnParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
		btnLeft.setLayoutParams(btnParams);
		btnLeft.setClickable(true);
		btnLeft.setGravity(Gravity.CENTER);
		btnLeft.setTextColor(Color.parseColor("#808080"));
		btnLeft.setTextSize(18);
		// Hidden until a caller sets its text and makes it visible, along with any divider it
		// needs.
		btnLeft.setVisibility(View.GONE);
		btnLeft.setBackground(ButtonLeftSelector.getSelector(context));
		
		btnDivider1 = new View(context);
		// A raw 1-pixel-wide divider whose params object is shared by both button dividers.
		LayoutParams btnDividerParams = new LayoutParams(1, LayoutParams.WRAP_CONTENT);
		btnDivider1.setLayoutParams(btnDividerParams);
		btnDivider1.setBackgroundColor(Color.parseColor("#DCDCDC"));
		btnDivider1.setVisibility(View.GONE);
		
		btnCenter = new TextView(context);
		btnCenter.setLayoutParams(btnParams);
		btnCenter.setClickable(true);
		btnCenter.setGravity(Gravity.CENTER);
		btnCenter.setTextColor(Color.parseColor("#808080"));
		btnCenter.setTextSize(18);
		btnCenter.setVisibility(View.GONE);
		btnCenter.setBackground(ButtonCenterSelector.getSelector(context));
		
		btnDivider2 = new View(context);
		btnDivider2.setLayoutParams(btnDividerParams);
		btnDivider2.setBackgroundColor(Color.parseColor("#DCDCDC"));
		btnDivider2.setVisibility(View.GONE);
		
		btnRight = new TextView(context);
		btnRight.setLayoutParams(btnParams);
		btnRight.setClickable(true);
		btnRight.setGravity(Gravity.CENTER);
		btnRight.setTextColor(Color.parseColor("#808080"));
		btnRight.setTextSize(18);
		btnRight.setVisibility(View.GONE);
		btnRight.setBackground(ButtonRightSelector.getSelector(context));
		
		// Order left, divider, center, divider, right. Showing two adjacent buttons without the
		// divider between them leaves no separator.
		buttonView.addView(btnLeft);
		buttonView.addView(btnDivider1);
		buttonView.addView(btnCenter);
		buttonView.addView(btnDivider2);
		buttonView.addView(btnRight);
		
		return buttonView;
	}


	/**
	 * @return dialog
	 */
	public static LinearLayout getDialog() {
		// Null until CreateLayout has run; afterwards it returns the root of the latest call.
		return dialog;
	}


	/**
	 * @return titlebar
	 */
	public static LinearLayout getTitlebar() {
		return titlebar;
	}


	/**
	 * @return titleIcon
	 */
	public static ImageView getTitleIcon() {
		return titleIcon;
	}


	/**
	 * @return title
	 */
	public static TextView getTitle() {
		return title;
	}


	/**
	 * @return titleMsgDivider
	 */
	public static View getTitleMsgDivider() {
		return titleMsgDivider;
	}


	/**
	 * @return addView
	 */
	public static LinearLayout getAddView() {
		return addView;
	}


	/**
	 * @return message
	 */
	public static TextView getMessage() {
		return message;
	}


	/**
	 * @return msgBtnDivider
	 */
	public static View getMsgBtnDivider() {
		return msgBtnDivider;
	}


	/**
	 * @return buttonView
	 */
	public static LinearLayout getButtonView() {
		return buttonView;
	}


	/**
	 * @return btnLeft
	 */
	public static TextView getBtnLeft() {
		return btnLeft;
	}


	/**
	 * @return btnDivider1
	 */
	public static View getBtnDivider1() {
		return btnDivider1;
	}


	/**
	 * @return btnCenter
	 */
	public static TextView getBtnCenter() {
		return btnCenter;
	}


	/**
	 * @return btnDivider2
	 */
	public static View getBtnDivider2() {
		return btnDivider2;
	}


	/**
	 * @return btnRight
	 */
	public static TextView getBtnRight() {
		// Null until addButtonView has run; a later call replaces it with a new view.
		return btnRight;
	}
	
	
}
