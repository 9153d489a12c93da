/*
 * Hashes a string with MD5 into a hex key.
 */
package com.pellavia.istore.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Tool {

    /**
     * 字符串的 md5（32 位小写十六进制）
     */
    public static String hashKey(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff turns the signed byte into 0–255 and %02x pads it to two digits, so 16
                // bytes give 32 characters; for example, byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(key.hashCode());
        }
    }
}
