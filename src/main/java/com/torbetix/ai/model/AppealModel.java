/*
 * Holds one appeal record as plain fields with getters and setters, with no logic between them.
 * String fields start as empty strings rather than null. The refund state starts at 1 and the
 * other numbers at 0, so a freshly built or partly filled object can be read without null checks.
 */
package com.torbetix.ai.model;

public class AppealModel {
    /**
     * Keep the spelling order_amout the same in the field and its accessors, since the bean
     * property name comes from them.
     */
    private int id, order_amout, pay_type,
            appeal_result_state;//结论
    /**
     * The order id and both phone numbers are longs, so a value with a leading zero or a plus sign
     * cannot be kept as written.
     */
    private long order_id, customer_phone, dubber_phone;
    /**
     * Each string starts empty, but its setter can still store null.
     */
    private String customer_name = "", dubber_name = "", appeal_content = "",
            appeal_result_content = ""
            , evidence_images = ""
            , appeal_count = "", appeal_datetime = "", create_datetime = "";

    /**
     * Starts at 1, unlike the other int fields, which start at 0.
     */
    private int customer_refund_state = 1;//客户退款结果

    public String getAppeal_content() {
        return appeal_content;
    }

    public String getAppeal_count() {
        return appeal_count;
    }

    public String getAppeal_datetime() {
        return appeal_datetime;
    }

    public String getAppeal_result_content() {
        return appeal_result_content;
    }

    /**
     * Returns 0 until the setter is called.
     */
    public int getAppeal_result_state() {
        return appeal_result_state;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    /**
     * Returns 0 until set; the value is numeric, not formatted text.
     */
    public long getCustomer_phone() {
        return customer_phone;
    }

    public int getCustomer_refund_state() {
        return customer_refund_state;
    }

    public String getDubber_name() {
        return dubber_name;
    }

    public long getDubber_phone() {
        return dubber_phone;
    }

    public String getEvidence_images() {
        return evidence_images;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the amount as a plain int; no unit or scale is defined here.
     */
    public int getOrder_amout() {
        return order_amout;
    }

    public long getOrder_id() {
        return order_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setAppeal_content(String appeal_content) {
        this.appeal_content = appeal_content;
    }

    /**
     * The count is stored as text, not as a number, so nothing here checks or increments it.
     */
    public void setAppeal_count(String appeal_count) {
        this.appeal_count = appeal_count;
    }

    public void setAppeal_datetime(String appeal_datetime) {
        this.appeal_datetime = appeal_datetime;
    }

    public void setAppeal_result_content(String appeal_result_content) {
        this.appeal_result_content = appeal_result_content;
    }

    public void setAppeal_result_state(int appeal_result_state) {
        this.appeal_result_state = appeal_result_state;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomer_phone(long customer_phone) {
        this.customer_phone = customer_phone;
    }

    /**
     * Overwrites the starting value of 1.
     */
    public void setCustomer_refund_state(int customer_refund_state) {
        this.customer_refund_state = customer_refund_state;
    }

    public void setDubber_name(String dubber_name) {
        this.dubber_name = dubber_name;
    }

    public void setDubber_phone(long dubber_phone) {
        this.dubber_phone = dubber_phone;
    }

    public void setEvidence_images(String evidence_images) {
        this.evidence_images = evidence_images;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrder_amout(int order_amout) {
        this.order_amout = order_amout;
    }

    /**
     * Takes a long, matching the other appeal and order ids kept as longs.
     */
    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
