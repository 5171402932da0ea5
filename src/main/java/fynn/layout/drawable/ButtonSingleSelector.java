/*
 * Builds the background for a button that stands alone. It is a state list with a denser gray
 * pressed shape and a faint gray normal shape, both rounding the two bottom corners and leaving
 * the top corners square.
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
 * 单个按钮排列的按钮,背景选择器
 */
public class ButtonSingleSelector {

    public static StateListDrawable getSelector(Context context) {
        StateListDrawable bg = new StateListDrawable();
        Drawable pressed = getPressedState(context);
        Drawable normal = getNormalState(context);
        // Pressed must be added first: the first matching entry wins, and a pressed button is also
        // enabled.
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
        // The pairs at indices 4 to 7 are bottom-right and bottom-left, so both bottom corners
        // share one radius while the top pairs stay zero.
        gd.setCornerRadii(new float[] {0, 0, 0, 0, Util.dip2px(context, 5.0F), Util.dip2px(context, 5.0F), Util.dip2px(context, 5.0F), Util.dip2px(context, 5.0F)});

        return gd;
    }

    /**
     * 正常时的背景色
     */
    private static GradientDrawable getNormalState(Context context) {
        GradientDrawable gd = new GradientDrawable();
        // In #AARRGGBB, alpha 0x33 against 0xD3 when pressed keeps the resting gray much fainter.
        gd.setColor(Color.parseColor("#33D3D3D3"));
        gd.setCornerRadii(new float[] {0, 0, 0, 0, Util.dip2px(context, 5.0F), Util.dip2px(context, 5.0F), Util.dip2px(context, 5.0F), Util.dip2px(context, 5.0F)});

        return gd;
    }
}
