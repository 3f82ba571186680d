/*
 * Holds one voice entry as a plain mutable bean whose accessors store and return values without
 * checks. Unset String and BigInteger fields are null, and the int fields are 0.
 */
package com.torbetix.ai.model;

import java.math.BigInteger;

public class VoiceInfoModel {

    /**
     * pending, voice_type and voice_num are unchecked ints, so any value, including a negative
     * one, is accepted.
     */
    private int pending;
    private int voice_type;
    private int voice_num;
    /**
     * The phone is stored as a BigInteger, unlike the long used by the other user models.
     * Converting it with longValue() keeps only the low 64 bits, so a value past Long.MAX_VALUE,
     * such as 2^63, wraps to the negative long -2^63.
     */
    private BigInteger user_phone;
    private String user_name;
    private String voice_name;
    private String voice_remark;
    private String voice_title;
    private String create_datetime;

    public String getCreate_datetime() {
        return create_datetime;
    }

    public int getPending() {
        return pending;
    }

    public String getUser_name() {
        return user_name;
    }

    public BigInteger getUser_phone() {
        return user_phone;
    }

    public String getVoice_name() {
        return voice_name;
    }

    public int getVoice_num() {
        return voice_num;
    }

    public String getVoice_remark() {
        return voice_remark;
    }

    public String getVoice_title() {
        return voice_title;
    }

    public int getVoice_type() {
        return voice_type;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public void setPending(int pending) {
        this.pending = pending;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_phone(BigInteger user_phone) {
        this.user_phone = user_phone;
    }

    public void setVoice_name(String voice_name) {
        this.voice_name = voice_name;
    }

    public void setVoice_num(int voice_num) {
        this.voice_num = voice_num;
    }

    public void setVoice_remark(String voice_remark) {
        this.voice_remark = voice_remark;
    }

    public void setVoice_title(String voice_title) {
        this.voice_title = voice_title;
    }

    public void setVoice_type(int voice_type) {
        this.voice_type = voice_type;
    }


}
