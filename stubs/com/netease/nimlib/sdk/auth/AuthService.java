// Stand-in for NetEase IM com.netease.nimlib.sdk.auth.AuthService: log in and out of the in-process IM store.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public interface AuthService {
    InvocationFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
