/*
 * Records one wallet entry for a person identified by dubber_phone and dubber_name, with a state
 * code, an amount, a remark and the account fields alipay and alipay_name. The accessors read and
 * write fields directly, without validation. Strings default to null and numbers to 0.
 */
package com.torbetix.ai.model;

public class WalletDetailedModel {

    private int id;
    private long dubber_phone;
    private String dubber_name;
    /**
     * cash_state is an unchecked int code. Because 0 is also its default, an unset state looks the
     * same as an explicit 0.
     */
    private int cash_state;
    private String create_datetime;
    private String remark;
    /**
     * The amount is a whole-number int, so no fractional part can be held. The setter accepts
     * negatives and any value up to Integer.MAX_VALUE, which is 2147483647.
     */
    private int amount;
    /**
     * The account text and its name are separate strings, with no check that both are set
     * together.
     */
    private String alipay;
    private String alipay_name;

    public String getAlipay() {
        return alipay;
    }

    public String getAlipay_name() {
        return alipay_name;
    }

    public int getAmount() {
        return amount;
    }

    public int getCash_state() {
        return cash_state;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public String getDubber_name() {
        return dubber_name;
    }

    public long getDubber_phone() {
        return dubber_phone;
    }

    public int getId() {
        return id;
    }

    public String getRemark() {
        return remark;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public void setAlipay_name(String alipay_name) {
        this.alipay_name = alipay_name;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCash_state(int cash_state) {
        this.cash_state = cash_state;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public void setDubber_name(String dubber_name) {
        this.dubber_name = dubber_name;
    }

    public void setDubber_phone(long dubber_phone) {
        this.dubber_phone = dubber_phone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
