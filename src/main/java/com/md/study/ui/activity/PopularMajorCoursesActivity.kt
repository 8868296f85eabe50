/*
 * Shows a two-column grid of course items fetched page by page from an HTTP service, where
 * pull-to-refresh reloads page 1 and load-more asks for the next page. getCourseData enqueues a
 * Retrofit call whose callback replaces the adapter data for page 1, appends it for later pages,
 * and keeps loaddatalist in step. The child-click handler reads loaddatalist by position to store
 * the chosen cid before opening the course introduction screen. The refresh listener, the
 * load-more listener and the callback share pageNum and allpage: load-more increments pageNum
 * before asking, checks it against allpage from the last reply, and a failure rolls it back.
 */
package com.md.study.ui.activity

import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.androidbigguy.easyandroid.baseadapter.BaseQuickAdapter
import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder
import com.androidbigguy.easyandroid.refreshlayout.layout.EasyRefreshLayout
import com.androidbigguy.easyandroid.refreshlayout.layout.api.RefreshLayout
import com.androidbigguy.easyandroid.refreshlayout.layout.listener.OnLoadMoreListener
import com.androidbigguy.easyandroid.refreshlayout.layout.listener.OnRefreshListener
import com.androidbigguy.easyandroid.utils.ActivityUtil
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.R
import com.md.study.entity.IndexCourseCommon
import com.md.study.entity.IndexCourseListItem
import com.md.study.ui.adapter.IndexCourseuListAdapter
import com.md.study.utils.RetrofitBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiService

class PopularMajorCoursesActivity : BaseActivity() {
    private var title: TextView? = null
    private var back: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var easyRefreshLayout: EasyRefreshLayout? = null
    /**
     * Page count from the latest successful reply. It stays 0 until then, so a load-more before
     * any reply gives pageNum 2, which is greater than 0, and stops at once.
     */
    var allpage: Int = 0
    var adapter: IndexCourseuListAdapter? = null
    /**
     * Each successful reply reassigns this field to that reply's list, so it holds only the most
     * recent page.
     */
    var datalist: MutableList<IndexCourseListItem> = mutableListOf()
    var loaddatalist: MutableList<IndexCourseListItem> = mutableListOf()
    // Number of course requests started so far
    var first = 0
    /**
     * The page last asked for. Only the refresh listener resets it to 1.
     */
    var pageNum: Int = 1
    val pageSize: Int = 20

    /**
     * Both arguments are non-null asserted when the call is built, so a null page or size throws
     * before any request is sent.
     */
    fun getCourseData(pageNum: String?, pageSize: String?) {
        first++

        var service = RetrofitBuilder.buildRetrofit()?.create(ApiService::class.java)
        var call = service?.getIndexCourseList(pageNum!!, pageSize!!, "1")
        call?.enqueue(object : Callback<IndexCourseCommon> {
            override fun onResponse(
                call: Call<IndexCourseCommon>,
                response: Response<IndexCourseCommon>
            ) {
                if (response.isSuccessful) {
                    // The body is asserted non-null, so a successful reply without a body throws
                    // inside the callback.
                    allpage = response.body()!!.responseBody.pageCount
                    datalist = response.body()!!.responseBody.list as MutableList<IndexCourseListItem>
                    if (datalist != null && datalist.isNotEmpty()) {
                        if (pageNum != null && pageNum.toInt() == 1) {
                            adapter?.setNewData(datalist)
                            // Page 1 is copied into loaddatalist only while that list is empty,
                            // so the first page-1 reply fills it (whichever request it answers)
                            // and later refreshes leave that list as it is.
                            if (loaddatalist.isEmpty()) {
                                loaddatalist.addAll(datalist)
                            }
                            easyRefreshLayout!!.finishRefresh()
                        } else {
                            // Later pages are appended. For example, a 20-item page 2 after a
                            // 20-item page 1 leaves 40 items in the adapter and 40 in
                            // loaddatalist.
                            adapter?.addData(datalist)
                            loaddatalist.addAll(datalist)
                            easyRefreshLayout!!.finishRefresh()
                        }
                    }
                }
                // Runs on every response, successful or not, so the refresh spinner and the
                // load-more footer always stop.
                easyRefreshLayout!!.finishRefresh()
                easyRefreshLayout!!.finishLoadMore()
            }

            override fun onFailure(call: Call<IndexCourseCommon>, t: Throwable) {
                ToastUtil.show(mContext, t.message + "请重试")
                // A later page that failed is asked for again by the next load-more.
                if (pageNum != "1") this@PopularMajorCoursesActivity.pageNum--
                easyRefreshLayout!!.finishRefresh()
                easyRefreshLayout!!.finishLoadMore()
            }
        })

    }

    private fun initAdapter() {
        adapter = IndexCourseuListAdapter(mContext, R.layout.index_item, datalist)
        recyclerView?.adapter = adapter
        adapter?.openLoadAnimation(3)
        adapter?.isFirstOnly(true)
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            // The position i is used directly as an index into loaddatalist, so the two lists must
            // keep the same order and length.
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
                SharedPreferencesUtil.cleanData(mContext, "course")
                SharedPreferencesUtil.putData(
                    mContext,
                    "course",
                    "cid",
                    loaddatalist.get(i).cid
                )
                // The next screen learns which course was chosen only through the cid stored
                // above. Nothing is passed with the start call itself.
                ActivityUtil.startAty(mContext, CourseIntroductionActivity::class.java)
            }
        })
    }


    private fun initRecyclerView() {
        val manager = GridLayoutManager(mContext, 2)
        recyclerView?.layoutManager = manager
        // Tells the RecyclerView that adapter content changes will not change its own size.
        recyclerView?.setHasFixedSize(true)
        // This call and the later click handler both reach easyRefreshLayout through !!, so
        // initView must find that view before calling this method.
        easyRefreshLayout!!.autoRefresh()
    }

    private fun initRefresh() {
        easyRefreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // After an 800 ms delay, the no-more-data flag is cleared so that load-more works
                // again after an earlier load reached the last page.
                Handler().postDelayed({
                    easyRefreshLayout?.setNoMoreData(false)
                    pageNum = 1
                    getCourseData(pageNum.toString(), pageSize.toString())
                }, 800)
            }
        })
        easyRefreshLayout!!.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(easyRefreshLayout: RefreshLayout) {
                android.os.Handler().postDelayed({
                    // For example, with allpage 3 and pageNum 3, this gives 4. Since 4 > 3, no
                    // request is sent and the footer shows that there is no more data.
                    pageNum++
                    if (pageNum <= allpage) {
                        getCourseData(pageNum.toString(), pageSize.toString())
                    } else {
                        easyRefreshLayout.finishLoadMore()
                        easyRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }, 800)
            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_popular_courses
    }

    override fun initData() {
        // Loads page 1 directly. This and any refresh both send page 1, and the first reply to
        // them fills loaddatalist.
        getCourseData(pageNum.toString(), pageSize.toString())
    }

    override fun initView() {
        // Each view is looked up here, and the later init calls depend on these lookups.
        title = findViewById<TextView?>(R.id.title)
        back = findViewById<ImageView?>(R.id.back)
        title?.text = "热门专业课程"
        back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        recyclerView = findViewById<RecyclerView?>(R.id.recyclerView)
        easyRefreshLayout = findViewById<EasyRefreshLayout?>(R.id.easyRefreshLayout)
        initRecyclerView()
        initRefresh()
        initAdapter()
    }

}
