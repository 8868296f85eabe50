/*
 * Fills law rows: convert sets the name and content, loads the item's image and registers the
 * cd_law card so taps on it are reported with the row position.
 */
package com.md.study.ui.adapter

import android.content.Context

import com.androidbigguy.easyandroid.baseadapter.BaseQuickAdapter
import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder
import com.md.study.R
import com.md.study.entity.LawListItem
import com.md.study.utils.GlideUtil

/**
 * 法律列表
 */
class LawListAdapter(var context: Context, var layoutResId:Int, data: List<LawListItem>)
    : BaseQuickAdapter<LawListItem,BaseViewHolder>(layoutResId,data) {
    override fun convert(helper: BaseViewHolder, data: LawListItem) {
        // Fields go straight to setText, without the empty-string append that the course adapters
        // use.
        helper.setText(R.id.tv_lawname,data.name )
        helper.setText(R.id.tv_lawcontent,data.content)
        GlideUtil.loadImageSizekipMemoryCache(context,data.imgUrl,helper.getView(R.id.iv_law))
        helper.addOnClickListener(R.id.cd_law)
    }
}
