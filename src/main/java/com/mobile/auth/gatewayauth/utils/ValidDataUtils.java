/*
 * Returns the milliseconds since boot, including deep sleep, as an Object.
 */
package com.mobile.auth.gatewayauth.utils;

import android.os.SystemClock;

public class ValidDataUtils {
    /**
     * Data stored with a pre-login to judge later whether it still holds: the time since boot, which,
     * unlike the wall clock, cannot be set back (a reboot makes it smaller).
     */
    public static Object get() {
        // Autoboxed to Long, so a reader has to cast it back before comparing.
        return SystemClock.elapsedRealtime();
    }
}
