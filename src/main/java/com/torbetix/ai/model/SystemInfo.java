/*
 * Holds one record of device and user details as a mutable bean. Each private field has a plain
 * getter and setter that store or return the value unchanged, with no checks or conversion. Every
 * field is a reference type with no initial value, so any getter returns null until its setter has
 * been called. The class extends nothing, so it has no save or load behaviour of its own.
 */
package com.torbetix.ai.model;

public class SystemInfo {

    /**
     * The boxed Integer means an unset id is null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer id;

    private String systemname;

    private String cityname;

    private String doname;

    private String filename;

    private String filepath;

    private String systemimei;

    private String ipaddress;

    private String systemversion;

    private String phonecompany;

    /**
     * The date and time are held as free text with no format parsed or enforced, so comparing two
     * values as strings orders them by characters, not by time.
     */
    private String create_datetime;

    private String user_name;

    /**
     * The phone is held as a boxed Long, so it is null when unset. Being numeric, it cannot keep a
     * leading zero or a plus sign; for example, 0123 is stored as 123.
     */
    private Long user_phone;

    private Long user_guid;

    public String getCityname() {
        return cityname;
    }

    public String getCreate_datetime() {
        return create_datetime;
    }

    public String getDoname() {
        return doname;
    }

    public String getFilename() {
        return filename;
    }

    public String getFilepath() {
        return filepath;
    }

    public Integer getId() {
        return id;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public String getPhonecompany() {
        return phonecompany;
    }

    public String getSystemimei() {
        return systemimei;
    }

    public String getSystemname() {
        return systemname;
    }

    public String getSystemversion() {
        return systemversion;
    }

    public Long getUser_guid() {
        return user_guid;
    }

    public String getUser_name() {
        return user_name;
    }

    public Long getUser_phone() {
        return user_phone;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public void setDoname(String doname) {
        this.doname = doname;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public void setPhonecompany(String phonecompany) {
        this.phonecompany = phonecompany;
    }

    public void setSystemimei(String systemimei) {
        this.systemimei = systemimei;
    }

    public void setSystemname(String systemname) {
        this.systemname = systemname;
    }

    public void setSystemversion(String systemversion) {
        this.systemversion = systemversion;
    }

    public void setUser_guid(Long user_guid) {
        this.user_guid = user_guid;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setUser_phone(Long user_phone) {
        this.user_phone = user_phone;
    }
}
