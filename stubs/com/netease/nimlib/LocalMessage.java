// Stand-in for the NetEase IM SDK's message implementation: a P2P message kept by the in-process store
// (LocalImServer). Each party holds its own copy, so status and read state are per account.
package com.netease.nimlib;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.UUID;

public class LocalMessage implements IMMessage {
    final String uuid;
    final String sessionId;
    final SessionTypeEnum sessionType;
    String fromAccount;
    final String content;
    long time;
    MsgStatusEnum status;
    CustomMessageConfig config;
    String pushContent;

    public LocalMessage(String sessionId, SessionTypeEnum sessionType, String fromAccount, String content, long time) {
        this(UUID.randomUUID().toString(), sessionId, sessionType, fromAccount, content, time);
    }

    private LocalMessage(String uuid, String sessionId, SessionTypeEnum sessionType, String fromAccount, String content, long time) {
        this.uuid = uuid;
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.fromAccount = fromAccount;
        this.content = content;
        this.time = time;
    }

    /** The receiver's copy: same id, sender and time, filed under the sender's session. */
    LocalMessage copyFor(String receiverSessionId) {
        LocalMessage copy = new LocalMessage(uuid, receiverSessionId, sessionType, fromAccount, content, time);
        copy.config = config;
        copy.pushContent = pushContent;
        return copy;
    }

    @Override
    public String getUuid() {
        return uuid;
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
    public MsgStatusEnum getStatus() {
        return status;
    }

    @Override
    public void setConfig(CustomMessageConfig config) {
        this.config = config;
    }

    @Override
    public void setPushContent(String pushContent) {
        this.pushContent = pushContent;
    }
}
