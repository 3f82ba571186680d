/*
 * Converts between JSON text and Java objects with fastjson, and reads raw JSON into org.json
 * objects. toJson serializes a bean, drops any top-level "saved" key, and logs the result at error
 * level before returning it.
 */
package com.torbetix.ai.manager;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.List;

import org.json.JSONObject;

import retrofit2.HttpException;

public class JsonMananger {
    private static final String tag = JsonMananger.class.getSimpleName();

    static {
        // Runs once when the class loads, so the setting is in place before any parse in this
        // class.
        TypeUtils.compatibleWithJavaBean = true;
    }

    public static <T> T parseObject(String json, Class<T> clazz) throws HttpException {
        return JSON.parseObject(json, clazz);
    }

    public static String toJson(Object object) throws HttpException {
        String json = JSON.toJSONString(object);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // If the serialized text is not a JSON object, for example an array, the exception is
            // swallowed and the text is returned unchanged.
            if (jsonObject.has("saved")) {
                jsonObject.remove("saved");
                json = jsonObject.toString();
            }
        } catch (Exception e) {
        }
        Log.e(tag, "beanToJson: " + json);
        return json;
    }

    public static JSONObject parseJsonObject(String json) throws HttpException {
        try {
            return new JSONObject(json);
        } catch (Exception e) {
            // Unparseable input yields an empty object instead of an exception.
            return new JSONObject();
        }
    }

    public static <T> List<T> parseArray(String json, Class<T> clazz) throws HttpException {
        return JSON.parseArray(json, clazz);
    }
}
