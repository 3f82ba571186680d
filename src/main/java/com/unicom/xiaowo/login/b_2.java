package com.unicom.xiaowo.login;

/**
 * Log callback of the login SDK (CuccLogCallback). Named b_2 for the same reason as a_2.
 */
public interface b_2 {
    void a(String tag, String msg);

    void a(String tag, String msg, Throwable throwable);
}
