// Stand-in for Getui com.igexin.sdk.PushService (the push SDK is not served): the push connection service
// the app names in PushManager.initialize. Nothing connects here; messages come from PushManager.deliver.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
