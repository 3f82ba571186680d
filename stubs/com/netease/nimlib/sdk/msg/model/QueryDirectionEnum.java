// Stand-in for NetEase IM com.netease.nimlib.sdk.msg.model.QueryDirectionEnum: history query direction
// from the anchor message.
package com.netease.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD,
    QUERY_NEW
}
