/*
 * Returns an id for this device, using the system ANDROID_ID if there is one and a stored random
 * id otherwise.
 */
package com.torbetix.ai.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device id sent with log-ins (SystemInfo.systemimei).
 */
public class UniversalID {

    /**
     * The device's ANDROID_ID; without one, a random id made on first use and kept in SPMainUtils,
     * so it stays the same across log-outs.
     */
    public static String getUniqueId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SPMainUtils sp = SPMainUtils.getInstance(context);
        id = sp.getString("universal_id", "");
        if (TextUtils.isEmpty(id)) {
            // A random UUID with its dashes removed, which is 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            // The id is stored before it is returned, so every later call on a device without
            // ANDROID_ID returns the same id.
            sp.put("universal_id", id);
        }
        return id;
    }
}
