// Stand-in for AutoLayout's com.zhy.autolayout.utils.ScreenUtils (the library is not served by any registry).
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtils {

    /**
     * Height of the status bar in pixels, read from the framework's status_bar_height dimension;
     * 0 when the platform has none.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
