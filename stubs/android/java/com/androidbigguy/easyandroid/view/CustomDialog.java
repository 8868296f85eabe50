// Stand-in for the easyandroid CustomDialog, written from the app's callers.
package com.androidbigguy.easyandroid.view;

import android.app.Dialog;
import android.content.Context;

/** A dialog with the given theme showing the given layout. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layoutResId, int themeResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
