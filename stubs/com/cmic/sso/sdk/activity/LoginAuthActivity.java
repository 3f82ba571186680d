// Stand-in for China Mobile SSO SDK com.cmic.sso.sdk.activity.LoginAuthActivity (the SDK is not served):
// the SDK's one-click login page, a type only.
package com.cmic.sso.sdk.activity;

import android.app.Activity;

public class LoginAuthActivity extends Activity {
}
