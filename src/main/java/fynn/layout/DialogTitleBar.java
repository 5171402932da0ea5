/*
 * Builds a dialog card in code as a vertical LinearLayout that stacks a title bar, a divider, a
 * message area, a second divider and a three-slot button row. CreateLayout calls the five add
 * methods in that order and adds each result. Each add method also stores the views it creates in
 * static fields, and the getters hand those views to callers, who fill in text, set visibility and
 * attach listeners. The fields belong to the class, so each build replaces the references from the
 * previous one, and the getters return null until a build has run.
 */
package fynn.layout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fynn.layout.drawable.ButtonCenterSelector;
import fynn.layout.drawable.ButtonLeftSelector;
import fynn.layout.drawable.ButtonRightSelector;
import fynn.layout.drawable.DialogBG;
import fynn.util.Util;

/**
 * Turns off lint's API-level check, which would otherwise flag the View.setBackground calls below
 * because that method was added in API 16.
 */
@SuppressLint("NewApi")
public class DialogTitleBar
{
    /**
     * These are static, so one set of references serves the whole process: building a second
     * dialog overwrites them, and the views of an earlier dialog can no longer be reached through
     * the getters.
     */
    private static LinearLayout dialog,
            titlebar,
            addView,
            buttonView;
    private static TextView title,
            message,
            btnLeft,
            btnCenter,
            btnRight;
    private static ImageView titleIcon;
    private static View     titleMsgDivider,
            msgBtnDivider,
            btnDivider1,
            btnDivider2;

    /**
     * 总控方法
     */
    public static LinearLayout CreateLayout(Context context)
    {
        dialog = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The width is MATCH_PARENT minus both side margins. If Util.dip2px(context, 30f) returns
        // 90 and the parent is 1080 px wide, the card is 1080 - 90 - 90 = 900 px wide.
        params.setMargins(Util.dip2px(context, 30f),
                0,
                Util.dip2px(context, 30f),
                0);
        dialog.setLayoutParams(params);
        dialog.setOrientation(LinearLayout.VERTICAL);
        dialog.setBackground(DialogBG.getBG(context));

        // The order of these calls is the top-to-bottom order on screen. Each call also refreshes
        // its static fields, so the getters only point at this dialog's views after this method
        // returns.
        dialog.addView(addTitleBar(context));
        dialog.addView(addTitleMsgDivider(context));
        dialog.addView(addAddView(context));
        dialog.addView(addMsgBtnDivider(context));
        dialog.addView(addButtonView(context));

        return dialog;
    }

    public static LinearLayout addTitleBar(Context context)
    {
        // No orientation is set, so the bar lays out horizontally by LinearLayout's default, with
        // the icon first and the title beside it. The 15 and 10 values become outer margins, so
        // the dialog background shows around the bar.
        titlebar = new LinearLayout(context);
        LinearLayout.LayoutParams titlebarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titlebarParams.setMargins(Util.dip2px(context, 15f),
                Util.dip2px(context, 10f),
                Util.dip2px(context, 15f),
                Util.dip2px(context, 10f));
        titlebar.setLayoutParams(titlebarParams);
        titlebar.setGravity(Gravity.LEFT);

        // The icon has no drawable yet, so under WRAP_CONTENT it measures zero until a caller sets
        // an image through getTitleIcon.
        titleIcon = new ImageView(context);
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParams.gravity = Gravity.CENTER_VERTICAL;
        titleIcon.setLayoutParams(iconParams);

        title = new TextView(context);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        title.setGravity(Gravity.CENTER);
        title.setLayoutParams(titleParams);
        title.setTextColor(Color.parseColor("#EE000000"));
        // setTextSize(float) reads the value as scaled pixels, so the 20 follows the user's
        // font-size setting.
        title.setTextSize(20);

        titlebar.addView(titleIcon);
        titlebar.addView(title);

        return titlebar;
    }

    public static View addTitleMsgDivider(Context context)
    {
        titleMsgDivider = new View(context);
        // The height is a raw 1 pixel that is not passed through Util.dip2px, so the line stays
        // one pixel thick at every density. The bottom margin separates it from the message area.
        LinearLayout.LayoutParams titleMsgDividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        titleMsgDividerParams.setMargins(0,
                0,
                0,
                Util.dip2px(context, 20f));
        titleMsgDivider.setLayoutParams(titleMsgDividerParams);
        titleMsgDivider.setBackgroundColor(Color.parseColor("#DCDCDC"));
        titleMsgDivider.setVisibility(View.VISIBLE);
        return titleMsgDivider;
    }

    public static LinearLayout addAddView(Context context)
    {
        // This is the body container. The message TextView is its first child, and callers can
        // append more views through getAddView, which the vertical orientation stacks below the
        // message.
        addView = new LinearLayout(context);
        LinearLayout.LayoutParams addViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addViewParams.setMargins(Util.dip2px(context, 15f),
                0,
                Util.dip2px(context, 15f),
                Util.dip2px(context, 20f));
        addView.setLayoutParams(addViewParams);
        addView.setGravity(Gravity.CENTER);
        addView.setOrientation(LinearLayout.VERTICAL);

        // No LayoutParams are given, so addView applies LinearLayout's defaults for a vertical
        // parent: full width and wrap height. That lets LEFT gravity align the text to the
        // container's left edge.
        message = new TextView(context);
        message.setGravity(Gravity.LEFT);
        message.setTextColor(Color.parseColor("#696969"));
        message.setTextSize(18);

        addView.addView(message);

        return addView;
    }

    public static View addMsgBtnDivider(Context context)
    {
        msgBtnDivider = new View(context);
        LinearLayout.LayoutParams msgBtnDividerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                1);
        msgBtnDivider.setLayoutParams(msgBtnDividerParams);
        msgBtnDivider.setBackgroundColor(Color.parseColor("#DCDCDC"));
        // It starts GONE and takes no space until it is made visible through getMsgBtnDivider, so
        // a dialog with no buttons ends without a trailing line.
        msgBtnDivider.setVisibility(View.GONE);
        return msgBtnDivider;
    }

    public static View addButtonView(Context context)
    {
        buttonView = new LinearLayout(context);
        LinearLayout.LayoutParams buttonViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(context, 50f));
        buttonView.setLayoutParams(buttonViewParams);

        btnLeft = new TextView(context);
        // A width of 0 with weight 1 splits the row's spare width among the visible buttons only,
        // because GONE children are skipped. In a 600 px row showing two buttons and one 1 px
        // divider, each button gets about (600 - 1) / 2 px; with a single button it gets all 600.
        // The three buttons share this one params object.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.0f);
        btnLeft.setLayoutParams(btnParams);
        // Being clickable lets the view take touches and report a pressed state. A click listener
        // still has to be attached through getBtnLeft.
        btnLeft.setClickable(true);
        btnLeft.setGravity(Gravity.CENTER);
        btnLeft.setTextColor(Color.parseColor("#808080"));
        btnLeft.setTextSize(18);
        btnLeft.setVisibility(View.GONE);
        btnLeft.setBackground(ButtonLeftSelector.getSelector(context));

        btnDivider1 = new View(context);
        // A bare View asked for WRAP_CONTENT is given the full height the row offers under View's
        // default measuring, so this 1 px line spans the row's height. Both dividers share this
        // params object.
        LinearLayout.LayoutParams btnDividerParams = new LinearLayout.LayoutParams(1,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnDivider1.setLayoutParams(btnDividerParams);
        btnDivider1.setBackgroundColor(Color.parseColor("#DCDCDC"));
        // All five row children start GONE. Callers reveal the buttons they use, and the dividers
        // between those buttons, through the getters.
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

        buttonView.addView(btnLeft);
        buttonView.addView(btnDivider1);
        buttonView.addView(btnCenter);
        buttonView.addView(btnDivider2);
        buttonView.addView(btnRight);

        return buttonView;
    }

    /**
     * Returns the root from the latest CreateLayout call, or null before any call has been made.
     */
    public static LinearLayout getDialog()
    {
        return dialog;
    }

    public static LinearLayout getTitlebar()
    {
        return titlebar;
    }

    public static ImageView getTitleIcon()
    {
        return titleIcon;
    }

    public static TextView getTitle()
    {
        return title;
    }

    public static View getTitleMsgDivider()
    {
        return titleMsgDivider;
    }

    public static LinearLayout getAddView()
    {
        return addView;
    }

    public static TextView getMessage()
    {
        return message;
    }

    public static View getMsgBtnDivider()
    {
        return msgBtnDivider;
    }

    public static LinearLayout getButtonView()
    {
        return buttonView;
    }

    /**
     * Returns the left button from the latest addButtonView run. This is where a caller sets its
     * text, makes it visible and attaches a click listener.
     */
    public static TextView getBtnLeft()
    {
        return btnLeft;
    }

    public static View getBtnDivider1()
    {
        return btnDivider1;
    }

    public static TextView getBtnCenter()
    {
        return btnCenter;
    }

    public static View getBtnDivider2()
    {
        return btnDivider2;
    }

    public static TextView getBtnRight()
    {
        return btnRight;
    }
}
