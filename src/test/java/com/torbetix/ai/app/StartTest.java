/*
 * Drives the app from its launcher entry through the splash, agreement and main screens, and
 * checks that the agreement screen appears only on the first start while a later start opens the
 * main screen directly. Both starts go through startFromLauncher, and their order matters: the
 * agree click during the first start decides where the second one lands.
 */
package com.torbetix.ai.app;

import android.app.Activity;
import android.content.Intent;

import com.torbetix.ai.AppRun;
import com.torbetix.ai.R;
import com.torbetix.ai.ui.activity.AgrActivity;
import com.torbetix.ai.ui.activity.MainActivity;
import com.torbetix.ai.ui.activity.StartUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Resolves the launcher intent and asserts that it targets the splash screen. It then launches
     * that screen, advances time by 1500 ms so the splash can start its successor, and returns the
     * activity the splash started.
     */
    private Activity startFromLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.torbetix.ai");
        assertEquals(StartUpActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = AppRun.launch(StartUpActivity.class, launch);
        AppRun.pass(1500);
        return AppRun.next(splash);
    }

    @Test
    public void firstStartAsksForAgreementThenOpensMainAndNextStartGoesStraightToMain() {
        AppRun.begin();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        Activity agreement = startFromLauncher();
        assertEquals(AgrActivity.class, agreement.getClass());

        agreement.findViewById(R.id.btn_agree).performClick();
        Activity main = AppRun.next(agreement);
        assertEquals(MainActivity.class, main.getClass());
        String screen = AppRun.screenText(main);
        for (String tab : new String[]{"首页", "收藏", "消息", "订单", "我的"})
            assertTrue(tab, screen.contains(tab));

        // The same launcher path a second time; after the agree click it now ends on the main
        // screen.
        assertEquals(MainActivity.class, startFromLauncher().getClass());

        // back pressed during the splash: nothing opens after it
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.torbetix.ai");
        // Built with a controller rather than through startFromLauncher, so back can be pressed
        // and the splash destroyed before the 1500 ms have passed.
        ActivityController<StartUpActivity> splash = Robolectric.buildActivity(StartUpActivity.class, launch).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        AppRun.pass(1500);
        // Passes only if the splash started nothing at all once back was pressed and it was
        // destroyed.
        assertNull(Shadows.shadowOf(splash.get()).getNextStartedActivity());
    }
}
