/*
 * Builds the signed request text for an access-code validation. build gathers seven fields into a
 * TreeMap, joins them sorted by key as key=value pairs separated by &, takes an HMAC of that text,
 * and adds the hex result as "sign" before serializing the same map. KEY is generated once, when
 * the class loads, and key() hands it out for build's key argument.
 */
package com.mobile.auth.gatewayauth.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.mobile.auth.gatewayauth.model.VaildRequest;
import com.unicom.xiaowo.login.crypto.AesCipher;

import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a VaildRequest: the fields plus the app's package name and a timestamp, in key order, signed
 * with HMAC-SHA256.
 */
public class RequestSigner {
    /** The key shared with the auth server is not in this code; each process signs with a key of its own. */
    private static final String KEY = AesCipher.generateRandomKey();

    public static String key() {
        return KEY;
    }

    /** The request as JSON with a "sign" field, the hex HMAC-SHA256 of "k1=v1&k2=v2..." under key. */
    public static String build(Context context, String key, VaildRequest request) throws Exception {
        // TreeMap sorts by String key, so the signed text is always in the order accessCode,
        // appId, nonce, packageName, platform, sessionId, timestamp, whatever order the puts run
        // in.
        Map<String, String> fields = new TreeMap<>();
        fields.put("accessCode", request.getAccessCode());
        fields.put("sessionId", request.getSessionId());
        fields.put("nonce", request.getNonce());
        fields.put("platform", request.getPlatform());
        fields.put("appId", request.getAppId());
        fields.put("packageName", context.getPackageName());
        // The timestamp is read at build time, so two builds of the same request give different
        // signs.
        fields.put("timestamp", String.valueOf(System.currentTimeMillis()));
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            // The & goes before every pair but the first, so no separator leads or trails.
            if (text.length() > 0) {
                text.append('&');
            }
            // A null field is appended as the four letters "null".
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        StringBuilder sign = new StringBuilder();
        for (byte b : mac.doFinal(text.toString().getBytes("UTF-8"))) {
            // b & 0xff makes the byte unsigned and %02x pads it to two digits, so byte -1 becomes
            // "ff" and byte 10 becomes "0a". The 32-byte digest gives 64 lowercase hex characters.
            sign.append(String.format("%02x", b & 0xff));
        }
        // sign is added after the text is built, so it is not part of what it signs. In the JSON,
        // the TreeMap places it between sessionId and timestamp.
        fields.put("sign", sign.toString());
        return JSON.toJSONString(fields);
    }
}
