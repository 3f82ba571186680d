/*
 * A one-method callback that hands a token request's result string to its implementer.
 */
package com.unicom.xiaowo.login;

/**
 * Receives the raw result string of a token request (CuccTokenCallback).
 */
public interface TokenCallback {
    void onResult(String result);
}
