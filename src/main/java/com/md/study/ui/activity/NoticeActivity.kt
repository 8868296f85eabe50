/*
 * Shows the notice name and body cached in the "notice" preferences; nothing is fetched here.
 * initView turns the refresh spinner on, and initData turns it off after copying the cached text.
 * A pull-to-refresh rereads the same stored values after a one-second delay.
 */
package com.md.study.ui.activity

import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.md.study.R

class NoticeActivity : BaseActivity() {
    private var title: TextView? = null
    private var back: ImageView? = null
    private var tv_notice: TextView? = null
    private var tv_noticename: TextView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_notice
    }

    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        tv_notice = findViewById(R.id.tv_notice)
        tv_noticename = findViewById(R.id.tv_noticename)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setOnRefreshListener {
            // The Handler is created on the thread running the refresh listener, so initData runs
            // there too.
            Handler().postDelayed({
                initData()
            }, 1000)//延迟1秒刷新结束,
        }
        swipeRefreshLayout?.setColorSchemeResources(R.color.top_bg)
        // Stays on until initData sets it false.
        swipeRefreshLayout?.isRefreshing=true//一进入页面就刷新
        title?.text = "公告"
        back?.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        tv_notice?.text=SharedPreferencesUtil.getData(mContext, "notice", "content", "").toString()
        tv_noticename?.text=SharedPreferencesUtil.getData(mContext, "notice", "name", "").toString()
        swipeRefreshLayout?.isRefreshing=false
    }
}
