// Stand-in for Getui com.igexin.sdk.message.BindAliasCmdMessage: result of a bind alias request (action 10010); code "0" is success.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends ResultCmdMessage {
    public BindAliasCmdMessage(String sn, String code) {
        super(10010, sn, code);
    }
}
