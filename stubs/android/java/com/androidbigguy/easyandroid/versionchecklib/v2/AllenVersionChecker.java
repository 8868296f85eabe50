// Stand-in for the version-check library's entry point: starts a version request.
package com.androidbigguy.easyandroid.versionchecklib.v2;

import com.androidbigguy.easyandroid.versionchecklib.v2.builder.RequestVersionBuilder;

public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
