/*
 * Returns a new shape for dialog backgrounds: near-opaque white (alpha f0 in #AARRGGBB) with all
 * four corners rounded by one radius.
 */
package fynn.layout.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import fynn.util.Util;

public class DialogBG {

    public static GradientDrawable getBG(Context context) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(Color.parseColor("#f0ffffff"));
        gd.setCornerRadius(Util.dip2px(context, 5.0F));

        return gd;
    }
}
