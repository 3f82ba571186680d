/*
 * Has no members; initializing the class loads the native library.
 */
package com.mobile.auth.gatewayauth.store;

public class NativeBridge {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }
}
