/*
 * Second list adapter, built on a provider-based base class. The constructor hands over the data
 * and then calls finishInitialize, registerItemProvider adds one provider for single-choice items
 * and one for judge items, and getViewType picks each item's view type.
 */
package com.md.study.ui.adapter;

import android.support.annotation.Nullable;

import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder;
import com.androidbigguy.easyandroid.baseadapter.MultipleItemRvAdapter;
import com.md.study.entity.ExerciseMultipleItem;
import com.md.study.ui.adapter.provider.JudgeItemProvider;
import com.md.study.ui.adapter.provider.SingleItemProvider;

import java.util.List;

public class ExerciseMultipleAdapter extends MultipleItemRvAdapter<ExerciseMultipleItem,BaseViewHolder> {
    public static final int TYPE_SINGLE=0;
    public static final int TYPE_JUDGE=1;
    public static final int TYPE_MULTIPLE=2;

    public ExerciseMultipleAdapter(@Nullable List<ExerciseMultipleItem> data) {
        super(data);
        finishInitialize();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new SingleItemProvider());
        mProviderDelegate.registerProvider(new JudgeItemProvider());
    }

    @Override
    public int getViewType(ExerciseMultipleItem exerciseMultipleItem) {
        switch (exerciseMultipleItem.itemType){
            case TYPE_SINGLE:
                return TYPE_SINGLE;
            case TYPE_JUDGE:
                return TYPE_JUDGE;
        }
        return TYPE_SINGLE;
    }
}
