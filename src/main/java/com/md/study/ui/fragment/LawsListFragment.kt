/*
 * Shows a paged list of law entries loaded over Retrofit, with pull-to-refresh and load-more.
 * initView finds the views and then sets up the list, the adapter and the refresh listeners.
 * initData and pull-to-refresh request page 1, while load-more requests the next page as long as
 * pageNum stays within allpage. A successful page 1 replaces the displayed list and later pages
 * are appended to it. Tapping an item child stores its image URL and content in the "Law"
 * preferences and opens the detail activity.
 */
package com.md.study.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup

import app.http.StringHelper

import com.androidbigguy.easyandroid.refreshlayout.layout.EasyRefreshLayout
import com.androidbigguy.easyandroid.refreshlayout.layout.listener.OnLoadMoreListener
import com.androidbigguy.easyandroid.refreshlayout.layout.listener.OnRefreshListener
import com.androidbigguy.easyandroid.utils.ActivityUtil
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.R
import com.md.study.entity.LawListItem
import com.md.study.entity.LawsCommon
import com.md.study.ui.activity.LawsDetailActivity
import com.md.study.ui.adapter.LawListAdapter

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiService
import com.md.study.utils.RetrofitBuilder

class LawsListFragment : BaseFragment() {
    var adapter: LawListAdapter? = null
    var recyclerView: RecyclerView? = null
    var easyRefreshLayout: EasyRefreshLayout? = null
    var notDataView: View? = null
    /**
     * One-based number of the page last requested; load-more increments it before checking it
     * against allpage.
     */
    var pageNum = 1
    val pageSize = 20
    /**
     * Page count from the last successful response, 0 until one arrives; with allpage 0, a
     * load-more moves pageNum to 2, which exceeds 0, so it ends with no more data.
     */
    var allpage = 0
    var first = 0
    var datalist: MutableList<LawListItem> = mutableListOf()
    /**
     * The list the adapter was built on and keeps receiving through setNewData, holding every
     * loaded page; datalist holds only the most recent page.
     */
    val datalistload: MutableList<LawListItem> = mutableListOf()
    private fun initAdapter() {
        adapter = LawListAdapter(mContext, R.layout.law_item, datalistload)
        recyclerView?.adapter = adapter
        adapter?.openLoadAnimation(3)
        adapter?.isFirstOnly(true)
        // Reads datalistload by adapter position and clears the "Law" store first, so only the
        // tapped item's values remain for the detail screen.
        adapter?.setOnItemChildClickListener { adapter, view, i ->
            SharedPreferencesUtil.cleanData(activity, "Law")
            SharedPreferencesUtil.putData(activity, "Law", "img", datalistload[i].imgUrl.toString())
            SharedPreferencesUtil.putData(activity, "Law", "content", datalistload[i].content.toString())
            ActivityUtil.startAty(activity, LawsDetailActivity::class.java)
        }
    }

    private fun initRecyclerView() {
        val manager = LinearLayoutManager(activity)
        manager.orientation = LinearLayoutManager.VERTICAL
        val decoration = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(activity!!, R.drawable.recyclerview_divider)
        decoration.setDrawable(drawable!!)
        recyclerView?.addItemDecoration(decoration)
        recyclerView?.layoutManager = manager
        recyclerView?.setHasFixedSize(true)
        easyRefreshLayout!!.autoRefresh()
    }

    private fun initRefresh() {
        easyRefreshLayout!!.setOnRefreshListener(OnRefreshListener {
            // After an 800 ms delay, clears the no-more-data state and reloads from page 1.
            Handler().postDelayed(Runnable {
                easyRefreshLayout?.setNoMoreData(false)
                pageNum = 1
                getData(pageNum.toString(), pageSize.toString())
            }, 800)

        })
        easyRefreshLayout!!.setOnLoadMoreListener(OnLoadMoreListener {
            Handler().postDelayed(Runnable {
                // For example, with allpage 3 and pageNum 3, pageNum becomes 4, which is greater
                // than 3, so loading stops with no more data; pageNum stays 4 until a refresh
                // resets it to 1.
                pageNum = pageNum + 1
                if (pageNum <= allpage) {
                    getData(pageNum.toString(), pageSize.toString())
                } else {
                    it!!.finishLoadMore()
                    it.finishLoadMoreWithNoMoreData()
                }
            }, 800)
        })
    }

    fun getData(pageNum: String, pageSize: String) {
        first = first + 1
        StringHelper.createService(StringHelper.createRetrofitBuilder(RetrofitBuilder.api()), ApiService::class.java)
                .getLaw(pageNum, pageSize)
                .enqueue(object : Callback<LawsCommon> {
                    override fun onFailure(call: Call<LawsCommon>, t: Throwable) {
                        ToastUtil.show(mContext, t.message + "请重试")
                        // The String parameter pageNum shadows the field, hence the qualified
                        // name; a failed request for page 3 sets the field back to 2, so the next
                        // load-more asks for page 3 again.
                        if (pageNum.toInt() > 1) this@LawsListFragment.pageNum = pageNum.toInt() - 1
                        easyRefreshLayout!!.finishLoadMore()
                        adapter?.setEmptyView(notDataView)
                    }

                    override fun onResponse(call: Call<LawsCommon>, response: Response<LawsCommon>) {
                        if (StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                            // The status code is compared as the string "200", not as a number.
                            if (response.body()!!.code == "200") {
                                datalist.clear()
                                datalist = response.body()!!.responseBody.policys.list!!.toMutableList()
                                allpage = response.body()!!.responseBody.policys.pageCount.toInt()
                                if (datalist != null && datalist.isNotEmpty()) {
                                    // Page 1 replaces everything already loaded, while any later
                                    // page is appended after the pages already shown.
                                    if (pageNum.toInt() == 1) {
                                        datalistload.clear()
                                        datalistload.addAll(datalist)
                                        adapter?.setNewData(datalistload)
                                        easyRefreshLayout!!.finishRefresh()
                                    } else {
                                        datalistload.addAll(datalist)
                                        adapter?.setNewData(datalistload)
                                        easyRefreshLayout!!.finishRefresh()
                                        easyRefreshLayout!!.finishLoadMore()
                                    }
                                } else {
                                    // A successful response with an empty page shows the empty
                                    // view instead of the list.
                                    adapter?.setEmptyView(notDataView)
                                }
                            } else {
                                adapter?.setEmptyView(notDataView)
                            }
                        } else {
                            adapter?.setEmptyView(notDataView)
                        }
                    }
                })
        // enqueue returns before the response arrives, so this runs right after the request is
        // sent, not after it completes.
        easyRefreshLayout!!.finishRefresh()
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_laws_list
    }

    override fun initData() {
        getData(pageNum.toString(), pageSize.toString())
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        recyclerView = rootView?.findViewById<RecyclerView>(R.id.recyclerView)
        easyRefreshLayout = rootView?.findViewById<EasyRefreshLayout>(R.id.easyRefreshLayout)
        // Inflated against the RecyclerView's parent so its layout params resolve, but not
        // attached there; the adapter shows it as the empty view.
        notDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView?.parent as ViewGroup, false)
        initRecyclerView()
        initAdapter()
        initRefresh()
    }
}
