/*
 * Holds one manuscript's name, content, attached file, owner phone and creation time, plus a flag
 * kept only in memory.
 */
package com.torbetix.ai.model;

public class ManuScriptModel {
    private int id;
    private String doc_name = "", doc_content = "", create_datetime = "";
    /**
     * Unlike the other strings, this starts as null, and the phone is held as text rather than a
     * number.
     */
    private String user_phone;//手机号，注册账号
    private String attached_file = "";//附件

    /**
     * The transient modifier keeps this flag out of Java serialization and out of serializers that
     * honour that modifier.
     */
    private transient boolean isAdd =false;

    public String getAttached_file() {
        return attached_file;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public String getDoc_content() {
        return doc_content;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public int getId() {
        return id;
    }

    public String getUser_phone() {
        return user_phone;
    }

    /**
     * The accessors isAdd and setAdd give the bean property name add, not isAdd.
     */
    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setAttached_file(String attached_file) {
        this.attached_file = attached_file;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public void setDoc_content(String doc_content) {
        this.doc_content = doc_content;
    }

    public void setDoc_name(String doc_name) {
        this.doc_name = doc_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }
}
