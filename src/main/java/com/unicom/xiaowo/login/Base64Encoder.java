/*
 * Turns a byte array into a single line of Base64 text using Android's Base64 class.
 */
package com.unicom.xiaowo.login;

import android.util.Base64;

/**
 * Encodes bytes for sending as text.
 */
public class Base64Encoder {
    /** Standard Base64 without line breaks. */
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
