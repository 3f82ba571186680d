/*
 * Carries the five caller-supplied fields of one access-code validation. RequestSigner.build reads
 * them through the getters, adds the package name and a timestamp, and signs everything in key
 * order. A field added here therefore changes nothing until build puts it in the map. Unset fields
 * stay null.
 */
package com.mobile.auth.gatewayauth.model;

/**
 * Request to validate an access code with the auth server; RequestSigner turns it into the signed text.
 */
public class VaildRequest {
    private String accessCode;
    private String sessionId;
    private String nonce;
    private String platform;
    private String appId;

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getPlatform() {
        return platform;
    }

    public String getAppId() {
        return appId;
    }
}
