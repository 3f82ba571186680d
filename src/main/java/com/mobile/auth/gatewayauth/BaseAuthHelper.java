/*
 * Holds the shared state of one carrier auth attempt and turns its end into a single JSON string
 * for the app's listener. Callers fill the public fields, then end the attempt through fail,
 * finishLogin, submitValidRequest or loginReporter.report. Each of these builds a fresh JSONObject
 * and calls tokenListener once. Only fail touches reportInfo, stamping its end time, duration and
 * outcome.
 */
package com.mobile.auth.gatewayauth;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.mobile.auth.gatewayauth.model.UStruct;
import com.mobile.auth.gatewayauth.utils.LogUtils;
import com.mobile.auth.gatewayauth.utils.TimeUtils;

import java.util.Map;

/**
 * State of one phone-number auth with a carrier (CuccAuthHelper, TelecomAuthHelper, LoginPageHandler).
 * The carrier callbacks fill it in and end it with fail, finishLogin or submitValidRequest, each of which
 * hands tokenListener a JSON result: "code" "0" on success, else the carrier's code.
 */
public class BaseAuthHelper {
    /** The app's listener for the auth result. */
    public interface TokenResultListener {
        void onTokenSuccess(String result);

        void onTokenFailed(String result);
    }

    /** Told when a pre-login with a carrier ("CMCC", "CUCC", "CTCC") has succeeded. */
    public interface LoginReporter {
        void report(String vendor);
    }

    /**
     * Must be set before fail, finishLogin, submitValidRequest or loginReporter runs, since each
     * of them calls it directly.
     */
    public TokenResultListener tokenListener;
    /** 1 login, 2 pre-login, 3 number verification, 4 pre-login kept for the login page */
    public int authType;
    public String accessCode;
    public String preLoginPhone;
    public String preLoginAccessCode;
    public Map<String, Object> extras;
    /**
     * Created with the helper, so its start time, which fail measures wholeMS from, is the moment
     * the helper was made.
     */
    public UStruct reportInfo = new UStruct();
    public Context context;
    public String appId;
    public String sessionId;
    /**
     * The lambda reads extras and tokenListener from this helper when report runs, not when it is
     * built, so values set later still take effect.
     */
    public LoginReporter loginReporter = vendor -> {
        JSONObject result = new JSONObject();
        result.put("code", "0");
        result.put("vendor", vendor);
        result.put("extras", extras);
        tokenListener.onTokenSuccess(result.toJSONString());
    };

    /** Ends the attempt as failed; raw is the carrier's reply. */
    public void fail(String raw, String code, String msg) {
        LogUtils.error(msg);
        reportInfo.setEndTime(TimeUtils.now());
        // Elapsed time is now minus the start time parsed back from its text: start 10:00:00.000
        // and now 10:00:01.250 give "1250". A start time not in TimeUtils' pattern throws
        // IllegalArgumentException here, before the listener is told.
        reportInfo.setWholeMS(String.valueOf(System.currentTimeMillis() - TimeUtils.toMillis(reportInfo.getStartTime())));
        reportInfo.setSuccess(false);
        JSONObject result = new JSONObject();
        result.put("code", code);
        result.put("msg", msg);
        result.put("raw", raw);
        tokenListener.onTokenFailed(result.toJSONString());
    }

    /** Ends a pre-login: the masked phone number is known. */
    public void finishLogin() {
        JSONObject result = new JSONObject();
        result.put("code", "0");
        // preLoginPhone is read at this moment, so it must be filled before this call.
        result.put("phone", preLoginPhone);
        tokenListener.onTokenSuccess(result.toJSONString());
    }

    /** Ends a login: the signed, encoded request is the token the app's server validates. */
    public void submitValidRequest(String request) {
        JSONObject result = new JSONObject();
        result.put("code", "0");
        // The request text goes in as a plain string value, so if it is JSON itself the listener
        // sees it escaped inside "token".
        result.put("token", request);
        tokenListener.onTokenSuccess(result.toJSONString());
    }
}
