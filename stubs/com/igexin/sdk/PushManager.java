// Stand-in for Getui com.igexin.sdk.PushManager (the push SDK is not served): keeps the registration, the
// client id and the bound alias. It is also the push server that the backend stand-in calls: deliver() hands
// a pass-through message to an alias (or to the whole app), which reaches the registered GTIntentService
// when the alias is the bound one.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private Class<?> pushServiceClass;
    private Class<? extends GTIntentService> intentServiceClass;
    private String clientId;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Starts the client: the client id is made once per installation and kept. */
    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        this.context = context.getApplicationContext();
        // Only stored: Getui starts this push service here, but this stub starts nothing.
        this.pushServiceClass = userServiceClass;
        SharedPreferences sp = this.context.getSharedPreferences("getui_client", Context.MODE_PRIVATE);
        clientId = sp.getString("cid", null);
        // Getui also reports the client id to onReceiveClientId; this stub never calls it.
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("cid", clientId).apply();
        }
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> userIntentServiceClass) {
        this.context = context.getApplicationContext();
        this.intentServiceClass = userIntentServiceClass;
    }

    public synchronized boolean bindAlias(Context context, String alias) {
        // Only records the alias. Getui sends a request and reports the result to
        // onReceiveCommandResult as a BindAliasCmdMessage; this stub does neither.
        this.alias = alias;
        return true;
    }

    /** Drops the binding when it is this alias. */
    public synchronized boolean unBindAlias(Context context, String alias, boolean isSeft) {
        // isSeft is ignored here; in Getui it limits the unbind to this client.
        if (TextUtils.equals(this.alias, alias)) {
            this.alias = null;
        }
        return true;
    }

    /** Reports an action on a received message; needs the task and message ids it came with. */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return !TextUtils.isEmpty(taskid) && !TextUtils.isEmpty(messageid);
    }

    /**
     * Delivers a pass-through message for alias, or for every client of the app when alias is null: when
     * alias is the bound one and an intent service is registered, a new instance of that service with the
     * app context attached gets onReceiveMessageData on the calling thread. Returns whether it was delivered.
     */
    public boolean deliver(String alias, byte[] payload) {
        Class<? extends GTIntentService> serviceClass;
        String cid;
        Context app;
        synchronized (this) {
            if (alias != null && !alias.equals(this.alias) || intentServiceClass == null) {
                return false;
            }
            serviceClass = intentServiceClass;
            cid = clientId;
            app = context;
        }
        GTIntentService service;
        try {
            service = serviceClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + serviceClass.getName(), e);
        }
        service.attach(app);
        String taskId = UUID.randomUUID().toString().replace("-", "");
        String messageId = UUID.randomUUID().toString().replace("-", "");
        GTTransmitMessage msg = new GTTransmitMessage(appId(app), taskId, messageId, app.getPackageName(), cid, payload);
        service.onReceiveMessageData(app, msg);
        return true;
    }

    /** The Getui app id the app declares as PUSH_APPID meta-data in its manifest. */
    private static String appId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            return meta == null ? null : meta.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
