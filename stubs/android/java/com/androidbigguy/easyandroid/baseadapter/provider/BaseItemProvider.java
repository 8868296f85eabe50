// Stand-in for the easyandroid BaseItemProvider, written from the app's callers.
package com.androidbigguy.easyandroid.baseadapter.provider;

import android.content.Context;

import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder;

/** Draws the rows of one view type of a MultipleItemRvAdapter and handles taps on them. */
public abstract class BaseItemProvider<T, V extends BaseViewHolder> {

    public Context mContext;

    public abstract int viewType();

    public abstract int layout();

    public abstract void convert(V helper, T data, int position);

    public void onClick(V helper, T data, int position) {
    }

    public boolean onLongClick(V helper, T data, int position) {
        return false;
    }
}
