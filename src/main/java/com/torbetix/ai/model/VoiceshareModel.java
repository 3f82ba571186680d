/*
 * Describes one shared voice entry as a plain bean of an id, classification codes, owner details,
 * a count and a file name. Its accessors pass values through unchanged. It has no persistence base
 * class; ints and the long phone default to 0, and strings default to null.
 */
package com.torbetix.ai.model;

public class VoiceshareModel {

    /**
     * id defaults to 0, so an instance that was never given an id cannot be told apart from a row
     * whose id is 0.
     */
    private int id;
    /**
     * The four classification codes are plain ints. Nothing here limits or defines their values,
     * so their setters accept any int.
     */
    private int voice_type;
    private int voice_subject_matter;
    private int voice_dialect;
    private int voice_language;
    /**
     * The phone is a primitive long, matching UserInfoModel and UserSearchModel but not the
     * BigInteger used in VoiceInfoModel.
     */
    private long user_phone;
    private String user_name;
    private String voice_name;
    private String create_datetime;
    private String voice_remark;
    /**
     * Only a name is held here, with no separate path field like the one SystemInfo has.
     */
    private String file_name;
    /**
     * This is an int with no lower bound, so negative counts are accepted, and it reads 0 until
     * set.
     */
    private int voice_num;

    public String getCreate_datetime() {
        return create_datetime;
    }

    public String getFile_name() {
        return file_name;
    }

    public int getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public long getUser_phone() {
        return user_phone;
    }

    public int getVoice_dialect() {
        return voice_dialect;
    }

    public int getVoice_language() {
        return voice_language;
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

    public int getVoice_subject_matter() {
        return voice_subject_matter;
    }

    public int getVoice_type() {
        return voice_type;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_phone(long user_phone) {
        this.user_phone = user_phone;
    }

    public void setVoice_dialect(int voice_dialect) {
        this.voice_dialect = voice_dialect;
    }

    public void setVoice_language(int voice_language) {
        this.voice_language = voice_language;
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

    public void setVoice_subject_matter(int voice_subject_matter) {
        this.voice_subject_matter = voice_subject_matter;
    }

    public void setVoice_type(int voice_type) {
        this.voice_type = voice_type;
    }
}
