/*
 * Two overloads sharing one name, one taking a tag and a message and one also taking a throwable.
 */
package com.unicom.xiaowo.login;

/**
 * Log callback of the login SDK (CuccLogCallback). The methods keep the name a: CuccLogCallback implements
 * them as native methods, whose names the native library binds.
 */
public interface LogCallback {
    void a(String tag, String msg);

    void a(String tag, String msg, Throwable throwable);
}
