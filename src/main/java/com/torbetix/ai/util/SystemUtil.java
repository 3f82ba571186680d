/*
 * Returns the device brand and the Android release string from android.os.Build.
 */
package com.torbetix.ai.util;

import android.os.Build;

public class SystemUtil {



    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

}
