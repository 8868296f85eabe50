/*
 * Shows the full course list in a RecyclerView that is filled by pull-to-refresh. initView sets up
 * the list and the refresh layout, while initData reads the token and registers the refresh
 * listener. Each refresh waits 800 ms before getData requests the list, and the response either
 * installs a fresh adapter or hands the empty result to the current one. Tapping a child view in a
 * row stores that course's cid and opens the course introduction screen.
 */
package com.md.study.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import app.http.StringHelper
import com.androidbigguy.easyandroid.baseadapter.BaseQuickAdapter
import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder
import com.androidbigguy.easyandroid.refreshlayout.layout.api.RefreshLayout
import com.androidbigguy.easyandroid.refreshlayout.layout.listener.OnRefreshListener
import com.androidbigguy.easyandroid.refreshlayout.layout.EasyRefreshLayout
import com.androidbigguy.easyandroid.utils.ActivityUtil
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.R
import com.md.study.entity.CourseCommon
import com.md.study.entity.CourseListItem
import com.md.study.ui.activity.CourseIntroductionActivity
import com.md.study.ui.adapter.CourseListAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiService
import com.md.study.utils.RetrofitBuilder

class CourseLoginedMajorFragment: BaseFragment() {
    var recyclerView: RecyclerView? = null
    var easyRefreshLayout: EasyRefreshLayout? = null
    /**
     * Replaced by each successful response. The click listener indexes into it, so it has to
     * remain the same list the current adapter shows.
     */
    var datalist: List<CourseListItem>? = ArrayList()
    var adapter: CourseListAdapter? = null
    var token: String? = null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_course_logined
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        //绑定布局
        recyclerView = rootView?.findViewById(R.id.recyclerView)
        easyRefreshLayout = rootView?.findViewById(R.id.easyRefreshLayout)
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.setHasFixedSize(true)
        easyRefreshLayout!!.autoRefresh()
        // Load-more is turned off, so a refresh is the only way data arrives.
        easyRefreshLayout?.setEnableLoadMore(false)
    }

    private fun initRefresh() {
        //下拉刷新
        easyRefreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Handler() posts to the looper of the thread that calls onRefresh, so the request
                // starts on that thread after the delay.
                Handler().postDelayed(Runnable {
                    getData(token!!)
                }, 800)
            }
        })
    }

    //获取课程信息
    fun getData(token: String?) {
        val service = StringHelper.createService(StringHelper.createRetrofitBuilder(RetrofitBuilder.api()), ApiService::class.java)
        service.getAllCourseList(token!!, "1", "10000", "1").enqueue(object : Callback<CourseCommon>{
            override fun onFailure(call: Call<CourseCommon>, t: Throwable) {
                ToastUtil.show(mContext, t.message + "请重试")
                easyRefreshLayout!!.finishRefresh()
            }

            override fun onResponse(call: Call<CourseCommon>, response: Response<CourseCommon>) {
                // The refresh is stopped before any check, so the indicator ends on every
                // response, as it does in onFailure.
                easyRefreshLayout!!.finishRefresh()
                if(!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    return
                }
                if(response.body()!!.code == "200"){
                    datalist = response.body()!!.responseBody
                    // On a null or empty result, an adapter from an earlier load is handed this
                    // result in place of its old rows. On the first load adapter is still null, so
                    // only the toast appears.
                    if(datalist == null || datalist!!.isEmpty()) {
                        adapter?.setNewData(datalist)
                        ToastUtil.show(activity, "暂无数据")
                        return
                    }
                    // A new adapter is built for every non-empty result instead of updating the
                    // old one, and it is bound to datalist as received.
                    adapter = CourseListAdapter(mContext, R.layout.course_item, datalist!!)
                    recyclerView?.adapter = adapter
                    adapter?.openLoadAnimation(3)
                    adapter?.isFirstOnly(true)
                    adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
                        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                            // The lambda's adapter parameter shadows the field, and i indexes
                            // datalist. For example, a tap in the third row clears the "course"
                            // file and then stores datalist[2].cid under key "cid".
                            SharedPreferencesUtil.cleanData(mContext, "course")
                            SharedPreferencesUtil.putData(mContext, "course", "cid", datalist!![i].cid)
                            ActivityUtil.startAty(mContext, CourseIntroductionActivity::class.java)
                        }
                    })
                }else {
                    ToastUtil.show(mContext, response.body()!!.message)
                }
            }
        })
    }


    override fun initData() {
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "") as String
        initRefresh()
    }

}
