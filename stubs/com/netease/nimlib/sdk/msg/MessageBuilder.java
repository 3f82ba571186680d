// Stand-in for NetEase IM com.netease.nimlib.sdk.msg.MessageBuilder: builds messages from the logged-in
// account for the in-process store.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.LocalImServer;
import com.netease.nimlib.LocalMessage;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return new LocalMessage(sessionId, sessionType, LocalImServer.get().currentAccount(), text, System.currentTimeMillis());
    }

    /** An anchor for history queries; time 0 stands for "now". */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return new LocalMessage(sessionId, sessionType, LocalImServer.get().currentAccount(), "", time);
    }
}
