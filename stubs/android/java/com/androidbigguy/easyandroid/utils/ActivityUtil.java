// Stand-in for the easyandroid ActivityUtil, written from the app's callers.
package com.androidbigguy.easyandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityUtil {

    public static void startAty(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void AtystartAty(Context context, Class<?> cls) {
        startAty(context, cls);
    }
}
