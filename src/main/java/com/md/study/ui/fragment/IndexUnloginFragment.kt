/*
 * Shows the home screen for a user who is not logged in: a two-column grid of major courses, with
 * a banner carousel and a scrolling notice ticker in its header and a second two-column grid of
 * public courses in its footer. A pull to refresh waits 800 ms and then calls initData. initData
 * starts four independent async requests: banners, notices, major courses (type "1") and public
 * courses (type "0"). Each response callback replaces its own list field and pushes it to the
 * matching view. Tapping a course or a notice stores its details in SharedPreferences and then
 * opens the matching activity.
 */
package com.md.study.ui.fragment

import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import app.http.StringHelper

import com.androidbigguy.easyandroid.banner.Banner
import com.androidbigguy.easyandroid.banner.Transformer
import com.androidbigguy.easyandroid.banner.listener.OnBannerListener
import com.androidbigguy.easyandroid.baseadapter.BaseQuickAdapter
import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder
import com.androidbigguy.easyandroid.refreshlayout.layout.EasyRefreshLayout
import com.androidbigguy.easyandroid.refreshlayout.layout.api.RefreshLayout
import com.androidbigguy.easyandroid.refreshlayout.layout.listener.OnRefreshListener
import com.androidbigguy.easyandroid.utils.ActivityUtil
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.androidbigguy.easyandroid.view.MarqueeView
import com.md.study.R
import com.md.study.entity.BannerInfo
import com.md.study.entity.BannerItem
import com.md.study.entity.IndexCourseCommon
import com.md.study.entity.IndexCourseListItem
import com.md.study.entity.NoticeCommon
import com.md.study.entity.NoticeListItem
import com.md.study.ui.activity.CourseIntroductionActivity
import com.md.study.ui.activity.NoticeActivity
import com.md.study.ui.activity.PopularMajorCoursesActivity
import com.md.study.ui.activity.PopularPublicCoursesActivity
import com.md.study.ui.adapter.IndexCourseuFootListAdapter
import com.md.study.ui.adapter.IndexCourseuListAdapter
import com.md.study.utils.GlideImageLoader
import com.md.study.utils.RetrofitBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiService

// 未登录的首页
class IndexUnloginFragment : BaseFragment() {
    /**
     * The only list looked up directly in the fragment's root view; every other view here comes
     * from the inflated header or footer.
     */
    private var majorRecyclerView: RecyclerView? = null
    private var publicRecyclerView: RecyclerView? = null
    private var easyRefreshLayout: EasyRefreshLayout? = null
    private var marqueeView: MarqueeView? = null
    private var banner: Banner? = null
    private var iv_more: ImageView? = null
    private var iv_morep: ImageView? = null
    private var majorAdapter: IndexCourseuListAdapter? = null
    /**
     * The field is pointed at the response's list on each successful load, so click handlers index
     * whatever list the latest response supplied.
     */
    private var majorDataList: MutableList<IndexCourseListItem> = ArrayList()
    private var publicAdapter: IndexCourseuFootListAdapter? = null
    private var publicDataList: MutableList<IndexCourseListItem> = ArrayList()
    // 通知列表
    private var noticelist: MutableList<NoticeListItem> = ArrayList()
    /**
     * Holds only the notice names fed to the marquee, built in the same order as noticelist so a
     * clicked marquee position indexes the matching notice.
     */
    private var noticelists: MutableList<String> = ArrayList()

    /**
     * Never changed and load-more is disabled, so only the first page of 10 is ever requested;
     * both values are sent as strings.
     */
    private var pageNum = 1
    private val pageSize = 10

    // 轮播列表
    private var bannerlist: MutableList<BannerItem> = ArrayList()
    /**
     * Image and title lists run parallel to bannerlist: index i of each describes the same banner.
     */
    private var bannerImglists: MutableList<String> = ArrayList()
    private var bannerTitlelists: MutableList<String> = ArrayList()

    /**
     * Read from the "user" preferences group with "" as the default, so a missing token is sent as
     * an empty string rather than null.
     */
    private var token: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_index_unlogin
    }

    /**
     * Order matters: the adapter must exist before the header and footer are added, because those
     * steps attach through majorAdapter?. and would silently do nothing if it were still null.
     */
    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        majorRecyclerView = rootView?.findViewById(R.id.majorRecyclerView)
        easyRefreshLayout = rootView?.findViewById(R.id.easyRefreshLayout)

        initRecyclerView()
        initAdapter()
        addHeadView()
        addFootView()
        initRefresh()
    }

    /**
     * Inflated against the list's parent for layout params but not attached, since the adapter's
     * footer slot adds it to the list.
     */
    private fun addFootView() {
        val footview = getLayoutInflater().inflate(R.layout.layout_index_footview, majorRecyclerView?.getParent() as ViewGroup, false)
        publicRecyclerView = footview.findViewById(R.id.publicRecyclerView)
        iv_morep = footview.findViewById(R.id.iv_morep)
        iv_morep?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityUtil.AtystartAty(mContext, PopularPublicCoursesActivity::class.java)
            }
        })
        // The footer grid also uses two columns and its own adapter over publicDataList.
        val layoutManager = GridLayoutManager(mContext, 2)
        publicRecyclerView?.setLayoutManager(layoutManager)
        publicRecyclerView?.setHasFixedSize(true)

        publicAdapter = IndexCourseuFootListAdapter(mContext, R.layout.index_item, publicDataList)
        publicRecyclerView?.setAdapter(publicAdapter)
        /**
         * 添加item动画效果
         */
        publicAdapter?.openLoadAnimation(3)
        publicAdapter?.isFirstOnly(true)
        publicAdapter?.openLoadAnimation()

        /**
         * Item内控件点击事件
         */
        publicAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            // Wipes the "course" preferences group first so only the chosen cid remains, then
            // opens the course introduction screen; the list is read at click time, so it reflects
            // the latest response.
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                SharedPreferencesUtil.cleanData(mContext, "course")
                SharedPreferencesUtil.putData(mContext, "course", "cid", publicDataList[position].cid)
                ActivityUtil.startAty(mContext, CourseIntroductionActivity::class.java)
            }
        })
        // Only works if initAdapter already ran; otherwise the safe call skips attaching the
        // footer.
        majorAdapter?.addFooterView(footview)
    }

    private fun addHeadView() {
        // Same inflation pattern as the footer: parent supplied for layout params, attachment left
        // to the adapter.
        val headview = getLayoutInflater().inflate(R.layout.layout_index_headview, majorRecyclerView?.getParent() as ViewGroup, false)
        marqueeView = headview.findViewById(R.id.marqueeView)
        banner = headview.findViewById(R.id.banner)
        iv_more = headview.findViewById(R.id.iv_more)
        iv_more?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityUtil.AtystartAty(mContext, PopularMajorCoursesActivity::class.java)
            }
        })

        // Like the footer, this depends on majorAdapter having been created first.
        majorAdapter?.addHeaderView(headview)
    }

    private fun initAdapter() {
        // Both course adapters share the R.layout.index_item row layout.
        majorAdapter = IndexCourseuListAdapter(mContext, R.layout.index_item, majorDataList)
        majorRecyclerView?.setAdapter(majorAdapter)

        /**
         * 添加item动画效果
         */
        majorAdapter?.openLoadAnimation(3)
        majorAdapter?.isFirstOnly(true)
        majorAdapter?.openLoadAnimation()

        /**
         * Item内控件点击事件
         */
        majorAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            // Same flow as the public grid: clear the "course" group, store this item's cid, open
            // the introduction screen.
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                SharedPreferencesUtil.cleanData(mContext, "course")
                SharedPreferencesUtil.putData(mContext, "course", "cid", majorDataList[position].cid)
                ActivityUtil.startAty(mContext, CourseIntroductionActivity::class.java)
            }
        })
    }

    private fun initRecyclerView() {
        val layoutManager = GridLayoutManager(mContext, 2)
        majorRecyclerView?.setLayoutManager(layoutManager)
        majorRecyclerView?.setHasFixedSize(true)

        // The automatic refresh is requested here, before initRefresh registers the listener that
        // actually loads data.
        easyRefreshLayout!!.autoRefresh()
        // With load-more off, pageNum never advances beyond 1.
        easyRefreshLayout!!.setEnableLoadMore(false)
    }

    private fun initRefresh() {
        easyRefreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // A new Handler is created for each pull, and initData runs 800 ms after the pull
                // starts.
                val handler = Handler()
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        initData()
                    }
                }, 800)
            }
        })
    }

    /**
     * The four requests are fired without waiting on each other, so they can complete in any
     * order; only the two course callbacks end the refresh, and whichever finishes first does so.
     */
    override fun initData() {
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "") as String
        getBannerData(token!!)
        getNoticeData(token!!)
        getMajorCourseData(pageNum.toString(), pageSize.toString())
        getPublicCourseData(pageNum.toString(), pageSize.toString())
    }

    private fun getMajorCourseData(pagenum: String, pagesize: String) {
        val retrofit = StringHelper.createRetrofitBuilder(RetrofitBuilder.api())
        val apiService = StringHelper.createService(retrofit, ApiService::class.java)
        // Type "1" selects the list shown in the main grid; the footer grid requests the same
        // endpoint with "0".
        apiService.getIndexCourseList(pagenum, pagesize, "1").enqueue(object : Callback<IndexCourseCommon> {
            override fun onResponse(call: Call<IndexCourseCommon>, response: Response<IndexCourseCommon>) {
                // On an unsuccessful response the refresh spinner is stopped and the grid keeps
                // its previous data.
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    easyRefreshLayout?.let { it.finishRefresh() }
                    return
                }
                // The old list object is cleared before the field is repointed to the response's
                // list.
                majorDataList.clear()
                majorDataList = response.body()!!.responseBody.list as MutableList<IndexCourseListItem>
                if (majorDataList != null && !majorDataList.isEmpty()) {
                    majorAdapter?.let { it.setNewData(majorDataList) }
                } else {
                    // Reached when the response list is empty; the adapter is only told to redraw
                    // instead of being given the new list.
                    majorAdapter?.notifyDataSetChanged()
                }
                easyRefreshLayout?.let { it.finishRefresh() }
            }

            override fun onFailure(call: Call<IndexCourseCommon>, t: Throwable) {
                // On a network failure the error message is shown with a retry prompt appended,
                // and the spinner still stops.
                ToastUtil.show(mContext, t.message + "请重试")
                easyRefreshLayout?.let { it.finishRefresh() }
            }
        })
    }

    // 获取轮播
    private fun getBannerData(token: String) {
        // The banner request builds its Retrofit instance through RetrofitBuilder.buildRetrofit,
        // unlike the other three requests.
        val retrofit = RetrofitBuilder.buildRetrofit()
        val call = retrofit?.create(ApiService::class.java)?.getBanner(token)
        // The same object is both the HTTP callback and the banner click listener, passed as this
        // at the start call below; clicks on banners do nothing.
        call?.enqueue(object : Callback<BannerInfo>, OnBannerListener {
            override fun OnBannerClick(position: Int) {
            }

            // Banner failures are ignored silently and do not affect the refresh spinner.
            override fun onFailure(call: Call<BannerInfo>, t: Throwable) {

            }

            override fun onResponse(call: Call<BannerInfo>, response: Response<BannerInfo>) {
                if (StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    // Besides HTTP success, the body's own code must equal "200"; any other code
                    // shows the server's message as a toast.
                    if (response.body()!!.code == "200") {
                        bannerlist.clear()
                        bannerImglists.clear()
                        bannerTitlelists.clear()

                        bannerlist = response.body()!!.responseBody.banner
                        if (bannerlist != null && !bannerlist.isEmpty()) {
                            // Splits each banner into its image and its title so the carousel
                            // receives two parallel lists of equal length.
                            for (i in 0 until bannerlist.size) {
                                bannerImglists.add(bannerlist.get(i).bannerImg)
                                bannerTitlelists.add(bannerlist.get(i).bannerTitle)
                            }

                            // The carousel is configured and restarted only when at least one
                            // banner arrived; an empty result leaves the banner view untouched.
                            banner?.setImages(bannerImglists)?.setBannerTitles(bannerTitlelists)?.setBannerStyle(5)?.setImageLoader(GlideImageLoader())?.setBannerAnimation(Transformer.ZoomOut)?.setOnBannerListener(this)?.start()
                        }
                    } else {
                        ToastUtil.show(mContext, response.body()!!.message)
                    }
                }
            }

        })
    }

    // 获取通知
    private fun getNoticeData(token: String) {
        val retrofit = StringHelper.createRetrofitBuilder(RetrofitBuilder.api())
        val apiService = StringHelper.createService(retrofit, ApiService::class.java)
        // The notice request sends the saved token, which may be an empty string.
        apiService.getNotices(token).enqueue(object : Callback<NoticeCommon> {
            override fun onResponse(call: Call<NoticeCommon>, response: Response<NoticeCommon>) {
                if (StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    if (response.body()!!.code == "200") {
                        noticelist.clear()
                        // The !! on notices throws if the body has no notice list.
                        noticelist = response.body()!!.responseBody.notices!!.toMutableList()
                        noticelists.clear()
                        if (noticelist != null && !noticelist.isEmpty()) {
                            for (i in 0 until noticelist.size) {
                                noticelists.add(noticelist.get(i).noticeName)
                            }

                            // The ticker is restarted only when there are notices; an empty result
                            // leaves it as it was.
                            marqueeView!!.startWithList(noticelists, R.anim.anim_bottom_in, R.anim.anim_top_out)
                            // The listener is registered again on each successful load and reads
                            // noticelist at click time.
                            marqueeView!!.setOnItemClickListener(object : MarqueeView.OnItemClickListener {
                                override fun onItemClick(position: Int, textView: TextView) {
                                    // Clears the "notice" preferences group, stores the clicked
                                    // notice's name and content, then opens NoticeActivity.
                                    SharedPreferencesUtil.cleanData(mContext, "notice")
                                    SharedPreferencesUtil.putData(mContext, "notice", "name", noticelist.get(position).noticeName)
                                    SharedPreferencesUtil.putData(mContext, "notice", "content", noticelist.get(position).content)
                                    ActivityUtil.AtystartAty(mContext, NoticeActivity::class.java)
                                }
                            })
                        }
                    } else {
                        ToastUtil.show(mContext, response.body()!!.message)
                    }
                }
            }

            // Notice failures are ignored silently, since notices do not drive the refresh
            // spinner.
            override fun onFailure(call: Call<NoticeCommon>, t: Throwable) {
            }
        })
    }

    private fun getPublicCourseData(pagenum: String, pagesize: String) {
        val retrofit = StringHelper.createRetrofitBuilder(RetrofitBuilder.api())
        val apiService = StringHelper.createService(retrofit, ApiService::class.java)
        // Type "0" fills the footer grid; apart from the list and adapter it updates, this follows
        // the same path as getMajorCourseData.
        apiService.getIndexCourseList(pagenum, pagesize, "0").enqueue(object : Callback<IndexCourseCommon> {
            override fun onResponse(call: Call<IndexCourseCommon>, response: Response<IndexCourseCommon>) {
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    easyRefreshLayout?.let { it.finishRefresh() }
                    return
                }
                publicDataList.clear()
                // The old list object is cleared before the field is repointed, as in the
                // major-course handler.
                publicDataList = response.body()!!.responseBody.list as MutableList<IndexCourseListItem>
                if (publicDataList != null && !publicDataList.isEmpty()) {
                    publicAdapter?.let { it.setNewData(publicDataList) }
                } else {
                    publicAdapter?.notifyDataSetChanged()
                }
                easyRefreshLayout?.let { it.finishRefresh() }
            }
            // Failure handling matches the major-course request: a toast with a retry prompt and
            // the spinner stopped.
            override fun onFailure(call: Call<IndexCourseCommon>, t: Throwable) {
                ToastUtil.show(mContext, t.message + "请重试")
                easyRefreshLayout?.let { it.finishRefresh() }
            }
        })
    }
}
