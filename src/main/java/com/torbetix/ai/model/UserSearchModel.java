/*
 * Carries one user's profile fields as a plain bean with no persistence base class. Its fields and
 * accessors mirror part of UserInfoModel and add a registration time. The accessors only store and
 * return values, without checks. Unlike UserInfoModel, string fields default to null here, except
 * user_update_datetime, which starts empty. Code that copies values between the two types must
 * therefore handle null text.
 */
package com.torbetix.ai.model;

public class UserSearchModel {

    /**
     * The numeric fields are primitives, so a missing value reads as 0 and cannot be told apart
     * from a real 0.
     */
    private int user_gender;
    private int id;
    private int user_age;
    /**
     * user_grade is an ordinary field here, while UserInfoModel marks the same field transient. It
     * therefore takes part in standard Java serialization only in this type.
     */
    private int user_grade;
    private int user_type;
    private int user_state;
    private int user_work_state;
    /**
     * The phone is held as a long, the same type UserInfoModel uses, so values copy across without
     * conversion.
     */
    private long user_phone;
    /**
     * This registration time is kept as text. UserInfoModel has no matching field, so this value
     * has nowhere to go when copying into that type.
     */
    private String user_reg_datetime;
    private String user_good;
    private String user_date;
    private String user_address;
    private String user_portrait;
    private String user_name;
    private String user_remark;
    private String user_email;
    private String user_price;
    /**
     * This is the only string field given an initial value. A fresh instance returns "" here but
     * null from every other string getter.
     */
    private String user_update_datetime = "";

    public UserSearchModel() {

    }

    public int getId() {
        return id;
    }

    public String getUser_address() {
        return user_address;
    }

    public int getUser_age() {
        return user_age;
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

    public String getUser_reg_datetime() {
        return user_reg_datetime;
    }

    public String getUser_remark() {
        return user_remark;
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

    public int getUser_work_state() {
        return user_work_state;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    public void setUser_age(int user_age) {
        this.user_age = user_age;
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

    public void setUser_reg_datetime(String user_reg_datetime) {
        this.user_reg_datetime = user_reg_datetime;
    }

    public void setUser_remark(String user_remark) {
        this.user_remark = user_remark;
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

    public void setUser_work_state(int user_work_state) {
        this.user_work_state = user_work_state;
    }
}
