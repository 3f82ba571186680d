// Stand-in for QQ open SDK com.tencent.tauth.Tencent (the SDK is not served, and no QQ app runs here): login
// answers at once for this device's QQ account, whose open id is made once per app id and kept; shares
// complete at once. No QQ activity is ever started, so no activity result is pending.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {
    /** QQ access tokens last 90 days. */
    private static final String EXPIRES_IN = "7776000";

    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context.getApplicationContext();
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    /** Logs this device's QQ account into the app and hands onComplete the reply: openid, access_token, expires_in. */
    public int login(Activity activity, String scope, IUiListener listener) {
        // The scope is ignored and no consent screen appears, unlike the QQ SDK.
        SharedPreferences sp = context.getSharedPreferences("qq_account", Context.MODE_PRIVATE);
        String key = "openid_" + token.getAppId();
        String openId = sp.getString(key, null);
        if (openId == null) {
            openId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            sp.edit().putString(key, openId).apply();
        }
        String accessToken = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        try {
            JSONObject response = new JSONObject();
            response.put("ret", 0);
            response.put("openid", openId);
            response.put("access_token", accessToken);
            response.put("expires_in", EXPIRES_IN);
            listener.onComplete(response);
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
        return 0;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Always false here; the QQ SDK returns true for its own request codes and passes the
        // result to the listener.
        return false;
    }

    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    /** Share to a QQ friend. */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(listener);
    }

    /** Share to QZone. */
    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(listener);
    }

    private void share(IUiListener listener) {
        try {
            // Params are ignored and onComplete runs before the share call returns; the QQ SDK
            // opens QQ and reports later.
            listener.onComplete(new JSONObject().put("ret", 0));
        } catch (JSONException e) {
            listener.onError(new UiError(-4, e.getMessage(), null));
        }
    }
}
