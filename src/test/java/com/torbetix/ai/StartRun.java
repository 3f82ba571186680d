/*
 * One test that walks from the launcher activity through the next screens, printing each screen's
 * class name and visible texts, and stops the server whatever happens.
 */
package com.torbetix.ai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What StartApp runs: launcher activity, splash, agreement, main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
    @Test
    public void start() throws Exception {
        // Calling server first starts it and sets the app's server address before any activity
        // runs.
        System.out.println("backend stand-in at " + AppRun.server().baseUrl());
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage("com.torbetix.ai");
            Activity screen = AppRun.launch(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
            show(screen);
            // Advances looper time by 1500 ms so a delayed start from the first screen fires.
            AppRun.pass(1500);
            screen = AppRun.next(screen);
            show(screen);
            View agree = screen.findViewById(R.id.btn_agree);
            // Only a screen with an agree button leads further; otherwise the run ends after two
            // screens.
            if (agree != null) {
                System.out.println("> agree");
                agree.performClick();
                screen = AppRun.next(screen);
                // Real time for the next screen's network replies to arrive before its text is
                // printed.
                AppRun.settle(1500);
                show(screen);
            }
        } finally {
            AppRun.stopServer();
        }
    }

    private static void show(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + " ===");
        System.out.print(AppRun.screenText(screen));
    }
}
