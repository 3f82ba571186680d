/*
 * Thin wrappers over android.util.Log that give every auth message one fixed tag, so the whole
 * flow can be filtered by that tag.
 */
package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

/**
 * Log of the phone-number auth.
 */
public class LogUtils {
    private static final String TAG = "PhoneNumberAuth";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
