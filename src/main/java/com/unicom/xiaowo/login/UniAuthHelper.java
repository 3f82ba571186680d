/*
 * Writes a message and its exception to Android's error log under one fixed tag.
 */
package com.unicom.xiaowo.login;

import android.util.Log;

/**
 * Logging of the login SDK's internal errors.
 */
public class UniAuthHelper {
    private static final String TAG = "UniAuthHelper";

    public static void logError(String msg, Exception e) {
        Log.e(TAG, msg, e);
    }
}
