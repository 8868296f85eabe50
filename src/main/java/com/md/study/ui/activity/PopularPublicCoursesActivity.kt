/*
 * Shows a two-column grid of courses that it fetches page by page from getIndexCourseList, with
 * pull-down refresh and pull-up load-more on an EasyRefreshLayout. The refresh listener resets
 * pageNum to 1 and the load-more listener advances it. Both call getCourseData after an 800 ms
 * delay. getCourseData stores pageCount in allpage, then either replaces the adapter's rows (page
 * 1) or appends to them. loaddatalist mirrors the shown rows in order, so an item click can look
 * up that row's cid, save it under the "course" preferences and open CourseIntroductionActivity.
 */
package com.md.study.ui.activity

import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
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

class PopularPublicCoursesActivity : BaseActivity() {
    var adapter: IndexCourseuListAdapter? = null
    var recyclerView: RecyclerView? = null
    var title: TextView? = null
    var back: ImageView? = null
    var easyRefreshLayout: EasyRefreshLayout? = null

    /**
     * Holds only the most recent page from the server, because each successful response replaces
     * it, so it is not the full list on screen.
     */
    var datalist: MutableList<IndexCourseListItem> = ArrayList()
    /**
     * Total page count from the last successful response, and load-more stops once pageNum passes
     * it. It stays 0 until the first response arrives.
     */
    var allpage = 0
    var loaddatalist: MutableList<IndexCourseListItem> = ArrayList()

    /**
     * Counts calls to getCourseData. A page-1 response is copied into loaddatalist only while that
     * list is empty, so later refreshes do not append duplicates.
     */
    var first = 0 //请求次数
    /**
     * Page of the latest request: refresh sets it to 1, load-more increments it, and a failed
     * later page decrements it back.
     */
    var pageNum = 1//当前页的页码
    val pageSize = 20//每一页数据数量

    /**
     * Both arguments are forced non-null with !!, so callers must pass numbers as strings, and the
     * fixed third argument "0" is always sent. The call is asynchronous, and its callbacks update
     * datalist, allpage, the adapter and loaddatalist.
     */
    fun getCourseData(pageNum: String?, pageSize: String?) {
        first++
        val mRetrofit = RetrofitBuilder.buildRetrofit()
        val service = mRetrofit?.create(ApiService::class.java)
        val call = service?.getIndexCourseList(pageNum!!, pageSize!!, "0")
        call?.enqueue(object : Callback<IndexCourseCommon> {
            override fun onResponse(
                call: Call<IndexCourseCommon>,
                response: Response<IndexCourseCommon>
            ) {
                if (response.isSuccessful) {
                    // Read before the emptiness check, so allpage is updated even when the
                    // returned page has no items.
                    allpage = response.body()!!.responseBody.pageCount
                    datalist = response.body()!!.responseBody.list as MutableList<IndexCourseListItem>
                    if (datalist != null && !datalist.isEmpty()) {
                        // Example with pageSize 20: a page-1 response of 20 items replaces the
                        // grid, while a page-2 response of 20 is appended, giving 40 rows and 40
                        // entries in loaddatalist.
                        if (pageNum != null && pageNum.toInt() == 1) {
                            adapter?.setNewData(datalist)
                            if (loaddatalist.isEmpty()) {
                                loaddatalist.addAll(datalist)
                            }
                        } else {
                            adapter?.addData(datalist)
                            loaddatalist.addAll(datalist)
                        }
                    }
                }
                // Runs on every response, successful or not, so the pull-down spinner and the
                // load-more footer always stop, also on an empty or failed page.
                easyRefreshLayout!!.finishRefresh()
                easyRefreshLayout!!.finishLoadMore()
            }

            override fun onFailure(call: Call<IndexCourseCommon>, t: Throwable) {

                ToastUtil.show(mContext, t.message + "请重试")
                // A later page that failed is asked for again by the next load-more.
                if (pageNum != "1") this@PopularPublicCoursesActivity.pageNum--
                easyRefreshLayout!!.finishRefresh()
                easyRefreshLayout!!.finishLoadMore()
            }
        })
    }

    //初始化适配器
    private fun initAdapter() {
        adapter = IndexCourseuListAdapter(mContext, R.layout.index_item, datalist)
        recyclerView?.adapter = adapter
        adapter?.openLoadAnimation(3)
        adapter?.isFirstOnly(true)//动画播放仅第一次
        // The position indexes loaddatalist, not datalist, because datalist holds only the last
        // page. After two pages, the row at position 25 reads the item at index 5 of page 2.
        adapter?.setOnItemChildClickListener { adapter, view, position ->
            SharedPreferencesUtil.cleanData(mContext, "course")
            SharedPreferencesUtil.putData(mContext, "course", "cid", loaddatalist.get(position).cid)
            ActivityUtil.startAty(mContext, CourseIntroductionActivity::class.java)
        }
    }

    private fun initRecyclerView() {
        //两列网格布局
        val layoutManager = GridLayoutManager(mContext, 2)
        recyclerView?.layoutManager = layoutManager
        recyclerView?.setHasFixedSize(true)
        // Runs from initView before initRefresh registers the refresh and load-more listeners.
        easyRefreshLayout!!.autoRefresh()//自动刷新
    }

    private fun initRefresh() {
        //下拉刷新操作
        easyRefreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        //重置加载更多的控件
                        easyRefreshLayout?.setNoMoreData(false)
                        // Resetting to 1 makes the next load-more ask for page 2. Clearing the
                        // no-more-data flag above lets load-more fire again after the list has
                        // ended once.
                        pageNum = 1
                        getCourseData(pageNum.toString(), pageSize.toString())
                    }
                }, 800)
            }
        })

        //上拉加载操作
        easyRefreshLayout!!.setOnLoadMoreListener(object : OnLoadMoreListener {
               override fun onLoadMore(easyRefreshLayout: RefreshLayout) {
                   Handler().postDelayed(object : Runnable {
                       override fun run() {
                        // Incremented before the check. With allpage 3 and pageNum 3, it becomes
                        // 4, fails 4 <= 3, and the footer is marked as having no more data without
                        // sending a request.
                        pageNum++
                        if (pageNum <= allpage) {
                            getCourseData(pageNum.toString(), pageSize.toString())
                        } else {
                            //设置没有数据，不会再触发加载事件
                            easyRefreshLayout.finishLoadMore()
                            easyRefreshLayout.finishLoadMoreWithNoMoreData()
                        }
                       }
                   }, 800)

            }
        })


    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_popular_courses
    }

    /**
     * The views must be found before initRecyclerView and initRefresh run, because those
     * dereference easyRefreshLayout with !! and would throw while it is still null.
     */
    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        title?.text = "热门公共课程"
        back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        recyclerView = findViewById(R.id.recyclerView)
        easyRefreshLayout = findViewById(R.id.easyRefreshLayout)
        initRecyclerView()
        initRefresh()
        initAdapter()
    }

    /**
     * Requests the current pageNum, which is 1 unless a refresh or load-more has already changed
     * it.
     */
    override fun initData() {
     getCourseData(pageNum.toString(), pageSize.toString())
        }

}
