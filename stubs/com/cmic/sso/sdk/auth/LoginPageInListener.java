// Stand-in for China Mobile SSO SDK com.cmic.sso.sdk.auth.LoginPageInListener: login page shown.
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface LoginPageInListener {
    void onLoginPageInComplete(String code, JSONObject result);
}
