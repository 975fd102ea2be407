/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as lowercase hex text.
 */
package com.alvonor.main.Utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringMd5Utils {

    /**
     * 32 位小写 MD5（UTF-8）
     */
    public static String encode32LowercaseMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0–255, so -1 prints "ff" and 10
                // prints "0a". The 16 digest bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // Checked exceptions are wrapped as unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
