/*
 * Turns a throwable's full stack trace, exactly as printStackTrace prints it, into a String. Also
 * holds the empty Callback base type.
 */
package com.mobile.auth.gatewayauth.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {
    public static String stackTrace(Throwable t) {
        StringWriter out = new StringWriter();
        // t must not be null; the writer collects the trace with its causes in memory.
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }

    /**
     * Base of the SDK's callbacks (LoginPageInCallback, TokenCompleteCallback); it declares nothing they
     * must implement.
     */
    public static class Callback {
    }
}
