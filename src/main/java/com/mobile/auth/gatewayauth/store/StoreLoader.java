/*
 * Exposes one static synchronized native method, so concurrent calls are serialized on the class.
 */
package com.mobile.auth.gatewayauth.store;

import android.content.Context;

public class StoreLoader {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }

 public static native synchronized void a(Context context);
}
