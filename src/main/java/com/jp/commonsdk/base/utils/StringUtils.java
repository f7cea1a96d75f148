package com.jp.commonsdk.base.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 0 for null, empty or not a whole number.
     */
    public static long strParseLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Throwable e) {
            return 0;
        }
    }
}
