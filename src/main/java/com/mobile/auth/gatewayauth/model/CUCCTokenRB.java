/*
 * Plain bean that fastjson fills through the setters when it parses the carrier's token reply,
 * with resultData mapped onto the nested Data type. Every field stays at its default until the
 * parser sets it, so getResultData() returns null when the reply has no resultData object.
 */
package com.mobile.auth.gatewayauth.model;

/**
 * China Unicom's token reply, read with fastjson: {"resultCode":0,"resultMsg":"...","resultData":{...}}.
 * resultCode 0 is success.
 */
public class CUCCTokenRB {
    /**
     * A primitive int, so a reply with no resultCode leaves it at 0.
     */
    private int resultCode;
    private String resultMsg;
    private Data resultData;

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setResultData(Data resultData) {
        this.resultData = resultData;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Data getResultData() {
        return resultData;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    /**
     * Payload of the reply. Which field is filled depends on the kind of request, as the getters
     * say, and the others stay null.
     */
    public static class Data {
        private String accessCode;
        private String token;
        private String mobile;

        public void setAccessCode(String accessCode) {
            this.accessCode = accessCode;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /** The code of a login or pre-login */
        public String getAccessCode() {
            return accessCode;
        }

        /** The code of a number verification */
        public String getToken() {
            return token;
        }

        /** The masked phone number */
        public String getMobile() {
            return mobile;
        }
    }
}
