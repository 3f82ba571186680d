// Stand-in for the part of Getui's command results that the bind, unbind and set-tag results share:
// the request's serial number and the result code ("0" is success).
package com.igexin.sdk.message;

public class ResultCmdMessage extends GTCmdMessage {
    private final String sn;
    private final String code;

    ResultCmdMessage(int action, String sn, String code) {
        super(action);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
