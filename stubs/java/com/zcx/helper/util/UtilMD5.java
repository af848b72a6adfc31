package com.zcx.helper.util;

import java.security.MessageDigest;

/**
 * Stand-in for the zcx helper library's MD5 utility: lowercase hex MD5, applied count times.
 */
public class UtilMD5 {

    public static String MD5EncodeCount(String text, String charset, int count) {
        try {
            for (int i = 0; i < count; i++) {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(charset))) {
                    hex.append(String.format("%02x", b));
                }
                text = hex.toString();
            }
            return text;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
