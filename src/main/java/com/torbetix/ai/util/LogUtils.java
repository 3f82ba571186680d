/*
 * Static wrappers around android.util.Log that put the calling thread's id and the caller's file,
 * line and method in front of each message, found by walking the current stack. Every call checks
 * the shared logDisabled switch first. Error overloads without a tag use "AudioEdit" and pass an
 * optional throwable to Log.e, while info messages go to Log.i.
 */
package com.torbetix.ai.util;

import android.util.Log;

public class LogUtils {
    /**
     * 本地日志开关
     */
    public static boolean logDisabled = false;

    /**
     * Returns the description of the first frame outside Thread and LogUtils, or an empty string
     * if there is no such frame.
     */
    private static String getCallerInfo() {
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        if (stackTraceElements == null) {
            return "";
        }

        // Skips native frames, Thread.getStackTrace and LogUtils's own frames, so the first frame
        // left is the caller, e.g. "[1: Foo.java : 42 : bar]---".
        for (StackTraceElement element : stackTraceElements) {
            if (element.isNativeMethod() || element.getClassName().equals(Thread.class.getName()) || element.getClassName().equals(LogUtils.class.getName()))
                continue;

            StringBuffer sb = new StringBuffer();
            sb.append("[").append(Thread.currentThread().getId()).append(": ").append(element.getFileName())
                    .append(" : ").append(element.getLineNumber()).append(" : ").append(element.getMethodName())
                    .append("]---");
            return sb.toString();
        }

        return "";
    }

    /******************* error **********************/
    public static void logError(String msg) {
        // Overloads without a tag log under "AudioEdit".
        logError("AudioEdit", msg);
    }

    public static void logError(String tag, String msg) {
        // The throwable is null, so Log.e prints no stack trace.
        logError(tag, msg, null);
    }

    public static void logError(String msg, Throwable e) {
        logError("AudioEdit", msg, e);
    }

    public static void logError(String tag, String msg, Throwable e) {
        // Checked before getCallerInfo, so a disabled log skips the stack walk.
        if (logDisabled) {
            return;
        }

        // The caller prefix is built here for each message, so every enabled log call walks the
        // stack once.
        Log.e(tag, getCallerInfo() + msg, e);
    }

    /******************* info **********************/
    /**
     * Debug log under the info tag "AudioEdit-", the same as logInfo(msg).
     */
    public static void log(String msg) {
        logInfo("", msg);
    }

    public static void logInfo(String msg) {
        logInfo("", msg);
    }

    public static void logInfo(String tag, String msg) {
        if (logDisabled) {
            return;
        }

        // Info tags get an "AudioEdit-" prefix, so logInfo(msg) logs under "AudioEdit-". Error
        // tags are used as given.
        Log.i("AudioEdit-" + tag, getCallerInfo() + msg);
    }
}
