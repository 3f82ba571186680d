/*
 * Makes nonces from a random UUID whose 36-character text loses its four hyphens.
 */
package com.mobile.auth.gatewayauth.utils;

import java.util.UUID;

public class NonceUtils {
    /** A fresh random nonce, 32 hex characters. */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
