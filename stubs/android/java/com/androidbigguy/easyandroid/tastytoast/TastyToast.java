// Stand-in for the easyandroid TastyToast, written from the app's callers: a plain toast.
package com.androidbigguy.easyandroid.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {

    /** Shows msg (length 0 short, 1 long; the style type is not drawn) and returns the toast. */
    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = Toast.makeText(context, msg, length == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
