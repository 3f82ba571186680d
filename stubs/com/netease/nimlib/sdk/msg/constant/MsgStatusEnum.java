// Stand-in for NetEase IM com.netease.nimlib.sdk.msg.constant.MsgStatusEnum: state of a message.
package com.netease.nimlib.sdk.msg.constant;

/**
 * NetEase's enum also has draft and sending.
 */
public enum MsgStatusEnum {
    success,
    fail,
    read,
    unread
}
