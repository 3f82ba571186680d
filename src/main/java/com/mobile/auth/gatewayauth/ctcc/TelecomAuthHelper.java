/*
 * Extends the shared auth helper and only loads the native library when the class initializes.
 */
package com.mobile.auth.gatewayauth.ctcc;

import com.mobile.auth.gatewayauth.BaseAuthHelper;

public class TelecomAuthHelper extends BaseAuthHelper {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }
}
