// Stand-in for the easyandroid MultipleItemRvAdapter, written from the app's callers.
package com.androidbigguy.easyandroid.baseadapter;

import android.util.SparseArray;
import android.view.View;

import com.androidbigguy.easyandroid.baseadapter.provider.BaseItemProvider;

import java.util.List;

/** Each item's row is drawn by the registered provider whose viewType() equals getViewType(item). */
public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {

    /** The providers, by view type. */
    public static class ProviderDelegate {
        private final SparseArray<BaseItemProvider> providers = new SparseArray<>();

        public void registerProvider(BaseItemProvider provider) {
            providers.put(provider.viewType(), provider);
        }

        public BaseItemProvider getProvider(int viewType) {
            return providers.get(viewType);
        }
    }

    protected ProviderDelegate mProviderDelegate = new ProviderDelegate();

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    public abstract void registerItemProvider();

    protected abstract int getViewType(T t);

    /** Registers the providers; subclasses call it at the end of their constructor. */
    public void finishInitialize() {
        registerItemProvider();
    }

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected int getItemLayout(int viewType) {
        return mProviderDelegate.getProvider(viewType).layout();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void convert(final V helper, final T item) {
        final BaseItemProvider provider = mProviderDelegate.getProvider(helper.getItemViewType());
        provider.mContext = mContext;
        final int position = helper.getLayoutPosition() - getHeaderLayoutCount();
        provider.convert(helper, item, position);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                provider.onClick(helper, item, position);
            }
        });
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return provider.onLongClick(helper, item, position);
            }
        });
    }
}
