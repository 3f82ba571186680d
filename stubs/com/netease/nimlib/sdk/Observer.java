// Stand-in for NetEase IM com.netease.nimlib.sdk.Observer (the served SDK loads native code): event callback.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
