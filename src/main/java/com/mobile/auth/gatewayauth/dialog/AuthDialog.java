/*
 * Dialog whose create, show and dismiss run in native code; the protected no-argument constructor
 * passes a null Context to Dialog.
 */
package com.mobile.auth.gatewayauth.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

public class AuthDialog extends Dialog {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }

 @Override
 protected native void onCreate(Bundle savedInstanceState);

 protected AuthDialog() {
  super((Context)null);
 }

 @Override
 public native void dismiss();

 @Override
 public native void show();
}
