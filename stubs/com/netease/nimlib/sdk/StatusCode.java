// Stand-in for NetEase IM com.netease.nimlib.sdk.StatusCode: the client's online status.
package com.netease.nimlib.sdk;

/**
 * NetEase's StatusCode has more states than these five, including network ones.
 */
public enum StatusCode {
    UNLOGIN,
    LOGINING,
    LOGINED,
    PWD_ERROR,
    /** Logged out because the account logged in on another device. */
    KICKOUT;

    /** True when the client will not log in again by itself and the user must log in. */
    public boolean wontAutoLogin() {
        return this == PWD_ERROR || this == KICKOUT;
    }
}
