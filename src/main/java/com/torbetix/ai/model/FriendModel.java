/*
 * Holds one friend link between two phone numbers, with both nicknames, an id and a creation time,
 * as a plain bean.
 */
package com.torbetix.ai.model;

public class FriendModel {
    private int id;
    /**
     * Both phone numbers are longs and start at 0.
     */
    private long user_phone, friend_phone;

    private String user_nickname = "", friend_nickname = "";

    /**
     * Unlike the nicknames, this starts as null, and getCreate_datetime returns null until it is
     * set.
     */
    private String create_datetime;

    public String getCreate_datetime() {
        return create_datetime;
    }

    public String getFriend_nickname() {
        return friend_nickname;
    }

    public long getFriend_phone() {
        return friend_phone;
    }

    public int getId() {
        return id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public long getUser_phone() {
        return user_phone;
    }

    public void setCreate_datetime(String create_datetime) {
        this.create_datetime = create_datetime;
    }

    public void setFriend_nickname(String friend_nickname) {
        this.friend_nickname = friend_nickname;
    }

    public void setFriend_phone(long friend_phone) {
        this.friend_phone = friend_phone;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public void setUser_phone(long user_phone) {
        this.user_phone = user_phone;
    }
}
