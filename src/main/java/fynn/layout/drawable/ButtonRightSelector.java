/*
 * Builds the background for the right button of a horizontal button group. It is a state list
 * pairing a denser gray pressed shape with a faint gray normal shape, both rounded only at the
 * bottom-right corner.
 */
package fynn.layout.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import fynn.util.Util;

/**
 * 按钮选择器
 * 横排排列的按钮,靠右的按钮选择器
 */
public class ButtonRightSelector {

    public static StateListDrawable getSelector(Context context) {
        StateListDrawable bg = new StateListDrawable();
        Drawable pressed = getPressedState(context);
        Drawable normal = getNormalState(context);
        // Pressed precedes enabled because the first matching entry is used. A view without
        // state_enabled matches neither entry.
        bg.addState(new int[]{android.R.attr.state_pressed}, pressed);
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        return bg;
    }

    /**
     * 按下的背景色
     */
    private static GradientDrawable getPressedState(Context context) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#D3D3D3D3"));
        // Indices 4 and 5, the bottom-right x/y pair, take the radius from Util.dip2px(context,
        // 5.0F). The top-left, top-right and bottom-left corners stay square.
        gd.setCornerRadii(new float[] {0, 0, 0, 0, Util.dip2px(context, 5.0F), Util.dip2px(context, 5.0F), 0, 0});

        return gd;
    }

    /**
     * 正常时的背景色
     */
    private static GradientDrawable getNormalState(Context context) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#33D3D3D3"));
        gd.setCornerRadii(new float[] {0, 0, 0, 0, Util.dip2px(context, 5.0F), Util.dip2px(context, 5.0F), 0, 0});

        return gd;
    }
}
