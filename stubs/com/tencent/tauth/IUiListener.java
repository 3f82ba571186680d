// Stand-in for QQ open SDK com.tencent.tauth.IUiListener (the SDK is not served): outcome of a QQ call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
