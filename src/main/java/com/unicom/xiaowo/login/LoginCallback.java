/*
 * A one-method callback through which a finished login hands its result string to the caller.
 */
package com.unicom.xiaowo.login;

/**
 * Receives the result of a login as JSON: resultCode (0 success, 1 failure), resultMsg, resultData and,
 * on failure, traceId. LoginResultDispatcher calls it once per login on the main thread.
 */
public interface LoginCallback {
    void onResult(String json);
}
