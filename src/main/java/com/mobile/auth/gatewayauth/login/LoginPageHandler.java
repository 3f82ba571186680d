/*
 * Auth helper subclass with a single native method that takes the login auth activity; the library
 * loads when the class initializes.
 */
package com.mobile.auth.gatewayauth.login;

import com.cmic.sso.sdk.activity.LoginAuthActivity;
import com.mobile.auth.gatewayauth.BaseAuthHelper;

public class LoginPageHandler extends BaseAuthHelper {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }

 public native void a(LoginAuthActivity activity);
}
