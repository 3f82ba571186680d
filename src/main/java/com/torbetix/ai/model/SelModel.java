/*
 * Holds one selectable entry: a value, optional hint text, and an enabled flag that defaults to
 * true.
 */
package com.torbetix.ai.model;

public class SelModel {
    private String val, hintJson;
    private int id;
    private boolean isEnable=true;

    public SelModel() {
    }

    /**
     * Leaves hintJson null and isEnable true.
     */
    public SelModel(String val) {
        this.val = val;
    }

    /**
     * No constructor sets id, so it stays 0 until setId is called.
     */
    public SelModel(String val, String hintJson, boolean isEnable) {
        this.val = val;
        this.hintJson = hintJson;
        this.isEnable = isEnable;
    }

    public String getHintJson() {
        return hintJson;
    }

    public int getId() {
        return id;
    }

    public String getVal() {
        return val;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setHintJson(String hintJson) {
        this.hintJson = hintJson;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setVal(String val) {
        this.val = val;
    }
}
