// Stand-in for NetEase IM com.netease.nimlib.sdk.SDKOptions: options passed to NIMClient.init.
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class SDKOptions {
    public UserInfoProvider userInfoProvider;
}
