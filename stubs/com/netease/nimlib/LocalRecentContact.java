// Stand-in for the NetEase IM SDK's recent-contact implementation: one conversation of an account in the
// in-process store (LocalImServer). Observers and queries get copies.
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

class LocalRecentContact implements RecentContact {
    final String contactId;
    String fromAccount;
    String content;
    long time;
    int unreadCount;
    String recentMessageId;
    MsgStatusEnum msgStatus;

    LocalRecentContact(String contactId) {
        this.contactId = contactId;
    }

    void update(LocalMessage message) {
        fromAccount = message.fromAccount;
        content = message.content;
        time = message.time;
        recentMessageId = message.uuid;
        msgStatus = message.status;
    }

    LocalRecentContact copy() {
        LocalRecentContact copy = new LocalRecentContact(contactId);
        copy.fromAccount = fromAccount;
        copy.content = content;
        copy.time = time;
        copy.unreadCount = unreadCount;
        copy.recentMessageId = recentMessageId;
        copy.msgStatus = msgStatus;
        return copy;
    }

    @Override
    public String getContactId() {
        return contactId;
    }

    @Override
    public String getFromAccount() {
        return fromAccount;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public long getTime() {
        return time;
    }

    @Override
    public int getUnreadCount() {
        return unreadCount;
    }

    @Override
    public String getRecentMessageId() {
        return recentMessageId;
    }

    @Override
    public void setMsgStatus(MsgStatusEnum status) {
        msgStatus = status;
    }
}
