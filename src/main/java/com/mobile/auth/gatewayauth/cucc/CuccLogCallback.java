package com.mobile.auth.gatewayauth.cucc;

import com.unicom.xiaowo.login.b_2;

class CuccLogCallback implements b_2 {
 static {
  // Both log methods are native, so they need this library loaded first.
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }

 @Override
 public native void a(String tag, String msg);

 @Override
 public native void a(String tag, String msg, Throwable throwable);
}
