/*
 * Debounces clicks: returns true when called within 300 ms of the last accepted call, and only an
 * accepted call resets that time.
 */
package com.torbetix.ai.util;

public class ClickUtil {

    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        boolean flag;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < 300) {
            flag = true;
        } else {
            flag = false;
            lastClickTime = currentTime;
        }
        return flag;
    }

}
