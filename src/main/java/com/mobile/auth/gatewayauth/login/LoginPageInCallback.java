/*
 * Subclass of the ExceptionUtils callback that only loads the native library.
 */
package com.mobile.auth.gatewayauth.login;

import com.mobile.auth.gatewayauth.utils.ExceptionUtils;

class LoginPageInCallback extends ExceptionUtils.Callback {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }
}
