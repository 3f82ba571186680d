/*
 * LitePal row holding one phrase's text in val; saving and deleting come from LitePalSupport. The
 * int id reads 0 until save() runs.
 */
package com.torbetix.ai.model;

import org.litepal.crud.LitePalSupport;

/**
 * A quick chat phrase, stored in the LitePal table QuickMsgModel; id is the row id, set by save().
 */
public class QuickMsgModel extends LitePalSupport {
    private int id;
    private String val;

    public int getId() {
        return id;
    }

    public String getVal() {
        return val;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
