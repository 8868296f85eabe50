/*
 * Builds the home screen shown after login: a two-column course grid whose header holds a banner
 * carousel, a scrolling notice marquee and a greeting, and whose footer holds a second two-column
 * grid of public courses. initView creates the adapters and the header and footer views. initData
 * reads the saved token and starts four independent async requests: banner, notices, major courses
 * and public courses. Each callback swaps its list into the matching view, and the callbacks
 * dereference views from initView with !!. Pull-to-refresh reruns initData, and tapping a course
 * or notice writes its key fields to shared preferences before opening the detail screen.
 */
package com.md.study.ui.fragment

import app.http.StringHelper

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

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
import com.md.study.entity.CourseCommon
import com.md.study.entity.CourseListItem
import com.md.study.entity.NoticeCommon
import com.md.study.entity.NoticeListItem
import com.md.study.ui.activity.CourseIntroductionActivity
import com.md.study.ui.activity.NoticeActivity
import com.md.study.ui.adapter.IndexCourseListAdapter
import com.md.study.utils.GlideImageLoader
import com.md.study.utils.RetrofitBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiService

class IndexLoginFragment : BaseFragment(), OnBannerListener {
    override fun getLayoutResId() = R.layout.fragment_index_login
    /**
     * Backs the main grid. It is replaced wholesale on each successful load, and the item-click
     * listener reads it, so a tap resolves against the list the adapter currently shows.
     */
    private var datalist: MutableList<CourseListItem> = mutableListOf()
    /**
     * Backs the footer's public grid, with the same replace-on-load rule as datalist.
     */
    private var publicDataList: MutableList<CourseListItem> = mutableListOf()
    private var recyclerView: RecyclerView? = null
    private var publicRecyclerView: RecyclerView? = null
    private var easyRefreshLayout: EasyRefreshLayout? = null
    private var adapter: IndexCourseListAdapter? = null
    private var publicAdapter: IndexCourseListAdapter? = null
    /**
     * Full notice records, kept so that a marquee tap can look up name and content by position;
     * noticelists holds just their names in the same order.
     */
    private var noticelist: MutableList<NoticeListItem> = mutableListOf()
    private var bannerlist: MutableList<BannerItem> = mutableListOf()
    private var noticelists: MutableList<String> = mutableListOf()
    /**
     * Parallel lists: the image and the title at index i come from the same banner entry.
     */
    private var bannerImglists: MutableList<String> = mutableListOf()
    private var bannerTitlelists: MutableList<String> = mutableListOf()
    private var banner: Banner? = null
    private var marqueeView: MarqueeView? = null
    private var tv_user: TextView? = null
    private var diviers: TextView? = null
    private var diviersa: TextView? = null
    private var iv_more: ImageView? = null
    private var iv_morep: ImageView? = null
    private var userName: String? = null
    private var token: String? = null
    /**
     * Also serves as the refresh action. All four requests start at once without waiting for each
     * other, so responses can arrive in any order and each updates only its own views.
     */
    override fun initData() {
        // Falls back to the given default when no token has been saved.
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "") as String
        getBannerData(token!!)
        getNoticeData(token!!)
        getCourseData(token!!)
        getPublicCourseData(token!!)
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        recyclerView = rootView?.findViewById(R.id.recyclerView)

        easyRefreshLayout = rootView?.findViewById(R.id.easyRefreshLayout)
        easyRefreshLayout?.setEnableLoadMore(false)
        //只启用刷新
        userName =
            SharedPreferencesUtil.getData(mContext, "user", "name", "").toString()
        // Order matters. The adapter must exist before the header and footer are attached, because
        // those steps call adapter?.add…View and do nothing on a null adapter. userName is read
        // first so that addHeadView can put it in the greeting.
        initRecyclerView()
        initAdapter()
        addHeadView()
        addFootView()
        initRefresh()
    }

    @SuppressLint("SetTextI18n")
    private fun addFootView() {
        // Inflated against the grid's parent without attaching it. The non-null cast requires
        // recyclerView to have been found in the layout.
        val view: View =
            layoutInflater.inflate(R.layout.layout_index_footview, recyclerView?.parent as ViewGroup, false)
        //实列化footView的控件
        publicRecyclerView = view.findViewById(R.id.publicRecyclerView)
        diviersa = view.findViewById(R.id.diviersa)
        iv_morep = view.findViewById(R.id.iv_morep)
        diviersa?.text="公共课程"
        iv_morep?.visibility= View.INVISIBLE
        // The footer grid has its own layout manager, list and adapter, separate from the main
        // grid.
        var manager = GridLayoutManager(mContext, 2)
        publicRecyclerView?.layoutManager = manager
        publicRecyclerView?.setHasFixedSize(true)
        publicAdapter = IndexCourseListAdapter(mContext, R.layout.index_item, publicDataList)
        publicRecyclerView?.adapter = publicAdapter
        publicAdapter?.openLoadAnimation(3)
        publicAdapter?.isFirstOnly(true)
        publicAdapter?.openLoadAnimation()
        publicAdapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                // Clears the whole course prefs file before storing the tapped course's cid, so
                // only this id is left there when the detail screen opens.
                SharedPreferencesUtil.cleanData(mContext, "course")
                SharedPreferencesUtil.putData(mContext, "course", "cid", publicDataList[position].cid)
                ActivityUtil.startAty(mContext, CourseIntroductionActivity::class.java)
            }
        })
        // The public grid lives inside the main adapter's footer, so it scrolls below the last
        // major course.
        adapter?.addFooterView(view)
    }


    @SuppressLint("SetTextI18n")
    private fun addHeadView() {
        val view: View =
            layoutInflater.inflate(R.layout.layout_index_headview, recyclerView?.parent as ViewGroup, false)
        //实列化headView的控件
        marqueeView = view.findViewById(R.id.marqueeView)
        diviers = view.findViewById(R.id.diviers)
        tv_user = view.findViewById(R.id.tv_user)
        banner = view.findViewById(R.id.banner)
        iv_more = view.findViewById(R.id.iv_more)
        iv_more?.visibility= View.INVISIBLE
        diviers?.text="专业课程"
        // Uses the name read in initView, so it must run after that read.
        tv_user?.text = "欢迎你，${userName}"
        adapter?.addHeaderView(view)
    }

    private fun initRecyclerView() {
        val manager = GridLayoutManager(mContext, 2)
        recyclerView?.layoutManager = manager
        recyclerView?.setHasFixedSize(true)
    }

    private fun initAdapter() {
        // The adapter starts on the empty datalist and is filled later by getCourseData.
        adapter = IndexCourseListAdapter(mContext, R.layout.index_item, datalist)
        recyclerView?.adapter = adapter
        adapter?.openLoadAnimation(3)
        adapter?.isFirstOnly(true)
        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                SharedPreferencesUtil.cleanData(mContext, "course")
                SharedPreferencesUtil.putData(mContext, "course", "cid", datalist[position].cid)
                ActivityUtil.startAty(mContext, CourseIntroductionActivity::class.java)
            }
        })
    }



    /**
     * Loads the major-course list. This call differs from getPublicCourseData only in its last
     * argument, "1" here versus "0" there.
     */
    private fun getCourseData(token: String) {
        StringHelper.createService(
            StringHelper.createRetrofitBuilder(RetrofitBuilder.api()),
            ApiService::class.java
        )
            .getAllCourseList(token, "1", "10000", "1").enqueue(object : Callback<CourseCommon> {
                override fun onFailure(call: Call<CourseCommon>, t: Throwable) {
                    ToastUtil.show(mContext, t.message + "请重试")
                    // Ends the refresh spinner when the request fails to complete.
                    easyRefreshLayout!!.finishRefresh()
                }

                override fun onResponse(call: Call<CourseCommon>, response: Response<CourseCommon>) {
                    // On success with code "200", the body list is handed to the adapter. The
                    // spinner is ended here only when that list is non-empty.
                    if (StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                        if (response.body()!!.code.equals("200")) {
                            // The field is reassigned rather than mutated, and the click listener
                            // reads the field, so taps stay aligned with the data just given to
                            // the adapter.
                            datalist = response.body()!!.responseBody.toMutableList()
                            adapter?.setNewData(datalist)
                            if (datalist != null && !datalist.isEmpty()) {
                                easyRefreshLayout!!.finishRefresh()
                            }
                        } else {
                            // Any other code shows the server's message and leaves the current
                            // list in place.
                            ToastUtil.show(mContext, response.body()!!.message)
                        }
                    }
                }
            })
    }
    private fun getPublicCourseData(token: String) {
        StringHelper.createService(
            StringHelper.createRetrofitBuilder(RetrofitBuilder.api()),
            ApiService::class.java
        )
            .getAllCourseList(token, "1", "10000", "0").enqueue(object : Callback<CourseCommon> {
                override fun onFailure(call: Call<CourseCommon>, t: Throwable) {
                    ToastUtil.show(mContext, t.message + "请重试")
                    easyRefreshLayout!!.finishRefresh()
                }

                override fun onResponse(call: Call<CourseCommon>, response: Response<CourseCommon>) {
                    // An unsuccessful HTTP response here also ends the refresh before returning.
                    if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                        easyRefreshLayout!!.finishRefresh()
                        return
                    }
                    if (response.body()!!.code.equals("200")) {
                        // Same swap as in getCourseData, so the footer's click listener reads the
                        // newly shown public list.
                        publicDataList = response.body()!!.responseBody.toMutableList()
                        publicAdapter?.setNewData(publicDataList)
                        if (publicDataList != null && !publicDataList.isEmpty()) {
                            easyRefreshLayout!!.finishRefresh()
                        }
                    } else {
                        ToastUtil.show(mContext, response.body()!!.message)
                    }
                }
            })
    }

    private fun initRefresh() {
        // Each pull waits 800 ms on a Handler for the current thread's looper and then reruns
        // initData. The spinner is ended by the course callbacks, not here.
        easyRefreshLayout!!.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // 延迟800毫秒
                Handler().postDelayed(Runnable {
                    initData()
                }, 800)
            }
        })
    }
    /**
     * Failures are ignored, and the marquee keeps whatever it showed before.
     */
    private fun getNoticeData(token: String) {
        StringHelper.createService(
            StringHelper.createRetrofitBuilder(RetrofitBuilder.api()),
            ApiService::class.java
        ).getNotices(token).enqueue(object : Callback<NoticeCommon> {
            override fun onFailure(call: Call<NoticeCommon>, t: Throwable) {
            }

            override fun onResponse(call: Call<NoticeCommon>, response: Response<NoticeCommon>) {
                if (StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    if (response.body()!!.code.equals("200")) {
                        // Rebuilds both notice lists from the response. An empty list returns
                        // before the marquee is restarted.
                        noticelist.clear()
                        noticelist = response.body()!!.responseBody.notices!!.toMutableList()
                        noticelists.clear()
                        if (noticelist == null || noticelist.isEmpty()) {
                            return
                        } else {
                            var size = noticelist.size
                            // For example, notices A, B, C give noticelists [A name, B name, C
                            // name], so marquee position 1 maps back to noticelist[1].
                            for (i in 0 until size) {
                                noticelists.add(noticelist.get(i).noticeName)
                            }
                            marqueeView!!.startWithList(noticelists, R.anim.anim_bottom_in, R.anim.anim_top_out)
                            marqueeView!!.setOnItemClickListener { position, textView ->
                                SharedPreferencesUtil.cleanData(mContext, "notice")
                                // Clears the notice prefs, then stores the tapped notice's name
                                // and content before opening NoticeActivity.
                                SharedPreferencesUtil.putData(mContext, "notice", "name", noticelist[position].noticeName)
                                SharedPreferencesUtil.putData(mContext, "notice", "content", noticelist[position].content)
                                ActivityUtil.AtystartAty(mContext, NoticeActivity::class.java)
                            }
                        }
                    } else {
                        ToastUtil.show(mContext, response.body()!!.message)
                    }
                }
            }

        })
    }

    /**
     * Carousel autoplay runs only while the fragment is started. The null check covers calls made
     * before the header has been built.
     */
    override fun onStart() {
        super.onStart()
        if (banner != null) {
            banner!!.startAutoPlay()
        }
    }

    override fun onStop() {
        super.onStop()
        if (banner != null) {
            banner!!.stopAutoPlay()
        }
    }
    /**
     * Empty. The banner is given the request callback object as its listener, so the banner does
     * not call this method.
     */
    override fun OnBannerClick(position: Int) {

    }
    /**
     * Builds its service through RetrofitBuilder.buildRetrofit() rather than StringHelper. Because
     * of the safe-call chain, no request is sent if that builder returns null. Failures are
     * ignored.
     */
    private fun getBannerData(token: String) {
        RetrofitBuilder.buildRetrofit()?.create(ApiService::class.java)
            ?.getBanner(token)?.enqueue(object : Callback<BannerInfo>, OnBannerListener {

                override fun onFailure(call: Call<BannerInfo>, t: Throwable) {

                }

                override fun onResponse(call: Call<BannerInfo>, response: Response<BannerInfo>) {
                    if (StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                        if (response.body()!!.code.equals("200")) {
                            // Clears the old lists, then takes the response's banner list. If that
                            // list is null or empty, the method returns without restarting the
                            // carousel.
                            bannerlist.clear()
                            bannerImglists.clear()
                            bannerTitlelists.clear()
                            bannerlist = response.body()!!.responseBody.banner
                            if (bannerlist == null || bannerlist.isEmpty()) {
                                return
                            } else {
                                var size = bannerlist.size
                                // Splits each entry into the two parallel lists. For example, two
                                // entries give two images and two titles at matching indexes.
                                for (i in 0 until size) {
                                    bannerImglists.add(bannerlist.get(i).bannerImg)
                                    bannerTitlelists.add(bannerlist.get(i).bannerTitle)
                                }
                                // Configures and starts the carousel with GlideImageLoader and a
                                // ZoomOut transition. Here, this means the callback object itself.
                                banner
                                    ?.setImages(bannerImglists)
                                    ?.setBannerTitles(bannerTitlelists)
                                    ?.setBannerStyle(5)
                                    ?.setImageLoader(GlideImageLoader())
                                    ?.setBannerAnimation(Transformer.ZoomOut)
                                    ?.setOnBannerListener(this)
                                    ?.start()
                            }
                        } else {
                            ToastUtil.show(mContext, response.body()!!.message)
                        }
                    }
                }

                // Receives banner taps and does nothing with them.
                override fun OnBannerClick(position: Int) {
                }

            })
    }
}
