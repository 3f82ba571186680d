// Stand-in for NetEase IM com.netease.nimlib.sdk.msg.model.RecentContact: one conversation of the
// recent-contacts list with its latest message and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

/**
 * Only a few of NetEase's RecentContact methods exist here.
 */
public interface RecentContact {
    String getContactId();

    String getFromAccount();

    String getContent();

    long getTime();

    int getUnreadCount();

    String getRecentMessageId();

    void setMsgStatus(MsgStatusEnum status);
}
