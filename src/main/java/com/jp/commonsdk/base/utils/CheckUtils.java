package com.jp.commonsdk.base.utils;

public class CheckUtils {

    /**
     * Whether a plug-in's class is in the app.
     */
    public static boolean checkClassExist(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}
