/*
 * A lazily created singleton subclass of SPUtils bound to the "sp_main" store. It offers all of
 * SPUtils's methods on a store kept apart from the common one.
 */
package com.torbetix.ai.util;

import android.content.Context;

/**
 * A second SharedPreference store, "sp_main", for values that must outlive a log-out:
 * SPUtils.clear() empties "sp_common" only.
 */
public class SPMainUtils extends SPUtils {

    private static SPMainUtils instance;

    private SPMainUtils(Context context) {
        // The superclass constructor takes the name of the store to open.
        super(context, "sp_main");
    }

    public static SPMainUtils getInstance(Context context) {
        // Only the first context passed is kept, as in SPUtils.
        if (instance == null) {
            // The check is repeated under the class lock, so two threads calling at the same time
            // still create only one instance.
            synchronized (SPMainUtils.class) {
                if (instance == null) {
                    instance = new SPMainUtils(context);
                }
            }
        }
        return instance;
    }
}
