// Stand-in for NetEase IM com.netease.nimlib.sdk.msg.model.CustomMessageConfig: per-message storage
// options. The in-process store keeps every message in the history of both parties.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CustomMessageConfig implements Serializable {
    public boolean enableHistory = true;
    public boolean enableRoaming = true;
    public boolean enableSelfSync = true;
}
