// Stand-in for NetEase IM com.netease.nimlib.sdk.uinfo.model.UserInfo: user data type returned by a
// UserInfoProvider.
package com.netease.nimlib.sdk.uinfo.model;

import java.io.Serializable;

public interface UserInfo extends Serializable {
}
