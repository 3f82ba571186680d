/*
 * Base Application that, in onCreate, captures the application context, the id of the thread
 * running onCreate and a Handler bound to that thread, and exposes them through static getters for
 * code that has no Context. Until onCreate has run, the getters return null or 0.
 */
package com.torbetix.ai.app.base;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Process;
import android.support.multidex.MultiDexApplication;

import java.util.LinkedList;
import java.util.List;

public class BaseApp extends MultiDexApplication {
    public static List<Activity> activities = new LinkedList<>();
    private static Context appContext;
    private static Handler mainHandler = null;
    private static long threadId = 0;

    public BaseApp() {
    }

    public static Context getContext() {
        return appContext;
    }

    public static Handler getHandler() {
        return mainHandler;
    }

    public static long getThreadId() {
        return threadId;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        threadId = Process.myTid();
        // A Handler built with no looper argument binds to the current thread's looper, which is
        // the main thread because onCreate runs there.
        mainHandler = new Handler();
    }
}
