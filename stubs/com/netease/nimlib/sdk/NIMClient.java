// Stand-in for NetEase IM com.netease.nimlib.sdk.NIMClient (the served SDK loads native code): entry point
// to the in-process IM store LocalImServer, shared by every client in the JVM.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    /** With a LoginInfo the client logs in right away, as after an app restart. */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        // Context and options are unused here, while NetEase's init sets the SDK up from them.
        if (info != null) {
            LocalImServer.get().login(info);
        }
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(LocalImServer.get());
    }
}
