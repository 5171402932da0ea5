/*
 * Builds a title bar background as a state list holding one enabled-state shape: an opaque
 * sky-blue fill with only the top two corners rounded.
 */
package fynn.layout.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import fynn.util.Util;

/**
 * title bar 的背景
 */
public class TitleBarBgSkyBlue {

    public static StateListDrawable getBg(Context context) {
        StateListDrawable bg = new StateListDrawable();
        Drawable normal = getNormalState(context);
        // This is the only entry, so a view lacking state_enabled matches nothing in this list.
        bg.addState(new int[]{android.R.attr.state_enabled}, normal);
        return bg;
    }

    /**
     * 正常时的背景色
     */
    private static GradientDrawable getNormalState(Context context) {
        GradientDrawable gd = new GradientDrawable();
        // The first four values are the top-left and top-right x/y pairs, and the bottom pairs are
        // zero.
        gd.setCornerRadii(new float[] {Util.dip2px(context, 5.0F), Util.dip2px(context, 5.0F), Util.dip2px(context, 5.0F), Util.dip2px(context, 5.0F), 0, 0, 0, 0});
        gd.setColor(Color.parseColor("#34b1e7"));

        return gd;
    }
}
