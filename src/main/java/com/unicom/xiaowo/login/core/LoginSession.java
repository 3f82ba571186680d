/*
 * Keeps string values for the login in progress in one process-wide map reached through
 * getInstance. Every method is synchronized on that instance, so threads can put, read and clear
 * without corrupting the map; get returns null for a missing key.
 */
package com.unicom.xiaowo.login.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of the login in progress; cleared when its result has been handed out.
 */
public class LoginSession {
    private static final LoginSession instance = new LoginSession();

    private final Map<String, String> values = new HashMap<>();

    private LoginSession() {
    }

    public static LoginSession getInstance() {
        return instance;
    }

    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized String get(String key) {
        return values.get(key);
    }

    public synchronized void clear() {
        values.clear();
    }
}
