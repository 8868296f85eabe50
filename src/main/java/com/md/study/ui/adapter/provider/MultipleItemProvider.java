/*
 * Serves the multiple-choice row type with its own layout. Tapping a row shows a short "click"
 * toast, and long-pressing it shows "longClick".
 */
package com.md.study.ui.adapter.provider;

import android.widget.Toast;

import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder;
import com.androidbigguy.easyandroid.baseadapter.provider.BaseItemProvider;
import com.md.study.R;
import com.md.study.entity.MultipleEntity;
import com.md.study.ui.adapter.ExerciseMultipleAdapter;

public class MultipleItemProvider extends BaseItemProvider<MultipleEntity, BaseViewHolder> {

    @Override
    public void convert(BaseViewHolder helper, MultipleEntity data, int position) {

    }

    @Override
    public void onClick(BaseViewHolder helper, MultipleEntity data, int position) {
        Toast.makeText(mContext, "click", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onLongClick(BaseViewHolder helper, MultipleEntity data, int position) {
        Toast.makeText(mContext, "longClick", Toast.LENGTH_SHORT).show();
        // Returning true reports the long press as handled.
        return true;
    }

    @Override
    public int viewType() {
        // The adapter routes items of this type to this provider.
        return ExerciseMultipleAdapter.TYPE_MULTIPLE;
    }

    @Override
    public int layout() {
        return R.layout.multiple_question_option_item;
    }

}
