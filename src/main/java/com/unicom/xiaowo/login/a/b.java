package com.unicom.xiaowo.login.a;

import android.util.Base64;

/**
 * Encodes bytes for sending as text.
 */
public class b {
    /** Standard Base64 without line breaks. */
    public static String a(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
