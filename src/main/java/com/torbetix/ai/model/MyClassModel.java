/*
 * Plain LitePal entity with no logic of its own, so the meaning of type and num lives in the code
 * that fills and reads them. A label is identified by type and num together: type 2 with num 3 is
 * the language labelled 3, and val holds its text.
 */
package com.torbetix.ai.model;

import org.litepal.crud.LitePalSupport;

/**
 * A voice-type label, stored in the LitePal table MyClassModel (columns num, type, val) and also
 * parsed from UserInfoModel.user_voice_type. type 1 = subject matter, 2 = language, 3 = dialect
 * (4 = gender, built in memory only); num is the label's number within its type.
 */
public class MyClassModel extends LitePalSupport {
    private int num;
    private int type;
    private String val;

    public int getNum() {
        return num;
    }

    public int getType() {
        return type;
    }

    public String getVal() {
        return val;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
