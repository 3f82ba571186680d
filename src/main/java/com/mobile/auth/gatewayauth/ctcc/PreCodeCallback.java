/*
 * Passes each telecom pre-login result string to native code; the library loads when the class
 * initializes.
 */
package com.mobile.auth.gatewayauth.ctcc;

import cn.com.chinatelecom.gateway.lib.PreCodeListener;

/**
 * 获取预登录结果
 */
class PreCodeCallback implements PreCodeListener {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }

 @Override
 public native void onResult(String result);
}
