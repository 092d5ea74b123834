/*
 * Returns the lowercase hex MD5 of a string's UTF-8 bytes, 32 characters long.
 */
package com.solnonia.commmon.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * md5 加密, 返回 32 位小写
 */
public class MD5 {

    public static String md5(String string) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                int i = b & 0xff;
                // Pads single-digit bytes so each byte gives two characters: 0x0a becomes "0a".
                if (i < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // MD5 and UTF-8 are required on every Java platform, so this is not expected to run.
            throw new RuntimeException(e);
        }
    }
}
