/*
 * Sets a process-wide default uncaught-exception handler that logs the throwable, writes the
 * thread name and stack trace to a timestamped text file, and then passes the exception to
 * whatever handler was in place before. Crashes are only caught after init runs. The previous
 * handler is read once, at init time. A handler that other code sets later replaces this one
 * entirely.
 */
package com.torbetix.ai.voice.util;

import android.content.Context;

import com.torbetix.ai.util.FileUtils;
import com.torbetix.ai.util.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Logs uncaught exceptions and keeps each one's stack trace in a file under
 * FileUtils.getTspyaiDir()/crash; the exception then goes on to the handler that was there
 * before, so the app still stops as usual.
 */
public class CrashUtils {

    /**
     * The handler in place when init ran. It may be null, and then nothing more happens after the
     * file is written.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Read and written only inside the synchronized init, so two threads cannot both install the
     * handler.
     */
    private static boolean installed = false;

    /**
     * Installs the handler once per process; later calls change nothing.
     */
    public static synchronized void init(Context context) {
        if (installed) {
            return;
        }
        installed = true;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            LogUtils.logError("Crash", "uncaught exception in " + thread.getName(), throwable);
            saveCrash(thread, throwable);
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
        });
    }

    private static void saveCrash(Thread thread, Throwable throwable) {
        // Milliseconds are part of the name, so two crashes in the same second get different
        // files. Locale.US keeps the digits ASCII.
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        File dir = new File(FileUtils.getTspyaiDir(), "crash");
        // The result is ignored. If the directory cannot be made, FileWriter throws and the catch
        // below handles it.
        dir.mkdirs();
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".txt")))) {
            writer.println("thread: " + thread.getName());
            throwable.printStackTrace(writer);
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
    }
}
