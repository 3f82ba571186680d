/*
 * LitePal row with an id and the keyword text. Extending LitePalSupport gives it save() and the
 * other persistence calls, and LitePal maps the two fields to columns.
 */
package com.torbetix.ai.model;

import org.litepal.crud.LitePalSupport;

/**
 * A search keyword, stored in the LitePal table HistorySearchModel; the table is emptied on
 * log-out.
 */
public class HistorySearchModel extends LitePalSupport {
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
