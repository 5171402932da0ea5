/*
 * Throttles clicks app-wide: isFastClick returns true for any call within 500 ms of the last
 * accepted call, and rejected calls leave the stored timestamp unchanged.
 */
package com.utils;

public class ClickUtils {
    // 两次点击按钮之间的点击间隔不能少于500毫秒

    private static final long MIN_CLICK_DELAY_TIME = 500;

    private static long lastClickTime;
   

    /**
     * 解决快速点击的问题
     * @return
         */
    public synchronized static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < MIN_CLICK_DELAY_TIME) {
            flag = true;
        } else {
            lastClickTime = curClickTime;
        }
        return flag;
    }
}
