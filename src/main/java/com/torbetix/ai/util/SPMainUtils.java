package com.torbetix.ai.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * A second SharedPreference store, "sp_main", for values that must outlive a log-out:
 * SPUtils.clear() empties "sp_common" only.
 */
public class SPMainUtils {

    private static SPMainUtils instance;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private Context context;

    @SuppressLint("WrongConstant")
    private SPMainUtils(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences("sp_main", Context.MODE_APPEND);
        editor = preferences.edit();
    }

    /**
     * 单例模式，初始化工具类
     *
     * @param context
     */
    public static SPMainUtils getInstance(Context context) {
        // Only the first context passed is kept, as in SPUtils.
        if (instance == null) {
            synchronized (SPMainUtils.class) {
                if (instance == null) {
                    instance = new SPMainUtils(context);
                }
            }
        }
        return instance;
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
        return preferences.getBoolean(key, defaultValue);
    }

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
    public void put(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }
}
