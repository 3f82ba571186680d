// Stand-in for NetEase IM com.netease.nimlib.sdk.msg.constant.SessionTypeEnum: kind of conversation.
package com.netease.nimlib.sdk.msg.constant;

/**
 * NetEase's enum also has Team and other conversation kinds.
 */
public enum SessionTypeEnum {
    None,
    P2P
}
