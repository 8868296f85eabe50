/*
 * Fills job rows with text only: convert writes the job name, company and company intro, and
 * registers the cd_rec card so taps on it are reported.
 */
package com.md.study.ui.adapter

import android.content.Context

import com.androidbigguy.easyandroid.baseadapter.BaseQuickAdapter
import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder
import com.md.study.R
import com.md.study.entity.JobsListItem

/**
 * 招聘列表
 */
class RecruitListAdapter(var context: Context, var layoutResId:Int, data: List<JobsListItem>)
    : BaseQuickAdapter<JobsListItem,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, data: JobsListItem) {
        helper.setText(R.id.tv_post,data.jobName )
        helper.setText(R.id.tv_company,data.company)
        // The intro goes to a view with id tv_lawcontent, which the row layout must declare.
        helper.setText(R.id.tv_lawcontent,data.companyIntro)
        helper.addOnClickListener(R.id.cd_rec)
    }
}
