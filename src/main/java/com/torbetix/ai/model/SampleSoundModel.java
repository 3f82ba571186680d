/*
 * Holds one voice sample's metadata: play count, type, language, dialect, subject, length, owner
 * and file. Three transient fields keep values only in memory next to the persisted ones. Getters
 * and setters exist for every field except saved.
 */
package com.torbetix.ai.model;

public class SampleSoundModel { //样本实体类
    /**
     * These are int codes whose meanings are not defined here, and each starts at 0.
     */
    private int id, play_num, voice_type, voice_language, voice_dialect
            , voice_num, voice_subject_matter, long_time;
    /**
     * The owner phone as a long, 0 until set.
     */
    private long user_phone;
    /**
     * All of these strings start as null.
     */
    private String voice_name, user_name, voice_remark, file_name, user_portrait, create_datetime;
    /**
     * A display text kept beside the voice_subject_matter code; it is filled only through its
     * setter.
     */
    private transient String voice_subject_matter_val;
    /**
     * Separate from id and set only through setWebid.
     */
    private transient int webid;
    /**
     * Has no getter or setter in this class. JsonMananger.toJson also strips a top-level "saved"
     * key from its output.
     */
    private transient boolean saved=false;



    public String getCreate_datetime() {
        return create_datetime;
    }

    public String getFile_name() {
        return file_name;
    }

    public int getId() {
        return id;
    }

    public int getLong_time() {
        return long_time;
    }

    public int getPlay_num() {
        return play_num;
    }

    public String getUser_name() {
        return user_name;
    }

    public long getUser_phone() {
        return user_phone;
    }

    public String getUser_portrait() {
        return user_portrait;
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

    public String getVoice_subject_matter_val() {
        return voice_subject_matter_val;
    }

    public int getVoice_type() {
        return voice_type;
    }

    public int getWebid() {
        return webid;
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

    /**
     * Stores the length as an int; no unit is defined here.
     */
    public void setLong_time(int long_time) {
        this.long_time = long_time;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_phone(long user_phone) {
        this.user_phone = user_phone;
    }

    public void setUser_portrait(String user_portrait) {
        this.user_portrait = user_portrait;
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

    /**
     * Setting this text does not change the voice_subject_matter code, and setting the code does
     * not change this text.
     */
    public void setVoice_subject_matter_val(String voice_subject_matter_val) {
        this.voice_subject_matter_val = voice_subject_matter_val;
    }

    public void setVoice_type(int voice_type) {
        this.voice_type = voice_type;
    }

    public void setWebid(int webid) {
        this.webid = webid;
    }
}
