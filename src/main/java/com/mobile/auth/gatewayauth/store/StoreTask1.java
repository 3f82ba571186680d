/*
 * Runnable whose run body executes entirely in native code.
 */
package com.mobile.auth.gatewayauth.store;

class StoreTask1 implements Runnable {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }

 @Override
 public native void run();
}
