/*
 * Wraps the application Context's broadcast calls in one process-wide instance. registerReceiver
 * builds a filter for a single action, registers the receiver, and records it under that action.
 * unregisterReceiver later looks it up by action, removes it and unregisters it. Both
 * sendBroadcast overloads put their text under the extra key "String".
 */
package com.torbetix.ai.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

public class BroadcastManager {
    private static BroadcastManager instance;
    private Context context;
    private Map<String, BroadcastReceiver> receivers;

    private BroadcastManager(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived instance does
        // not hold on to a short-lived component.
        this.context = context.getApplicationContext();
        receivers = new HashMap<>();
    }

    public static BroadcastManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager(context);
                }
            }
        }
        return instance;
    }

    public void sendBroadcast(String action) {
        // Sends an empty string as the extra, so receivers always find the key.
        sendBroadcast(action, "");
    }

    public void registerReceiver(String action, BroadcastReceiver broadcastReceiver) {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(action);
            this.context.registerReceiver(broadcastReceiver, intentFilter);
            // Stored only after registration succeeds. A second receiver for the same action
            // replaces the map entry, so unregisterReceiver then reaches only the newer one.
            this.receivers.put(action, broadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendBroadcast(String action, String text) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("String", text);
        this.context.sendBroadcast(intent);
    }

    public void unregisterReceiver(String action) {
        if (this.receivers != null) {
            // The entry is removed before unregistering, so a repeated call for the same action
            // finds nothing and does nothing.
            BroadcastReceiver receiver = this.receivers.remove(action);
            if (receiver != null) {
                this.context.unregisterReceiver(receiver);
            }
        }
    }
}
