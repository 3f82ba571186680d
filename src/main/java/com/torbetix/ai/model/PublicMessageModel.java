/*
 * Holds one public message with its title, body, owner phone and creation time. It extends
 * LitePalSupport so instances can be stored through LitePal.
 */
package com.torbetix.ai.model;

import org.litepal.crud.LitePalSupport;

public class PublicMessageModel extends LitePalSupport {
    /**
     * LitePal maps a field named id to the table's primary key.
     */
    private int id;
    private long user_phone;
    /**
     * All three strings start as null.
     */
    private String message_title, message_body, create_datetime;

    public String getCreate_datetime() {
        return create_datetime;
    }

    public int getId() {
        return id;
    }

    public String getMessage_body() {
        return message_body;
    }

    public String getMessage_title() {
        return message_title;
    }

    public long getUser_phone() {
        return user_phone;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessage_body(String message_body) {
        this.message_body = message_body;
    }

    public void setMessage_title(String message_title) {
        this.message_title = message_title;
    }

    public void setUser_phone(long user_phone) {
        this.user_phone = user_phone;
    }
}
