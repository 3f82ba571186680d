/*
 * Computes a lowercase hex MD5 string of a text's UTF-8 bytes. Each of the 16 digest bytes becomes
 * two hex digits, high nibble first, so the result always has 32 characters.
 */
package com.torbetix.ai.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests; the server stores avatars as md5(phone) + ".jpg".
 */
public class MD5Utils {

    /**
     * Lowercase 32-digit hex MD5 of the UTF-8 bytes, e.g. md5("") = "d41d8cd98f00b204e9800998ecf8427e".
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with & 0xf drops the sign extension of a negative byte; for example,
                // (byte) 0xA3 gives 'a' and then '3'.
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform provides MD5.
            throw new IllegalStateException(e);
        }
    }
}
