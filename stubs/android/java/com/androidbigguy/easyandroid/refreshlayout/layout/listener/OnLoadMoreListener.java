// Stand-in for the easyandroid load-more listener, written from the app's callers.
package com.androidbigguy.easyandroid.refreshlayout.layout.listener;

import com.androidbigguy.easyandroid.refreshlayout.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
