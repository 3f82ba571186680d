/*
 * Passes the login-page-entered notification, a code string and a JSON result, to native code.
 */
package com.mobile.auth.gatewayauth.login;

import com.cmic.sso.sdk.auth.LoginPageInListener;

import org.json.JSONObject;

class LoginPageInCompleteListener implements LoginPageInListener {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }

 @Override
 public native void onLoginPageInComplete(String code, JSONObject result);
}
