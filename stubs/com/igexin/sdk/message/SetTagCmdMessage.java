// Stand-in for Getui com.igexin.sdk.message.SetTagCmdMessage: result of a set tag request (action 10009); code "0" is success.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends ResultCmdMessage {
    public SetTagCmdMessage(String sn, String code) {
        super(10009, sn, code);
    }
}
