// Stand-in for China Mobile SSO SDK com.cmic.sso.sdk.auth.TokenListener: token request finished.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(int code, JSONObject result);
}
