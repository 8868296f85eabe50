// Stand-in for the version-check library's service: holds the builder of the running check.
package com.androidbigguy.easyandroid.versionchecklib.v2.ui;

import com.androidbigguy.easyandroid.versionchecklib.v2.builder.DownloadBuilder;

public class VersionService {
    public static DownloadBuilder builder;
}
