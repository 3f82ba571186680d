package com.unicom.xiaowo.login;

/**
 * Receives the raw result string of a token request (CuccTokenCallback). Named a_2 because the original
 * name a clashes with the package com.unicom.xiaowo.login.a.
 */
public interface a_2 {
    void a(String result);
}
