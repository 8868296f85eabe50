package com.md.study.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.transition.Explode
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.androidbigguy.easyandroid.ShimmerRecyclerView.ShimmerRecyclerView
import com.androidbigguy.easyandroid.baseadapter.BaseQuickAdapter
import com.androidbigguy.easyandroid.baseadapter.BaseViewHolder
import com.androidbigguy.easyandroid.utils.ActivityUtil
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.StringsUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.R
import com.md.study.entity.CourseWareCommon
import com.md.study.entity.CourseWareItem
import com.md.study.ui.adapter.CourseWareListAdapter
import com.md.study.utils.RetrofitBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiService

/**
 * Lists the chapters of the course whose id is stored in the "course" preferences, fetched through
 * ApiService.getChapter, and sends item taps to a video screen or an exercise list. initData reads
 * cid and token, then requests the chapters. The response callback rebuilds datalist and the
 * adapter. The adapter's child-click listener calls seeVideo or goExercise with the tapped
 * position, and both index into datalist.
 */
class CourseListActivity : BaseActivity() {
    private var recyclerView: ShimmerRecyclerView? = null
    internal var adapter: CourseWareListAdapter? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Holds the chapters from the last successful response; each refresh replaces the list instead
     * of appending to it.
     */
    private var datalist : MutableList<CourseWareItem> = mutableListOf()
    private var cid: String? = null
    private var token: String? = null
    private var title: TextView? = null
    private var back: ImageView? = null
    /**
     * Content transitions must be requested on the window before content is set, which is why this
     * runs inside the layout-id getter; the Explode transitions go with the scene-transition
     * launch in goExercise.
     */
    override fun getLayoutResId(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.enterTransition = Explode()
            window.exitTransition = Explode()
        }
        return R.layout.activity_course_list
    }

    override fun initData() {
        // Both values default to the empty string when the key is absent, so they are non-null
        // once this has run; getVideoData depends on initData having run first.
        cid = SharedPreferencesUtil.getData(mContext, "course", "cid", "") as String
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "") as String
        // Runs at startup and again on every pull-to-refresh, so each call repeats the whole
        // fetch.
        getVideoData()
    }

    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        title?.setText("课件列表")
        recyclerView = findViewById(R.id.recyclerView)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        // The toolbar back button and onBackPressed both start CourseIntroductionActivity and
        // finish this screen, so the list is not left on the stack.
        back?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                ActivityUtil.startAty(mContext,CourseIntroductionActivity::class.java)
                finish()
            }

        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView?.layoutManager =
            linearLayoutManager
        recyclerView?.setHasFixedSize(true)
        // A refresh waits one second by posting initData to a Handler on the main thread, and it
        // rereads cid and token before fetching again.
        swipeRefreshLayout?.setOnRefreshListener {
            val mHandler = Handler()
            mHandler.postDelayed({ initData() }, 1000)
        }
        swipeRefreshLayout?.setColorSchemeResources(R.color.top_bg)
        initAdapter()
    }
    private fun initAdapter() {

    }
    /**
     * Exercises open only when progress is empty or exactly the text "100.0%". For example,
     * "85.0%" shows a toast asking the user to finish the video first, while an empty progress
     * goes straight to the exercises.
     */
    fun goExercise(position: Int){
        if (StringsUtil.isNotEmpty(datalist.get(position).progress)) {
            if (datalist.get(position).progress == "100.0%") {
                // The "course" group is cleared before writing so keys from a chapter opened
                // earlier do not survive; the next screen receives the chapter through these
                // preferences, not through intent extras.
                SharedPreferencesUtil.cleanData(mContext, "course")
                SharedPreferencesUtil.putData(mContext,"course","cid",datalist.get(position).cid)
                SharedPreferencesUtil.putData(mContext,"course","isAnswer",
                    datalist.get(position).isAnswer)
                SharedPreferencesUtil.putData(mContext,"course","chapterId",
                    datalist.get(position).chapterId)
                SharedPreferencesUtil.putData(mContext,"course","isface",
                    datalist.get(position).isFace)
                SharedPreferencesUtil.putData(mContext,"course","islive",
                    datalist.get(position).isLivetests)
                val intent = Intent(mContext, ExerciseListActivity::class.java)
                val optionsCompat =
                    ActivityOptionsCompat.makeSceneTransitionAnimation(this)
                ContextCompat.startActivity(mContext, intent, optionsCompat.toBundle())
                finish()
            } else {
                ToastUtil.show(mContext, "看完视频才能做题")
            }
        }else{
            SharedPreferencesUtil.cleanData(mContext, "course")
            SharedPreferencesUtil.putData(mContext,"course","cid",datalist.get(position).cid)
            SharedPreferencesUtil.putData(mContext,"course","isAnswer", datalist.get(position).isAnswer)
            SharedPreferencesUtil.putData(mContext,"course","chapterId", datalist.get(position).chapterId)
            SharedPreferencesUtil.putData(mContext,"course","isface", datalist.get(position).isFace)
            SharedPreferencesUtil.putData(mContext,"course","islive",
                datalist.get(position).isLivetests)
            val intent = Intent(mContext, ExerciseListActivity::class.java)
            val optionsCompat =
                ActivityOptionsCompat.makeSceneTransitionAnimation(this)
            ContextCompat.startActivity(mContext, intent, optionsCompat.toBundle())
            finish()
        }
    }
    /**
     * Writes the chapter's id, name and video URL into the "see" preferences group, then picks a
     * detail screen. The done screen opens when progress is empty or "100.0%", otherwise the
     * undone screen opens, and only the undone path finishes this activity.
     */
    fun seeVideo(position: Int){
        SharedPreferencesUtil.cleanData(mContext, "see")
        SharedPreferencesUtil.putData(mContext,"see","chapterId",datalist.get(position).chapterId)
        SharedPreferencesUtil.putData(mContext,"see","title",datalist.get(position).chapterName)
        SharedPreferencesUtil.putData(mContext,"see","title",datalist.get(position).chapterName)
        SharedPreferencesUtil.putData(mContext,"see","videourl",datalist.get(position).url)
        if (StringsUtil.isNotEmpty(datalist.get(position).progress)) {
            if (datalist.get(position).progress == "100.0%") {
                ActivityUtil.startAty(mContext,VideoDkDoneDetailActivity::class.java)
            } else {
                ActivityUtil.startAty(mContext,VideoDkUndoneDetailActivity::class.java)
                finish()
            }
        }else{
            ActivityUtil.startAty(mContext,VideoDkDoneDetailActivity::class.java)
        }
    }
    /**
     * Shows the refresh spinner, then queues the request asynchronously; both callbacks turn the
     * spinner off, so it stops after either a response or a failure.
     */
    private fun getVideoData() {
        if (null != swipeRefreshLayout) {
            swipeRefreshLayout!!.isRefreshing = true
        }
        val retrofit = RetrofitBuilder.buildRetrofit()
        val api =
            retrofit?.create(ApiService::class.java)
        api?.getChapter(cid!!,token!!) ?.enqueue(object : Callback<CourseWareCommon?> {
            override fun onResponse(
                call: Call<CourseWareCommon?>,
                response: Response<CourseWareCommon?>
            ) {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout!!.isRefreshing = false
                }
                // Success needs an HTTP 2xx status and a body code of 200 compared as text; any
                // other outcome, including an empty chapter list, shows the no-data toast.
                if (response.isSuccessful && response.body()!!.code.toString().equals("200")
                ) {
                    // The old list is cleared and the current adapter notified before the
                    // reference is swapped, so the old adapter shows no stale rows.
                    datalist.clear()
                    adapter?.notifyDataSetChanged()
                    datalist = response.body()!!.responseBody.chapters as MutableList<CourseWareItem>
                    if (datalist.isNotEmpty()) {
                        // A new adapter is built on every successful load and bound to the new
                        // list, and the child-click listener is attached to it again.
                        adapter = CourseWareListAdapter(
                            mContext,
                            R.layout.video_layout,
                            datalist
                        )
                        recyclerView?.adapter = adapter
                        adapter?.openLoadAnimation(3)
                        adapter?.isFirstOnly(true)
                        recyclerView?.showShimmerAdapter()
                        adapter?.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View?, position: Int) {
                                when (view?.id) {
                                    R.id.fl_video -> {
                                        // a chapter's video opens only after the previous chapter's exercises are answered
                                        if(position>0){
                                            // isAnswer is compared as the text "true", so any
                                            // other value, including an empty one, blocks the
                                            // video; the first chapter has no predecessor and
                                            // always opens.
                                            if(datalist.get(position-1).isAnswer.equals("true")){
                                                seeVideo(position)
                                            }else{
                                                ToastUtil.show(mContext,"请完成上一节课习题作答")
                                            }
                                        }else{
                                            seeVideo(position)
                                        }
                                    }
                                    // The exercise button goes to goExercise, which applies its
                                    // own progress check on the same position.
                                    R.id.tv_coursext ->{
                                        goExercise(position)
                                    }
                                }
                            }
                        })
                        recyclerView?.hideShimmerAdapter()
                    } else {
                        ToastUtil.show(mContext,"暂无数据")
                    }
                } else {
                    ToastUtil.show(mContext,"暂无数据")
                }
            }

            // The toast puts the throwable's message in front of a retry prompt; a null message
            // shows up as the text "null".
            override fun onFailure(call: Call<CourseWareCommon?>, t: Throwable) {
                if (null != swipeRefreshLayout) {
                    swipeRefreshLayout!!.isRefreshing = false
                }
                ToastUtil.show(mContext, t.message + "请重试")
            }
        })
    }

    /**
     * The default back handling runs first, then the introduction screen is started explicitly,
     * the same as with the toolbar back button.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        ActivityUtil.startAty(mContext,CourseIntroductionActivity::class.java)
        finish()
    }
}
