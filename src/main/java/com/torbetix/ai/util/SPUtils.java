package com.torbetix.ai.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference存储的工具类
 */
public class SPUtils {

    /**
     * Holds the one shared instance that getInstance creates; every caller reads and writes the
     * same store.
     */
    private static SPUtils instance;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Context context;

    @SuppressLint("WrongConstant")
    SPUtils(Context context, String name) {
        this.context = context;
        // All keys of getInstance live in the single store named "sp_common" (SPMainUtils has its
        // own). The WrongConstant suppression above covers the mode flag passed here.
        preferences = this.context.getSharedPreferences(name, Context.MODE_APPEND);
        editor = preferences.edit();
    }

    /**
     * 单例模式，初始化工具类
     *
     * @param context
     */
    public static SPUtils getInstance(Context context) {
        // Double-checked creation: only the first context passed is kept, and later callers'
        // contexts are ignored.
        if (instance == null) {
            synchronized (SPUtils.class) {
                if (instance == null) {
                    instance = new SPUtils(context, "sp_common");
                }
            }
        }
        return instance;
    }

    /**
     * 清空所有存储的数据
     */
    public void clear() {
        // Removes every key in "sp_common", including the user guid, token and nickname that
        // UIUtils reads.
        editor.clear();
        // commit writes to disk synchronously on the calling thread. Every put method below does
        // the same.
        editor.commit();
    }

    /**
     * SharedPreference取值
     *
     * @param key          键值
     * @param defaultValue 默认值
     * @return String类型的SharedPreference
     */
    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * SharedPreference取值
     *
     * @param key          键值
     * @param defaultValue 默认值
     * @return Boolean类型的SharedPreference
     */
    public boolean getBoolean(String key, Boolean defaultValue) {
        // The Boolean default is unboxed, so passing null throws NullPointerException.
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * SharedPreference取值
     *
     * @param key          键值
     * @param defaultValue 默认值
     * @return Int类型的SharedPreference
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * SharedPreference 存储Int类型数据
     *
     * @param key   键值
     * @param value 存储的值
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void put(String key, int value) { putInt(key, value); }


    /**
     * SharedPreference 存储Boolean类型数据
     *
     * @param key   键值
     * @param value 存储的值
     */
    public void putBoolean(String key, Boolean value) {
        editor.putBoolean(key, value);
        editor.commit();

    }

    /**
     * SharedPreference 存储String类型数据
     *
     * @param key   键值
     * @param value 存储的值
     */
    public void putString(String key, String value) {
        // A null key is dropped silently and nothing is written.
        if (key == null) {
            return;
        }
        editor.putString(key, value);
        editor.commit();
    }

    public void put(String key, String value) { putString(key, value); }
}
