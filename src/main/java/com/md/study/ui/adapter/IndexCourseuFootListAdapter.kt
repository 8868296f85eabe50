/*
 * Fills rows from IndexCourseListItem entries: convert sets the course name, loads the item's
 * image through GlideUtil and registers the index_cd view, so a tap on it is reported with the row
 * position.
 */
package com.md.study.ui.adapter

import android.content.Context
import android.view.View

import com.androidbigguy.easyandroid.baseadapter.BaseQuickAdapter
import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder
import com.md.study.R
import com.md.study.entity.IndexCourseListItem
import com.md.study.utils.GlideUtil

class IndexCourseuFootListAdapter(var context: Context, var layoutResId:Int, data: List<IndexCourseListItem>) :
        BaseQuickAdapter<IndexCourseListItem, BaseViewHolder>(layoutResId,data),
        BaseQuickAdapter.OnItemClickListener {
    override fun convert(helper: BaseViewHolder, data: IndexCourseListItem) {
        // The empty-string append turns the name into a String whatever its declared type.
        helper.setText(R.id.tv_coursename, data.courseName + "")
        GlideUtil.loadImageSizekipMemoryCache(context,data.imgUrl,helper.getView(R.id.iv_course))
        helper.addOnClickListener(R.id.index_cd)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }
}
