/*
 * Implements the library's LogCallback with two native overloads, one of which adds a Throwable;
 * the library loads when the class initializes.
 */
package com.mobile.auth.gatewayauth.cucc;

import com.unicom.xiaowo.login.LogCallback;

class CuccLogCallback implements LogCallback {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }

 @Override
 public native void a(String tag, String msg);

 @Override
 public native void a(String tag, String msg, Throwable throwable);
}
