// Stand-in for the easyandroid LogUtilx, written from the app's callers.
package com.androidbigguy.easyandroid.utils;

import android.util.Log;

public class LogUtilx {

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
