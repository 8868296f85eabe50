// Stand-in for the easyandroid refresh layout API, written from the app's callers.
package com.androidbigguy.easyandroid.refreshlayout.layout.api;

public interface RefreshLayout {

    void finishLoadMore();

    /** Ends loading more; load-more stays off until setNoMoreData(false). */
    void finishLoadMoreWithNoMoreData();
}
