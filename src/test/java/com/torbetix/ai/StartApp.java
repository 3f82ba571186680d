/*
 * Runs StartRun under JUnit from a main method, prints each failure's stack trace, and exits with
 * 0 on success or 1 otherwise; System.exit ends the JVM despite threads left running.
 */
package com.torbetix.ai;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start (README): runs the app in its host, Robolectric, as Android would, from the
 * manifest's launcher activity, and prints the screens it reaches. Run in its own JVM, since
 * Robolectric leaves a non-daemon thread behind.
 */
public class StartApp {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartRun.class);
        for (Failure failure : result.getFailures()) System.out.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
