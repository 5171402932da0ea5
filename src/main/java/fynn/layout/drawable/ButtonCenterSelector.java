/*
 * Builds a square-cornered background for a middle button in a vertical button group. It is a
 * state list showing a denser gray while pressed and a faint gray otherwise, and each getSelector
 * call makes new drawables.
 */
package fynn.layout.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * 按钮选择器
 * 竖排排列的按钮,靠中的按钮选择器
 */
public class ButtonCenterSelector {

    public static StateListDrawable getSelector(Context context) {
        StateListDrawable bg = new StateListDrawable();
        Drawable pressed = getPressedState(context);
        Drawable normal = getNormalState(context);
        // The list uses its first matching entry, and a pressed button is also enabled, so the
        // pressed entry must be added before the enabled one.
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

        return gd;
    }

    /**
     * 正常时的背景色
     */
    private static GradientDrawable getNormalState(Context context) {
        GradientDrawable gd = new GradientDrawable();
        // Colors are #AARRGGBB. Alpha 0x33 here, against 0xD3 when pressed, makes the resting
        // state much more transparent.
        gd.setColor(Color.parseColor("#33D3D3D3"));

        return gd;
    }
}
