/*
 * Shows a paged job list with pull-to-refresh and load-more. initView binds the views and sets up
 * the list, the adapter and both listeners; initData fetches page 1. Each reply records the page
 * count and adds its page to datalist, which the adapter shows directly. The callbacks dereference
 * easyRefreshLayout, so initView must have bound it before any reply arrives. Tapping a child view
 * in a row copies that job's fields into the "Recruit" preferences and opens the detail screen.
 */
package com.md.study.ui.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import com.androidbigguy.easyandroid.refreshlayout.layout.EasyRefreshLayout
import com.androidbigguy.easyandroid.refreshlayout.layout.listener.OnLoadMoreListener
import com.androidbigguy.easyandroid.refreshlayout.layout.listener.OnRefreshListener
import com.androidbigguy.easyandroid.utils.ActivityUtil
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.md.study.R
import com.md.study.entity.JobsCommon
import com.md.study.entity.JobsListItem
import com.md.study.ui.activity.RecruitmentDetailActivity
import com.md.study.ui.adapter.RecruitListAdapter
import com.md.study.utils.RetrofitBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiService

class RecruitListFragment : BaseFragment() {
    var adapter: RecruitListAdapter? = null
    var recyclerView: RecyclerView? = null
    var easyRefreshLayout: EasyRefreshLayout? = null
    var notDataView: View? = null
    /**
     * pageNum is the page most recently requested; refresh resets it to 1 and load-more raises it
     * by one.
     */
    var pageNum = 1
    val pageSize = 20
    /**
     * allpage stays 0 until a successful reply sets it, so a load-more before that finds 2 <= 0
     * false and stops with no more data.
     */
    var allpage = 0
    /**
     * The adapter is built on this same list object, so the list is changed in place and never
     * reassigned.
     */
    val datalist: MutableList<JobsListItem> = mutableListOf()

    private fun initAdapter() {
        adapter = RecruitListAdapter(mContext, R.layout.recruit_item, datalist)
        recyclerView?.adapter = adapter
        // i is the adapter position, and it indexes datalist directly because the adapter shows
        // that list.
        adapter?.setOnItemChildClickListener { adapter, view, i ->
            val item = datalist[i]
            // The file is cleared first so that no field from a job opened earlier is left behind.
            SharedPreferencesUtil.cleanData(activity, "Recruit")
            SharedPreferencesUtil.putData(activity, "Recruit", "post", item.jobName)
            SharedPreferencesUtil.putData(activity, "Recruit", "tel", item.tel)
            SharedPreferencesUtil.putData(activity, "Recruit", "company", item.company)
            SharedPreferencesUtil.putData(activity, "Recruit", "postinfo", item.jobIntro)
            SharedPreferencesUtil.putData(activity, "Recruit", "cominfo", item.companyIntro)
            SharedPreferencesUtil.putData(activity, "Recruit", "deman", item.demands)
            ActivityUtil.startAty(activity, RecruitmentDetailActivity::class.java)
        }
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        val decoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        // The fragment must be attached here, because activity!! throws when it is not.
        decoration.setDrawable(ContextCompat.getDrawable(activity!!, R.drawable.recyclerview_divider)!!)
        recyclerView?.addItemDecoration(decoration)
        recyclerView?.layoutManager = manager
        recyclerView?.setHasFixedSize(true)
    }

    private fun initRefresh() {
        easyRefreshLayout!!.setOnRefreshListener(OnRefreshListener {
            // Turns load-more back on, in case an earlier finishLoadMoreWithNoMoreData turned it
            // off.
            easyRefreshLayout?.setNoMoreData(false)
            pageNum = 1
            getData()
        })
        easyRefreshLayout!!.setOnLoadMoreListener(OnLoadMoreListener {
            // Example: with allpage 3 and pageNum 3, 4 <= 3 is false, so the footer is closed and
            // marked out of data and no request is made.
            if (pageNum + 1 <= allpage) {
                pageNum = pageNum + 1
                getData()
            } else {
                it.finishLoadMore()
                it.finishLoadMoreWithNoMoreData()
            }
        })
    }

    fun getData() {
        // The page number is copied now because pageNum can change before the reply arrives; the
        // reply uses num to decide whether to replace or append.
        val num = pageNum
        val token = SharedPreferencesUtil.getData(mContext, "user", "token", "").toString()
        RetrofitBuilder.buildRetrofit()!!.create(ApiService::class.java)
                .getJob(token, num.toString(), pageSize.toString())
                .enqueue(object : Callback<JobsCommon> {
                    override fun onFailure(call: Call<JobsCommon>, t: Throwable) {
                        // Both indicators are closed on every outcome, whichever gesture started
                        // the request.
                        easyRefreshLayout!!.finishRefresh()
                        easyRefreshLayout!!.finishLoadMore()
                    }

                    override fun onResponse(call: Call<JobsCommon>, response: Response<JobsCommon>) {
                        easyRefreshLayout!!.finishRefresh()
                        easyRefreshLayout!!.finishLoadMore()
                        // A failed HTTP status or a code other than "200" leaves allpage and the
                        // rows unchanged.
                        if (response.isSuccessful && response.body()!!.code == "200") {
                            val page = response.body()!!.responseBody.page
                            allpage = page.pageCount
                            if (num == 1) {
                                // Only a reply for page 1 replaces the rows; replies for later
                                // pages are appended.
                                datalist.clear()
                            }
                            // A null page list counts as empty: allpage is still updated, but no
                            // rows are added.
                            datalist.addAll(page.list ?: emptyList())
                            adapter?.notifyDataSetChanged()
                        }
                        // The empty view is set whenever the list is still empty after a reply,
                        // including a rejected one.
                        if (datalist.isEmpty()) {
                            adapter?.setEmptyView(notDataView)
                        }
                    }
                })
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_laws_list
    }

    override fun initData() {
        getData()
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        recyclerView = rootView?.findViewById<RecyclerView>(R.id.recyclerView)
        easyRefreshLayout = rootView?.findViewById<EasyRefreshLayout>(R.id.easyRefreshLayout)
        // The view is inflated against the list's parent with attach set to false, so it gets
        // layout params for that parent without being added to it.
        notDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView?.parent as ViewGroup, false)
        initRecyclerView()
        initAdapter()
        initRefresh()
    }
}
