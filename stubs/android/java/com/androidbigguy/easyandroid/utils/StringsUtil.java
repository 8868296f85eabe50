// Stand-in for the easyandroid StringsUtil, written from the app's callers.
package com.androidbigguy.easyandroid.utils;

public class StringsUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
