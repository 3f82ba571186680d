// Stand-in for NetEase IM com.netease.nimlib.sdk.msg.model.IMMessage: a chat message.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;

import java.io.Serializable;

/**
 * Only a few of NetEase's IMMessage methods exist here.
 */
public interface IMMessage extends Serializable {
    String getUuid();

    String getFromAccount();

    String getContent();

    long getTime();

    MsgStatusEnum getStatus();

    void setConfig(CustomMessageConfig config);

    void setPushContent(String pushContent);
}
