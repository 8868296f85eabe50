// Stand-in for the easyandroid BaseMultiItemQuickAdapter, written from the app's callers.
package com.androidbigguy.easyandroid.baseadapter;

import android.util.SparseIntArray;

import com.androidbigguy.easyandroid.baseadapter.entity.MultiItemEntity;

import java.util.List;

/** Each item's row type is its getItemType(), shown with the layout registered for that type. */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {

    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int position) {
        return mData.get(position).getItemType();
    }

    @Override
    protected int getItemLayout(int viewType) {
        return layouts.get(viewType);
    }
}
