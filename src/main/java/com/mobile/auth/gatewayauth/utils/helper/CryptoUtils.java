/*
 * Has no members beyond a static block that loads the native library.
 */
package com.mobile.auth.gatewayauth.utils.helper;

public class CryptoUtils {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }
}
