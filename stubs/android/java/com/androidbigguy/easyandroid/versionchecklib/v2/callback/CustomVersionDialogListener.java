// Stand-in for the version-check library's callback that builds the "new version" dialog.
package com.androidbigguy.easyandroid.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.androidbigguy.easyandroid.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
