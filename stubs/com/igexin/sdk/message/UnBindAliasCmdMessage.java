// Stand-in for Getui com.igexin.sdk.message.UnBindAliasCmdMessage: result of a unbind alias request (action 10011); code "0" is success.
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends ResultCmdMessage {
    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011, sn, code);
    }
}
