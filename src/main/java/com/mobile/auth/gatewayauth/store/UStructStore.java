/*
 * All methods are native: a static one takes a Context and is declared to return UStructStore, and
 * two instance overloads take a UStruct, one with an access code and app id.
 */
package com.mobile.auth.gatewayauth.store;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.UStruct;

public class UStructStore {
 static {
  System.loadLibrary("alicomphonenumberauthsdk-log-release_alijtca_plus");
 }

 public static native UStructStore a(Context context);

 public native void a(UStruct uStruct);

 public native void a(UStruct uStruct, String accessCode, String appId);
}
