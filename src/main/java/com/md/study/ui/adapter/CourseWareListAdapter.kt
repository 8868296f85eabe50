/*
 * Fills chapter rows of a course: convert sets the chapter name and progress text, shows an image,
 * and registers three child views whose taps are reported with the row position.
 */
package com.md.study.ui.adapter

import android.content.Context
import android.view.View

import com.androidbigguy.easyandroid.baseadapter.BaseQuickAdapter
import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.md.study.R
import com.md.study.entity.CourseWareItem
import com.md.study.utils.GlideUtil

class CourseWareListAdapter(var context: Context, var layoutResId:Int , data: List<CourseWareItem>) : BaseQuickAdapter<CourseWareItem, BaseViewHolder>(layoutResId,data),
        BaseQuickAdapter.OnItemChildClickListener {
    override fun convert(holder: BaseViewHolder, data: CourseWareItem) {
        holder.setText(R.id.tv_coursename, data.chapterName+"")
        holder.setText(R.id.tv_study, data.progress+"")
        // The image address comes from shared preferences (file kjimg, key img), not from the
        // item, so every row shows the same picture.
        GlideUtil.loadImageSizekipMemoryCache(context, SharedPreferencesUtil.getData(context, "kjimg", "img", "").toString(), holder.getView(R.id.vdimg))
        holder.addOnClickListener(R.id.iv_course)
        holder.addOnClickListener(R.id.tv_coursext)
        holder.addOnClickListener(R.id.fl_video)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }
}
