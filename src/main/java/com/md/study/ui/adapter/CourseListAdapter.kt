/*
 * Fills list rows from course entries: convert runs once per item to set the name and intro text,
 * load the cover image through GlideUtil and register the card view so taps on it are reported
 * with the row position.
 */
package com.md.study.ui.adapter

import android.content.Context
import android.view.View

import com.androidbigguy.easyandroid.baseadapter.BaseQuickAdapter
import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder
import com.md.study.R
import com.md.study.entity.CourseListItem
import com.md.study.utils.GlideUtil

class CourseListAdapter (var context: Context, var layoutResId:Int, data: List<CourseListItem>)
    : BaseQuickAdapter<CourseListItem,BaseViewHolder>(layoutResId,data),
    BaseQuickAdapter.OnItemClickListener {

    override fun convert(helper: BaseViewHolder, data: CourseListItem) {
        // Appending an empty string turns the field into a String before it is set.
        helper.setText(R.id.tv_coursename, data.courseName + "")
        helper.setText(R.id.tv_coursecontent, data.intro+"")
        GlideUtil.loadImageSizekipMemoryCache(context,data.imgUrl,helper.getView(R.id.iv_course))
        helper.addOnClickListener(R.id.cd_course)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }
}
