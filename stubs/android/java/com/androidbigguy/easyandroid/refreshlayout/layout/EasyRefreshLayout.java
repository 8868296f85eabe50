// Stand-in for the easyandroid EasyRefreshLayout, written from the app's callers.
package com.androidbigguy.easyandroid.refreshlayout.layout;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.androidbigguy.easyandroid.refreshlayout.layout.api.RefreshLayout;
import com.androidbigguy.easyandroid.refreshlayout.layout.listener.OnLoadMoreListener;

/**
 * Wraps a RecyclerView: pulling down refreshes (as SwipeRefreshLayout does), scrolling the list
 * down to its end loads more, unless load-more is off or there is no more data.
 */
public class EasyRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    // Named in full: inside this class the short name is SwipeRefreshLayout's own listener.
    private com.androidbigguy.easyandroid.refreshlayout.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean noMoreData;

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                notifyRefresh();
            }
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && enableLoadMore && !noMoreData
                            && loadMoreListener != null) {
                        loadMoreListener.onLoadMore(EasyRefreshLayout.this);
                    }
                }
            });
        }
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    /** Shows the refresh spinner and calls the refresh listener set by the time the post runs. */
    public void autoRefresh() {
        setRefreshing(true);
        post(new Runnable() {
            @Override
            public void run() {
                notifyRefresh();
            }
        });
    }

    public void setOnRefreshListener(com.androidbigguy.easyandroid.refreshlayout.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    /** No load-more footer is drawn, so there is nothing to hide. */
    @Override
    public void finishLoadMore() {
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        noMoreData = true;
    }
}
