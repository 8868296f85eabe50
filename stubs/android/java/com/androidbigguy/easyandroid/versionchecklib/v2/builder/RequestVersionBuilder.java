// Stand-in for the version-check library's request builder: holds the URL that excuteMission fetches.
package com.androidbigguy.easyandroid.versionchecklib.v2.builder;

import com.androidbigguy.easyandroid.versionchecklib.v2.callback.RequestVersionListener;

public class RequestVersionBuilder {
    private String requestUrl;

    public RequestVersionBuilder setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
        return this;
    }

    public DownloadBuilder request(RequestVersionListener listener) {
        return new DownloadBuilder(requestUrl, listener);
    }
}
