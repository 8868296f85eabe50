// Stand-in for the easyandroid GetvVersionUtil, written from the app's callers.
package com.androidbigguy.easyandroid.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class GetvVersionUtil {

    /** The app's own versionCode, 0 if the package cannot be read. */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
