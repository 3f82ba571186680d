/*
 * Passes the token-completion result, an integer code and a JSON object, to native code.
 */
package com.mobile.auth.gatewayauth.login;

import com.cmic.sso.sdk.auth.TokenListener;

import org.json.JSONObject;

class TokenCompleteListener implements TokenListener {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }

 @Override
 public native void onGetTokenComplete(int code, JSONObject result);
}
