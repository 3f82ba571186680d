/*
 * Builds and posts notifications on one high-importance channel. The constructor gets the
 * NotificationManager and, on Android O and later, registers the channel that notifications on
 * those versions must name. sendNotification then checks the user setting, takes a fresh id from
 * the static counter, wraps the caller's intent in a PendingIntent and posts the notification
 * under that id.
 */
package com.torbetix.ai.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.torbetix.ai.R;

/**
 * Posts the app's notifications (chat messages, new orders, appeals, system messages), unless the
 * "新消息通知" setting (SPUtils "set_new_message", on by default) is off.
 */
public class NotificationUtils {

    /**
     * The same id is used to create the channel and in every builder, so the two must stay equal.
     */
    private static final String CHANNEL_ID = "tspyai_message";

    /**
     * Each notification gets its own id, so a new one does not replace the last, and its own
     * request code, so its PendingIntent keeps its own extras.
     */
    private static int nextId = 1;

    private Context context;
    private NotificationManager manager;

    public NotificationUtils(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again changes nothing.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Tapping the notification starts clickIntent (an activity) and removes the notification.
     */
    public void sendNotification(String title, String content, Intent clickIntent) {
        if (!SPUtils.getInstance(context).getBoolean("set_new_message", true)) {
            return;
        }
        int id;
        // The counter is static and shared by all instances, so it is read and incremented under
        // the class lock; two threads posting at once then never get the same id.
        synchronized (NotificationUtils.class) {
            id = nextId++;
        }
        // FLAG_UPDATE_CURRENT would overwrite the extras of a matching pending intent, but the
        // fresh request code leaves none to match.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, id, clickIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // Auto-cancel removes the notification when it is tapped, and DEFAULT_ALL asks for the
        // default sound, vibration and lights.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis());
        manager.notify(id, builder.build());
    }
}
