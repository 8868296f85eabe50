/*
 * Shows a policy detail whose image URL and text come from the "Law" shared-preferences group
 * under the keys "img" and "content", and pull-to-refresh reloads them.
 */
package com.md.study.ui.activity

import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.androidbigguy.easyandroid.utils.GlideUtils
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.md.study.R

class LawsDetailActivity : BaseActivity() {
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var title: TextView? = null
    private var back: ImageView? = null
    private var tv_law: TextView? = null
    private var iv_law: ImageView? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_laws_detail
    }

    /**
     * Both values are read with an empty-string default, so missing data gives blank text. The
     * method also clears the refresh spinner that initView turns on.
     */
    override fun initData() {
        GlideUtils.loadRoundCircleImage(mContext,SharedPreferencesUtil.getData(mContext,"Law","img","").toString(),iv_law)
        tv_law?.text  = SharedPreferencesUtil.getData(mContext,"Law","content","").toString()
        swipeRefreshLayout?.isRefreshing = false

    }


    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        tv_law = findViewById(R.id.tv_law)
        iv_law = findViewById(R.id.iv_law)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)

        swipeRefreshLayout?.apply {
            // A pull posts initData on a Handler with a one-second delay; the reload reads the
            // same stored values again rather than fetching anything new.
            setOnRefreshListener {
                //下拉刷新的时候回调, 一秒后重新加载数据
                Handler().postDelayed({ initData() }, 1000)
            }
            setColorSchemeResources(R.color.top_bg)//设置刷新进度条的颜色
            isRefreshing = true
        }
        title?.text = "政策详情"
        back?.setOnClickListener(View.OnClickListener { finish() })

    }


}
