// Stand-in for the version-check library's callback that builds and updates the download progress dialog.
package com.androidbigguy.easyandroid.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.androidbigguy.easyandroid.versionchecklib.v2.builder.UIData;

public interface CustomDownloadingDialogListener {
    Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle);

    void updateUI(Dialog dialog, int progress, UIData versionBundle);
}
