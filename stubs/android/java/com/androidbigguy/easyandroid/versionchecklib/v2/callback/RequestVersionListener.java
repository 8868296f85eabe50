// Stand-in for the version-check library's request callback.
package com.androidbigguy.easyandroid.versionchecklib.v2.callback;

import com.androidbigguy.easyandroid.versionchecklib.v2.builder.UIData;

public interface RequestVersionListener {
    UIData onRequestVersionSuccess(String result);

    void onRequestVersionFailure(String message);
}
