// Stand-in for the version-check library's base dialog: a Dialog with the given theme showing the given layout.
package com.androidbigguy.easyandroid.versionchecklib.v2;

import android.app.Dialog;
import android.content.Context;

public class CustUpdataAppBaseDialog extends Dialog {
    public CustUpdataAppBaseDialog(Context context, int theme, int layoutRes) {
        super(context, theme);
        setContentView(layoutRes);
    }
}
