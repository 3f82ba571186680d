/*
 * Formats the current local time as text and parses such text back to epoch milliseconds. Both
 * directions use one fixed pattern, so a round trip keeps millisecond precision.
 */
package com.mobile.auth.gatewayauth.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Timestamps of the auth reports, as text with milliseconds.
 */
public class TimeUtils {
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

    public static String now() {
        // A new SimpleDateFormat is made on each call because one instance must not be shared
        // across threads.
        return new SimpleDateFormat(PATTERN, Locale.US).format(new Date());
    }

    /** The epoch milliseconds of a timestamp made by now(). */
    public static long toMillis(String time) {
        try {
            return new SimpleDateFormat(PATTERN, Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            // Text that does not match the pattern surfaces as an unchecked exception carrying
            // that text, so callers need no try block.
            throw new IllegalArgumentException(time, e);
        }
    }
}
