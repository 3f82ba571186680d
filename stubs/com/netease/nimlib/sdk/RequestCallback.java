// Stand-in for NetEase IM com.netease.nimlib.sdk.RequestCallback: result of an asynchronous request.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
