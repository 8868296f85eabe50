/*
 * Shows a job posting's details, read from the "Recruit" SharedPreferences entries post, tel,
 * company, postinfo, cominfo and deman, with an empty-string default for any missing key. initView
 * finds the text views, sets the title and starts the swipe spinner. initData fills the views and
 * stops the spinner. A swipe-down waits 1000 ms and then calls initData again to reread the stored
 * values.
 */
package com.md.study.ui.activity

import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.md.study.R

class RecruitmentDetailActivity : BaseActivity() {
    var back: ImageView? = null
    var title: TextView? = null
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    var tv_post: TextView? = null
    var tv_tel: TextView? = null
    var tv_company: TextView? = null
    var tv_yq: TextView? = null
    var tv_jj: TextView? = null
    var tv_js: TextView? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_recruitment_detail
    }

    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        tv_post = findViewById(R.id.tv_post)
        tv_tel = findViewById(R.id.tv_tel)
        tv_company = findViewById(R.id.tv_company)
        tv_jj = findViewById(R.id.tv_jj)
        tv_yq = findViewById(R.id.tv_yq)
        tv_js = findViewById(R.id.tv_js)
        back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        title?.setText("招聘详情")
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        swipeRefreshLayout?.setColorSchemeResources(R.color.top_bg)
        // No network call is made: a refresh only rereads local preferences, so it picks up values
        // written since the screen opened.
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        initData()
                    }
                }, 1000)
            }
        })
        // The spinner stays visible until initData calls setRefreshing(false).
        swipeRefreshLayout?.setRefreshing(true)
    }

    /**
     * Relies on the views found in initView. Safe calls skip any view that was not found instead
     * of throwing. Each value passes through toString, so the shown text is the string form of
     * whatever getData returns.
     */
    override fun initData() {
        tv_post?.setText(SharedPreferencesUtil.getData(mContext, "Recruit", "post", "")
            .toString())
            tv_tel?.setText(SharedPreferencesUtil.getData(mContext, "Recruit", "tel", "")
            .toString())
        tv_company?.setText(SharedPreferencesUtil.getData(mContext, "Recruit", "company", "")
            .toString())
        tv_jj?.setText(SharedPreferencesUtil.getData(mContext, "Recruit", "postinfo", "")
            .toString())
        tv_js?.setText(SharedPreferencesUtil.getData(mContext, "Recruit", "cominfo", "")
            .toString())
            tv_yq?.setText(SharedPreferencesUtil.getData(mContext, "Recruit", "deman", "")
            .toString())
        swipeRefreshLayout?.setRefreshing(false)
    }
}
