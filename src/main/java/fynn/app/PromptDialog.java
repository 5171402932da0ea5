package fynn.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import fynn.layout.DialogNormal;
import fynn.layout.DialogTitleBar;
import fynn.layout.DialogTitleBarSkyBlue;
import fynn.layout.drawable.ButtonSingleSelector;

/**
 * A prompt dialog whose view is built in code by the fynn.layout classes: a title, a message
 * and/or a caller's view, and one or two buttons. It is made through {@link Builder}.
 */
public class PromptDialog extends Dialog {

	/**
	 * Called when a button is tapped. dialog is the PromptDialog itself, which is 1 for the
	 * button set by setButton1 and 2 for the one set by setButton2. The dialog stays open until
	 * the listener dismisses it.
	 */
	public interface OnClickListener {
		void onClick(Dialog dialog, int which);
	}

	public PromptDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private View view;
		/** 1: DialogNormal, 2: DialogTitleBar, 3: DialogTitleBarSkyBlue */
		private int viewStyle = 1;
		private String button1Text;
		private OnClickListener button1Listener;
		private String button2Text;
		private OnClickListener button2Listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Chooses the layout: 1 a centred title (DialogNormal), 2 a left title over a divider
		 * (DialogTitleBar), 3 white title text on a sky-blue bar (DialogTitleBarSkyBlue). Any
		 * other value gives style 1.
		 */
		public Builder setViewStyle(int viewStyle) {
			this.viewStyle = viewStyle;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Adds a view below the message (or in its place, when no message is set).
		 */
		public Builder setView(View view) {
			this.view = view;
			return this;
		}

		/** The left button, or the only one when no second button is set. */
		public Builder setButton1(String text, OnClickListener listener) {
			this.button1Text = text;
			this.button1Listener = listener;
			return this;
		}

		/** The right button. */
		public Builder setButton2(String text, OnClickListener listener) {
			this.button2Text = text;
			this.button2Listener = listener;
			return this;
		}

		public PromptDialog create() {
			final PromptDialog dialog = new PromptDialog(context);

			LinearLayout layout;
			TextView titleView, messageView, btnLeft, btnCenter, btnRight;
			LinearLayout addView, buttonView;
			View msgBtnDivider, btnDivider1;
			// The layout classes keep the views of their latest build in static fields, so the
			// getters are read right after CreateLayout.
			switch (viewStyle) {
			case 2:
				layout = DialogTitleBar.CreateLayout(context);
				titleView = DialogTitleBar.getTitle();
				messageView = DialogTitleBar.getMessage();
				addView = DialogTitleBar.getAddView();
				msgBtnDivider = DialogTitleBar.getMsgBtnDivider();
				buttonView = DialogTitleBar.getButtonView();
				btnLeft = DialogTitleBar.getBtnLeft();
				btnDivider1 = DialogTitleBar.getBtnDivider1();
				btnCenter = DialogTitleBar.getBtnCenter();
				btnRight = DialogTitleBar.getBtnRight();
				break;
			case 3:
				layout = DialogTitleBarSkyBlue.CreateLayout(context);
				titleView = DialogTitleBarSkyBlue.getTitle();
				messageView = DialogTitleBarSkyBlue.getMessage();
				addView = DialogTitleBarSkyBlue.getAddView();
				msgBtnDivider = DialogTitleBarSkyBlue.getMsgBtnDivider();
				buttonView = DialogTitleBarSkyBlue.getButtonView();
				btnLeft = DialogTitleBarSkyBlue.getBtnLeft();
				btnDivider1 = DialogTitleBarSkyBlue.getBtnDivider1();
				btnCenter = DialogTitleBarSkyBlue.getBtnCenter();
				btnRight = DialogTitleBarSkyBlue.getBtnRight();
				break;
			default:
				layout = DialogNormal.CreateLayout(context);
				titleView = DialogNormal.getTitle();
				messageView = DialogNormal.getMessage();
				addView = DialogNormal.getAddView();
				msgBtnDivider = DialogNormal.getMsgBtnDivider();
				buttonView = DialogNormal.getButtonView();
				btnLeft = DialogNormal.getBtnLeft();
				btnDivider1 = DialogNormal.getBtnDivider1();
				btnCenter = DialogNormal.getBtnCenter();
				btnRight = DialogNormal.getBtnRight();
				break;
			}

			if (title != null) {
				titleView.setText(title);
			}
			if (message != null) {
				messageView.setText(message);
			} else {
				messageView.setVisibility(View.GONE);
			}
			if (view != null) {
				addView.addView(view);
			}

			if (button1Text != null && button2Text != null) {
				// Two buttons: button1 on the left, button2 on the right, one divider between.
				bindButton(dialog, btnLeft, button1Text, button1Listener, 1);
				bindButton(dialog, btnRight, button2Text, button2Listener, 2);
				btnDivider1.setVisibility(View.VISIBLE);
				msgBtnDivider.setVisibility(View.VISIBLE);
			} else if (button1Text != null || button2Text != null) {
				// One button fills the row, rounded at both bottom corners.
				if (button1Text != null) {
					bindButton(dialog, btnCenter, button1Text, button1Listener, 1);
				} else {
					bindButton(dialog, btnCenter, button2Text, button2Listener, 2);
				}
				btnCenter.setBackground(ButtonSingleSelector.getSelector(context));
				msgBtnDivider.setVisibility(View.VISIBLE);
			} else {
				buttonView.setVisibility(View.GONE);
			}

			// The wrapper is a LinearLayout, so the layout's own params (30dp side margins) apply
			// inside the full-width window.
			LinearLayout wrapper = new LinearLayout(context);
			wrapper.setGravity(Gravity.CENTER);
			wrapper.addView(layout);
			dialog.setContentView(wrapper);
			Window window = dialog.getWindow();
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			return dialog;
		}

		private void bindButton(final PromptDialog dialog, TextView button, String text,
				final OnClickListener listener, final int which) {
			button.setText(text);
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
