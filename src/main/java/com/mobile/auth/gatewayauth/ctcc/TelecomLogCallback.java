/*
 * Implements the telecom library interface g with two native overloads, one of which adds a
 * Throwable; the library loads when the class initializes.
 */
package com.mobile.auth.gatewayauth.ctcc;

import cn.com.chinatelecom.gateway.lib.g;

class TelecomLogCallback implements g {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }

 @Override
 public native void a(String tag, String msg);

 @Override
 public native void a(String tag, String msg, Throwable throwable);
}
