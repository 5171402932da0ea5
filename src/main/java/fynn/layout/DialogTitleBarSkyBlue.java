/*
 * Builds a dialog card in code as a vertical LinearLayout holding a tinted title bar, a divider, a
 * message area, a second divider and a three-slot button row. CreateLayout runs the five add
 * methods top to bottom and adds what each returns. Every add method keeps its new views in static
 * fields that the getters expose, so callers style and fill the dialog after building it. Because
 * the state is class-wide, any later build replaces these references, and the getters return null
 * before the first build.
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
import fynn.layout.drawable.TitleBarBgSkyBlue;
import fynn.util.Util;

/**
 * Silences lint's API-level warning, which would otherwise apply to the View.setBackground calls
 * here, a method added in API 16.
 */
@SuppressLint("NewApi")
public class DialogTitleBarSkyBlue
{
    /**
     * One static copy of each reference exists per process. Building again points these at the new
     * views, and the getters can no longer reach the earlier dialog's views.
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
        // The card fills the parent's width less both margins. For a 720 px parent with
        // Util.dip2px(context, 30f) returning 60, it is 720 - 120 = 600 px wide.
        params.setMargins(Util.dip2px(context, 30f),
                0,
                Util.dip2px(context, 30f),
                0);
        dialog.setLayoutParams(params);
        dialog.setOrientation(LinearLayout.VERTICAL);
        dialog.setBackground(DialogBG.getBG(context));

        // These run in on-screen order. Each call also sets the static fields the getters read, so
        // those fields are only complete for this dialog once all five calls are done.
        dialog.addView(addTitleBar(context));
        dialog.addView(addTitleMsgDivider(context));
        dialog.addView(addAddView(context));
        dialog.addView(addMsgBtnDivider(context));
        dialog.addView(addButtonView(context));

        return dialog;
    }

    public static LinearLayout addTitleBar(Context context)
    {
        titlebar = new LinearLayout(context);
        LinearLayout.LayoutParams titlebarParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The bar spans the card's full width with no margins, so its background reaches the
        // card's edges.
        titlebar.setLayoutParams(titlebarParams);
        titlebar.setGravity(Gravity.LEFT);
        titlebar.setBackground(TitleBarBgSkyBlue.getBg(context));
        // Padding lies inside the bar, so the TitleBarBgSkyBlue background covers the inset area
        // too, and the 15 and 10 values only push the icon and title inward.
        titlebar.setPadding(
                Util.dip2px(context, 15f),
                Util.dip2px(context, 10f),
                Util.dip2px(context, 15f),
                Util.dip2px(context, 10f)
        );


        // No image is set, so the icon measures zero width under WRAP_CONTENT until one is
        // supplied through getTitleIcon.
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
        // The size of 20 passed to setTextSize(float) is in scaled pixels, so it grows with the
        // user's font scale.
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);

        titlebar.addView(titleIcon);
        titlebar.addView(title);

        return titlebar;
    }

    public static View addTitleMsgDivider(Context context)
    {
        titleMsgDivider = new View(context);
        // The 1 here is one raw pixel, not converted through Util.dip2px, giving a hairline at any
        // density. The 20 bottom margin spaces it from the message.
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
        // This container holds the message as its first child. More views appended through
        // getAddView stack vertically below it, within the 15 side margins.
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

        // addView gives this view LinearLayout's default params for a vertical parent, which are
        // full width and wrap height. LEFT gravity therefore aligns the text to the container's
        // left edge.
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
        // It is GONE by default, so it adds no height unless it is made visible through
        // getMsgBtnDivider.
        msgBtnDivider.setVisibility(View.GONE);
        return msgBtnDivider;
    }

    public static View addButtonView(Context context)
    {
        // The row's height is fixed at the result of Util.dip2px(context, 50f). No orientation is
        // set, so its children line up horizontally.
        buttonView = new LinearLayout(context);
        LinearLayout.LayoutParams buttonViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Util.dip2px(context, 50f));
        buttonView.setLayoutParams(buttonViewParams);

        btnLeft = new TextView(context);
        // Zero width plus weight 1 divides the leftover width among visible buttons only, since
        // GONE children are not measured. With all three buttons and both 1 px dividers shown in a
        // 602 px row, each button gets (602 - 2) / 3 = 200 px. All three buttons reuse this
        // object.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.0f);
        btnLeft.setLayoutParams(btnParams);
        // Clickable makes the view accept touches and show a pressed state. The action itself
        // comes from a listener set through getBtnLeft.
        btnLeft.setClickable(true);
        btnLeft.setGravity(Gravity.CENTER);
        btnLeft.setTextColor(Color.parseColor("#808080"));
        btnLeft.setTextSize(18);
        btnLeft.setVisibility(View.GONE);
        btnLeft.setBackground(ButtonLeftSelector.getSelector(context));

        btnDivider1 = new View(context);
        // The default View measuring gives a bare View with WRAP_CONTENT the whole height offered,
        // so this 1 px line runs the full row height. Both dividers reuse this object.
        LinearLayout.LayoutParams btnDividerParams = new LinearLayout.LayoutParams(1,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        btnDivider1.setLayoutParams(btnDividerParams);
        btnDivider1.setBackgroundColor(Color.parseColor("#DCDCDC"));
        // Every row child starts hidden. Callers show the buttons they need, and the dividers
        // between them, through the getters.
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
     * Returns the root built by the last CreateLayout call, or null if there has been none.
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
     * Returns the left button created by the most recent addButtonView call, ready for text,
     * visibility and a click listener.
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
