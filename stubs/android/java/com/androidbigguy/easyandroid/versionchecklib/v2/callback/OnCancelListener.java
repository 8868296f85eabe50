// Stand-in for the version-check library's cancel callback.
package com.androidbigguy.easyandroid.versionchecklib.v2.callback;

public interface OnCancelListener {
    void onCancel();
}
