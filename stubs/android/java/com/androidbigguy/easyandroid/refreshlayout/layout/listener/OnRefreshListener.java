// Stand-in for the easyandroid refresh listener, written from the app's callers.
package com.androidbigguy.easyandroid.refreshlayout.layout.listener;

import com.androidbigguy.easyandroid.refreshlayout.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
