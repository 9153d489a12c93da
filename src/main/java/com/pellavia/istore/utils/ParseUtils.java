/*
 * Parses text to a double without throwing, so a failed parse and a real 0 look alike.
 */
package com.pellavia.istore.utils;

public class ParseUtils {

    /**
     * 空或无效时返回 0
     */
    public static double parseDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
