/*
 * Provides AES/CBC/PKCS5Padding helpers for string payloads: a 16-character random key drawn from
 * a UUID, encryption of UTF-8 text to a Base64 form, and decryption of hex text back to a string.
 * Encryption and decryption each build a fresh Cipher and return null on any exception. The key
 * string's bytes are used directly as the AES key, so their byte length must be 16, 24 or 32.
 */
package com.unicom.xiaowo.login.crypto;

import android.text.TextUtils;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    private static final char[] BASE64_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();
    private static byte[] IV_BYTES = "0000000000000000".getBytes();

    /**
     * A UUID string has 32 hex characters once dashes are removed; the first 16 are kept, so
     * key.getBytes() gives 16 bytes, an AES-128 key.
     */
    public static String generateRandomKey() {
        String key = "";

        try {
            String uuid = UUID.randomUUID().toString();
            if(!TextUtils.isEmpty(uuid)) {
                key = uuid.replace("-", "");
                if(key.length() >= 16) {
                    key = key.substring(0, 16);
                }
            }
        } catch (Exception e) {
        }

        return key;
    }

    public static String encrypt(String plainText, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The IV is a zero-filled array of the cipher's block size, 16 bytes for AES.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
            byte[] encrypted = cipher.doFinal(plainText.getBytes("UTF-8"));
            return base64Encode(encrypted);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Standard Base64 alphabet, but output is split by spaces and carries no '=' padding. Empty
     * input yields an empty string because the loop and both tail branches are skipped.
     */
    private static String base64Encode(byte[] data) {
        int index = 0;
        int length = data.length;
        StringBuffer buffer = new StringBuffer(length * 3 / 2);
        int lastFullGroup = length - 3;

        // a space follows every 15 encoded groups
        for(int groupCount = 0; index <= lastFullGroup; ++groupCount) {
            // Packs three bytes into 24 bits, read as four 6-bit indexes. Example: bytes 0x4D 0x61
            // 0x6E give 0x4D616E, whose indexes 19, 22, 5, 46 encode "TWFu".
            int triple = (data[index] & 255) << 16 | (data[index + 1] & 255) << 8 | data[index + 2] & 255;
            buffer.append(BASE64_ALPHABET[triple >> 18 & 63]);
            buffer.append(BASE64_ALPHABET[triple >> 12 & 63]);
            buffer.append(BASE64_ALPHABET[triple >> 6 & 63]);
            buffer.append(BASE64_ALPHABET[triple & 63]);
            index += 3;
            if(groupCount >= 14) {
                // Set to -1 so the loop's increment returns it to 0, giving a space after each 60
                // output characters.
                groupCount = -1;
                buffer.append(" ");
            }
        }

        // the last one or two bytes, without '=' padding
        if(index == length - 2) {
            int bits = (data[index] & 255) << 16;
            bits = (data[index + 1] & 255) << 8 | bits;
            buffer.append(BASE64_ALPHABET[bits >> 18 & 63]);
            buffer.append(BASE64_ALPHABET[bits >> 12 & 63]);
            buffer.append(BASE64_ALPHABET[bits >> 6 & 63]);
        } else if(index == length - 1) {
            int bits = (data[index] & 255) << 16;
            buffer.append(BASE64_ALPHABET[bits >> 18 & 63]);
            buffer.append(BASE64_ALPHABET[bits >> 12 & 63]);
        }

        return buffer.toString();
    }

    public static byte[] hexToBytes(String hex) {
        if(hex == null) {
            return null;
        } else {
            char[] chars = hex.toCharArray();
            // An odd-length string's last character is ignored by this integer division.
            byte[] bytes = new byte[chars.length / 2];

            for(int i = 0; i < bytes.length; ++i) {
                int value = Character.digit(chars[i * 2], 16);
                // The first digit is the high nibble. For example, "a3" gives 10 << 4 | 3 = 163.
                value = Character.digit(chars[i * 2 + 1], 16) | value << 4;
                // Shifts 128..255 into the signed byte range, so 163 becomes -93 and "ff" becomes
                // -1.
                if(value > 127) {
                    value += -256;
                }

                bytes[i] = (byte)value;
            }

            return bytes;
        }
    }

    public static String decrypt(String cipherHex, String key) {
        try {
            IvParameterSpec ivSpec = new IvParameterSpec(IV_BYTES);
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] decrypted = cipher.doFinal(hexToBytes(cipherHex));
            // The decrypted bytes are decoded with the platform default charset.
            return new String(decrypted);
        } catch (Exception e) {
            return null;
        }
    }
}
