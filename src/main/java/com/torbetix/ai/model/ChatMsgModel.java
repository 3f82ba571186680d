/*
 * Carries one chat message as string fields plus an integer message type, with plain getters and
 * setters. Every string starts empty rather than null, and msg_type starts at 0. The class does
 * nothing beyond storing the values it is given.
 */
package com.torbetix.ai.model;

public class ChatMsgModel {
    /**
     * json_extend is held as raw text; nothing in this class parses it.
     */
    private String sender_nick_name = "", geter_nick_name = "", msg_content = "", v_title = "",
            v_url = "", v_remark = "", tg_content = "", json_extend = "", infor_phone = "";
    /**
     * No type values are defined in this class; the field reads 0 until set.
     */
    private int msg_type;

    public String getGeter_nick_name() {
        return geter_nick_name;
    }

    public String getInfor_phone() {
        return infor_phone;
    }

    public String getJson_extend() {
        return json_extend;
    }

    public String getMsg_content() {
        return msg_content;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public String getSender_nick_name() {
        return sender_nick_name;
    }

    public String getTg_content() {
        return tg_content;
    }

    public String getV_remark() {
        return v_remark;
    }

    public String getV_title() {
        return v_title;
    }

    public String getV_url() {
        return v_url;
    }

    public void setGeter_nick_name(String geter_nick_name) {
        this.geter_nick_name = geter_nick_name;
    }

    /**
     * The phone is kept as a string here, unlike the long phone fields in other models.
     */
    public void setInfor_phone(String infor_phone) {
        this.infor_phone = infor_phone;
    }

    /**
     * Stores the text as given, with no check that it is valid JSON.
     */
    public void setJson_extend(String json_extend) {
        this.json_extend = json_extend;
    }

    public void setMsg_content(String msg_content) {
        this.msg_content = msg_content;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public void setSender_nick_name(String sender_nick_name) {
        this.sender_nick_name = sender_nick_name;
    }

    public void setTg_content(String tg_content) {
        this.tg_content = tg_content;
    }

    public void setV_remark(String v_remark) {
        this.v_remark = v_remark;
    }

    public void setV_title(String v_title) {
        this.v_title = v_title;
    }

    public void setV_url(String v_url) {
        this.v_url = v_url;
    }
}
