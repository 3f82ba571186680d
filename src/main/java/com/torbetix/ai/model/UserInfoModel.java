/*
 * Describes one user's profile as a LitePal model: extending LitePalSupport lets LitePal map the
 * fields to a table and gives instances its save, update and delete calls. The getters and setters
 * only read and write fields, with no validation, so the ranges of codes such as gender, type or
 * state are left to callers. String fields start as empty strings and numeric fields as zero, so a
 * newly built object reads as blank rather than null. That holds only until a setter is given
 * null.
 */
package com.torbetix.ai.model;

import org.litepal.crud.LitePalSupport;

public class UserInfoModel extends LitePalSupport {

    /**
     * LitePal treats a field named id as the table's primary key.
     */
    private int id;

    /**
     * The empty-string default means getters return "" for unset text. A setter called with null
     * replaces it, so callers cannot rely on a non-null result.
     */
    private String user_name = "";

    /**
     * This is a primitive long, so an unset phone reads as 0 rather than null, and numeric storage
     * drops leading zeros.
     */
    private long user_phone;

    /**
     * This is kept as text, unlike user_phone, so any characters are accepted here.
     */
    private String user_customphone = "";

    private String user_email = "";

    /**
     * These are plain int codes with no bounds check. Because 0 is also the default, an unset
     * value cannot be told apart from an explicit 0.
     */
    private int user_gender;

    private int user_age;

    private String user_date = "";

    private String user_address = "";

    private String user_portrait = "";

    private int favorite_num;

    private String user_idcard = "";

    private String user_idcard_img1 = "";

    private String user_idcard_img2 = "";

    private String user_alipay = "";

    private String user_voice_type = "";

    private String user_remark = "";

    private String user_good = "";

    private String user_price = "";

    private int user_type;

    /**
     * The transient modifier keeps this field out of standard Java serialization, but its getter
     * and setter still read and write it normally.
     */
    private transient int user_adminadd;

    private String user_alipay_name = "";

    private int user_state;

    private int user_work_state;

    /**
     * This is also transient, so it is dropped in standard Java serialization even though it has
     * public accessors.
     */
    private transient int user_grade;

    private String user_update_datetime = "";

    /**
     * These are three separate star ratings stored as ints with no range limits, and their setters
     * accept any int, including negatives.
     */
    private int user_star_speed;

    private int user_star_quality;

    private int user_star_server;

    private transient boolean saved = false;

    /**
     * The no-argument constructor does nothing, so every field keeps its declared default: "" for
     * text and 0 for numbers.
     */
    public UserInfoModel() {

    }

    public int getFavorite_num() {
        return favorite_num;
    }

    public int getId() {
        return id;
    }

    public String getUser_address() {
        return user_address;
    }

    public int getUser_adminadd() {
        return user_adminadd;
    }

    public int getUser_age() {
        return user_age;
    }

    public String getUser_alipay() {
        return user_alipay;
    }

    public String getUser_alipay_name() {
        return user_alipay_name;
    }

    public String getUser_customphone() {
        return user_customphone;
    }

    public String getUser_date() {
        return user_date;
    }

    public String getUser_email() {
        return user_email;
    }

    public int getUser_gender() {
        return user_gender;
    }

    public String getUser_good() {
        return user_good;
    }

    public int getUser_grade() {
        return user_grade;
    }

    public String getUser_idcard() {
        return user_idcard;
    }

    public String getUser_idcard_img1() {
        return user_idcard_img1;
    }

    public String getUser_idcard_img2() {
        return user_idcard_img2;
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

    public String getUser_price() {
        return user_price;
    }

    public String getUser_remark() {
        return user_remark;
    }

    public int getUser_star_quality() {
        return user_star_quality;
    }

    public int getUser_star_server() {
        return user_star_server;
    }

    public int getUser_star_speed() {
        return user_star_speed;
    }

    public int getUser_state() {
        return user_state;
    }

    public int getUser_type() {
        return user_type;
    }

    public String getUser_update_datetime() {
        return user_update_datetime;
    }

    public String getUser_voice_type() {
        return user_voice_type;
    }

    public int getUser_work_state() {
        return user_work_state;
    }

    public void setFavorite_num(int favorite_num) {
        this.favorite_num = favorite_num;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public void setUser_adminadd(int user_adminadd) {
        this.user_adminadd = user_adminadd;
    }

    public void setUser_age(int user_age) {
        this.user_age = user_age;
    }

    public void setUser_alipay(String user_alipay) {
        this.user_alipay = user_alipay;
    }

    public void setUser_alipay_name(String user_alipay_name) {
        this.user_alipay_name = user_alipay_name;
    }

    public void setUser_customphone(String user_customphone) {
        this.user_customphone = user_customphone;
    }

    public void setUser_date(String user_date) {
        this.user_date = user_date;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public void setUser_gender(int user_gender) {
        this.user_gender = user_gender;
    }

    public void setUser_good(String user_good) {
        this.user_good = user_good;
    }

    public void setUser_grade(int user_grade) {
        this.user_grade = user_grade;
    }

    public void setUser_idcard(String user_idcard) {
        this.user_idcard = user_idcard;
    }

    public void setUser_idcard_img1(String user_idcard_img1) {
        this.user_idcard_img1 = user_idcard_img1;
    }

    public void setUser_idcard_img2(String user_idcard_img2) {
        this.user_idcard_img2 = user_idcard_img2;
    }

    /**
     * The value is stored as given, so passing null here overrides the empty-string default.
     */
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_phone(long user_phone) {
        this.user_phone = user_phone;
    }

    public void setUser_portrait(String user_portrait) {
        this.user_portrait = user_portrait;
    }

    public void setUser_price(String user_price) {
        this.user_price = user_price;
    }

    public void setUser_remark(String user_remark) {
        this.user_remark = user_remark;
    }

    public void setUser_star_quality(int user_star_quality) {
        this.user_star_quality = user_star_quality;
    }

    public void setUser_star_server(int user_star_server) {
        this.user_star_server = user_star_server;
    }

    public void setUser_star_speed(int user_star_speed) {
        this.user_star_speed = user_star_speed;
    }

    public void setUser_state(int user_state) {
        this.user_state = user_state;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setUser_update_datetime(String user_update_datetime) {
        this.user_update_datetime = user_update_datetime;
    }

    public void setUser_voice_type(String user_voice_type) {
        this.user_voice_type = user_voice_type;
    }

    public void setUser_work_state(int user_work_state) {
        this.user_work_state = user_work_state;
    }
}
