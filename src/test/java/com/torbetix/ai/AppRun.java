/*
 * Starts an in-process backend server once per JVM, points the app at it through a system
 * property, and resets the app's static singletons before each test. Activities are launched with
 * Robolectric, and the next started activity is followed through its intent. await polls the main
 * looper in real time while background threads reply. Helpers read screen, toast and notification
 * text and post JSON to the server directly.
 */
package com.torbetix.ai;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app as its host does, for the tests and the start: the backend stand-in on loopback
 * with the app pointed at it, activities started through their intents, the main looper driven
 * while the network threads answer.
 */
public final class AppRun {
    /**
     * Created lazily by server and kept across tests until stopServer.
     */
    private static BackendServer server;

    private AppRun() {
    }

    /** Starts the backend stand-in once and points the app at it (the "torbetix.server" setting). */
    /** Call first in each test: a fresh start against the backend stand-in. */
    public static BackendServer begin() {
        // Statics are reset before the server is looked up, so nothing the test does runs against
        // a previous test's singletons.
        fresh();
        return server();
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (java.io.IOException e) {
                // Wrapped as unchecked so tests need not declare IOException.
                throw new IllegalStateException(e);
            }
            // Set only when the server first starts; later calls keep the same address.
            System.setProperty("torbetix.server", server.baseUrl());
        }
        return server;
    }

    /**
     * Each test has a new Application: drop the singletons that keep the previous one's context
     * (preferences, receivers), as a new process would start without them.
     */
    public static void fresh() {
        for (Class<?> cls : new Class<?>[]{com.torbetix.ai.util.SPUtils.class, com.torbetix.ai.util.SPMainUtils.class,
                com.torbetix.ai.manager.BroadcastManager.class, com.torbetix.ai.util.GlobalOnItemClickManagerUtils.class}) {
            for (java.lang.reflect.Field field : cls.getDeclaredFields()) {
                // Only static fields whose type is the class itself, the singleton holders, are
                // cleared; other statics keep their values.
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == cls) set(field, null);
            }
        }
        // the last accepted tap, on this test's clock
        set(staticField(com.torbetix.ai.util.ClickUtil.class, "lastClickTime"), Long.MIN_VALUE / 2);
    }

    private static java.lang.reflect.Field staticField(Class<?> cls, String name) {
        try {
            // A renamed field fails at once rather than leaving old state in place.
            return cls.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(java.lang.reflect.Field field, Object value) {
        try {
            // Needed for private fields; the null target works because only static fields are set.
            field.setAccessible(true);
            field.set(null, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized void stopServer() {
        if (server != null) server.stop();
        // Cleared so the next server call starts a fresh one.
        server = null;
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // setup drives the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the given one asked for last, or returns null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        // Intents started from the application context land on the application's shadow rather
        // than the activity's, so both are checked; getNextStartedActivity consumes the intent it
        // returns.
        if (intent == null) intent = Shadows.shadowOf(from.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        try {
            // The intent must name an explicit component, since its class name is loaded
            // reflectively.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in through LoginActivity as a user would, and waits until the session is stored. */
    public static void login(String phone, String password) {
        // Granted before launch so the screen starts with the permission already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        Activity login = launch(com.torbetix.ai.ui.activity.LoginActivity.class, new Intent());
        ((TextView) login.findViewById(R.id.et_name)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // Fails with the phone in the message if the stored user guid does not match within ten
        // seconds.
        if (!await(() -> phone.equals(com.torbetix.ai.util.UIUtils.getUserGuid())))
            throw new AssertionError("login failed for " + phone);
    }

    /** Posts to the backend stand-in as the logged-in session does, or as the session the values name. */
    public static JSONObject post(String ep, Object... nameValues) {
        JSONObject p = new JSONObject();
        // Session fields are put first, so a pair naming user_phone or token_num replaces them;
        // the values alternate a String name and its value.
        p.put("user_phone", com.torbetix.ai.util.UIUtils.getUserGuid());
        p.put("token_num", com.torbetix.ai.util.UIUtils.getTokenNum());
        for (int i = 0; i < nameValues.length; i += 2) p.put((String) nameValues[i], nameValues[i + 1]);
        try {
            // An endpoint such as user/reg is posted to baseUrl/maventsvoice/user/reg.do.
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/maventsvoice/" + ep + ".do").openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(p.toJSONString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                // The reply must be JSON; a failed connection or an error status becomes an
                // AssertionError.
                return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the notifications the app has raised, oldest first. */
    public static List<String> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> texts = new ArrayList<>();
        for (Notification n : Shadows.shadowOf(nm).getAllNotifications())
            texts.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        return texts;
    }

    /** Drives the main looper until the condition holds, for at most ten seconds. */
    public static boolean await(BooleanSupplier condition) {
        return await(condition, 10000);
    }

    /** Drives the main looper for the given time, while the network threads answer. */
    public static void settle(long millis) {
        // The condition never holds, so the whole time is spent.
        await(() -> false, millis);
    }

    private static boolean await(BooleanSupplier condition, long millis) {
        // Timed in wall-clock milliseconds, not looper time, since background threads need real
        // time to answer.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Runs every task due on the main looper before each check, so callbacks posted by
            // network threads take effect.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                // Sleeps between polls so other threads can progress; an interrupt ends the wait
                // with false.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Lets time pass on the main looper, e.g. a splash delay. */
    public static void pass(long millis) {
        // Advances the looper's own clock and runs the tasks due in that span, without waiting in
        // real time.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The texts that the screen shows, one visible TextView (or button) a line. */
    public static String screenText(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The texts that a view and its visible children show, one a line. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The text of the latest toast, "" if none: the app's toasts carry it in a custom view. */
    public static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return "";
        // Trimmed to drop the newline that collect adds after each text.
        return toast.getView() == null ? String.valueOf(ShadowToast.getTextOfLatestToast()) : text(toast.getView()).trim();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view is skipped with all its children; texts come in depth-first child
        // order, empty ones left out.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
