/*
 * Holds one order record as a plain bean: int flags and states, long ids and phone numbers, and
 * string names, text and timestamps. No field has an initializer, so ints and longs read 0 and
 * strings read null until set. Nothing links the fields to each other; for example, setting
 * pay_state leaves paid and order_state unchanged.
 */
package com.torbetix.ai.model;

public class OrderModel {

    /**
     * These ints hold flags and state codes whose values are not defined in this class, and 0 is
     * what they read before any setter runs.
     */
    private int id, order_jf, customer_delete, dubber_delete
            , dubber_look_up,look_up, pay_type,
            paid, refund_state, amount,
            pay_state, // 约稿支付状态
            order_state, // 订单状态
            appraise_state;
    /**
     * out_trade_no is a long, so a trade number with letters or a leading zero cannot be stored as
     * written.
     */
    private long order_id, out_trade_no, customer_phone, dubber_phone;
    /**
     * Stored as text while customer_phone and dubber_phone are longs, so the three are compared
     * and formatted differently.
     */
    private String trusteeship_phone;
    /**
     * All of these strings start as null, unlike the empty-string defaults used by AppealModel and
     * ChatMsgModel.
     */
    private String customer_name, dubber_name, doc, remark,
            trusteeship_name, finish_datetime
            , update_datetime
            , create_datetime, file_name, pay_datetime;

    /**
     * Returns the stored amount; no unit or scale is defined here.
     */
    public int getAmount() {
        return amount;
    }

    public int getAppraise_state() {
        return appraise_state;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public int getCustomer_delete() {
        return customer_delete;
    }

    public String getCustomer_name() {
        return customer_name;
    }

    /**
     * Returns 0 when no phone has been set.
     */
    public long getCustomer_phone() {
        return customer_phone;
    }

    public String getDoc() {
        return doc;
    }

    public int getDubber_delete() {
        return dubber_delete;
    }

    public int getDubber_look_up() {
        return dubber_look_up;
    }

    public String getDubber_name() {
        return dubber_name;
    }

    public long getDubber_phone() {
        return dubber_phone;
    }

    public String getFile_name() {
        return file_name;
    }

    /**
     * Returns null until set; the format of the timestamp string is not checked.
     */
    public String getFinish_datetime() {
        return finish_datetime;
    }

    public int getId() {
        return id;
    }

    public int getLook_up() {
        return look_up;
    }

    public long getOrder_id() {
        return order_id;
    }

    public int getOrder_jf() {
        return order_jf;
    }

    public int getOrder_state() {
        return order_state;
    }

    /**
     * Returns 0 until a trade number is set.
     */
    public long getOut_trade_no() {
        return out_trade_no;
    }

    public int getPaid() {
        return paid;
    }

    public String getPay_datetime() {
        return pay_datetime;
    }

    /**
     * Independent of getPaid and getOrder_state; each must be read and set on its own.
     */
    public int getPay_state() {
        return pay_state;
    }

    public int getPay_type() {
        return pay_type;
    }

    /**
     * Returns the refund code as stored, 0 when unset.
     */
    public int getRefund_state() {
        return refund_state;
    }

    public String getRemark() {
        return remark;
    }

    public String getTrusteeship_name() {
        return trusteeship_name;
    }

    /**
     * Returns text, so a caller comparing it with the long phone fields must convert one side.
     */
    public String getTrusteeship_phone() {
        return trusteeship_phone;
    }

    public String getUpdate_datetime() {
        return update_datetime;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAppraise_state(int appraise_state) {
        this.appraise_state = appraise_state;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public void setCustomer_delete(int customer_delete) {
        this.customer_delete = customer_delete;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomer_phone(long customer_phone) {
        this.customer_phone = customer_phone;
    }

    public void setDoc(String doc) {
        this.doc = doc;
    }

    public void setDubber_delete(int dubber_delete) {
        this.dubber_delete = dubber_delete;
    }

    public void setDubber_look_up(int dubber_look_up) {
        this.dubber_look_up = dubber_look_up;
    }

    public void setDubber_name(String dubber_name) {
        this.dubber_name = dubber_name;
    }

    public void setDubber_phone(long dubber_phone) {
        this.dubber_phone = dubber_phone;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFinish_datetime(String finish_datetime) {
        this.finish_datetime = finish_datetime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLook_up(int look_up) {
        this.look_up = look_up;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public void setOrder_jf(int order_jf) {
        this.order_jf = order_jf;
    }

    /**
     * Stores any int; no transition between states is checked here.
     */
    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public void setOut_trade_no(long out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public void setPaid(int paid) {
        this.paid = paid;
    }

    public void setPay_datetime(String pay_datetime) {
        this.pay_datetime = pay_datetime;
    }

    /**
     * Changing the payment state here does not update paid or pay_datetime.
     */
    public void setPay_state(int pay_state) {
        this.pay_state = pay_state;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    /**
     * Stores the code as given, with no range check.
     */
    public void setRefund_state(int refund_state) {
        this.refund_state = refund_state;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTrusteeship_name(String trusteeship_name) {
        this.trusteeship_name = trusteeship_name;
    }

    /**
     * Stores the phone string as given, including null.
     */
    public void setTrusteeship_phone(String trusteeship_phone) {
        this.trusteeship_phone = trusteeship_phone;
    }

    public void setUpdate_datetime(String update_datetime) {
        this.update_datetime = update_datetime;
    }
}
