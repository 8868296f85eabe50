/*
 * Shows one course's introduction and decides where a tap on its video area leads. initView reads
 * the token, login, face-auth and start flags and the course id from SharedPreferences, binds the
 * views and wires the listeners. getCourseData uses the token and course id to fetch the course
 * detail through Retrofit, then fills the image, progress, name and intro views. initData and each
 * pull-to-refresh call getCourseData, and both of its callbacks stop the refresh indicator.
 */
package com.md.study.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.androidbigguy.easyandroid.utils.ActivityUtil
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.StringsUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.AppApplication
import com.md.study.R
import com.md.study.entity.Common
import com.md.study.utils.AlertDialogUtil
import com.md.study.utils.GlideUtil

import app.http.StringHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiService
import com.md.study.utils.RetrofitBuilder

class CourseIntroductionActivity : BaseActivity() {
    var title: TextView? = null
    var back: ImageView? = null
    var tv_jd: TextView? = null
    var tv_cname: TextView? = null
    var tv_jj: TextView? = null
    var iv_course: ImageView? = null
    var fl_video: FrameLayout? = null
    var cid: String? = null//课程ID
    /**
     * Only the exact value "no" counts as logged out; any other value, including the empty
     * default, is treated as logged in.
     */
    var islogin = ""
    var isAuth: String? = null //是否认证，
    var isStart: String? = null //是否有课
    var  token:String? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_course_introduction
    }
    var swipeRefreshLayout: SwipeRefreshLayout? = null
    private fun getCourseData() {
        // A logged-out user sends an empty token instead of any stored one; token is never null
        // here, because initView sets it from toString().
        if (islogin == "no") {
            token = ""
        }

        // A new service is built on every load, including each pull-to-refresh.
        val service = StringHelper.createService<ApiService>(StringHelper.createRetrofitBuilder(RetrofitBuilder.api()), ApiService::class.java)

        // cid and token must already be set by initView, or the !! operators throw before the
        // request is queued.
        service.getCourseDetail(cid!!, token!!).enqueue(object : Callback<Common> {
            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                // The indicator is stopped before the success check, so it also stops when the
                // response is rejected.
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout!!.setRefreshing(false)
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    return
                }
                // The server's code is compared as the string "200"; any other code shows the
                // server's message as a toast.
                if (response.body()!!.code == "200") {
                    // Stores the image URL in the "kjimg" preferences under the key "img".
                    SharedPreferencesUtil.putData(mContext, "kjimg", "img", response.body()!!.responseBody.detail.imgUrl)
                    if (iv_course != null) {
                        GlideUtil.loadImageSizekipMemoryCache(mContext, response.body()!!.responseBody.detail.imgUrl, iv_course!!)
                    }
                    if (tv_jd != null) {
                        // The progress is appended after the label, so a totalProgress of 30%
                        // reads "上课进度:30%".
                        tv_jd!!.setText(StringHelper.newBuilder("上课进度:").append(response.body()!!.responseBody.detail.totalProgress).toString())
                    }
                    if (tv_cname != null) {
                        tv_cname!!.setText(response.body()!!.responseBody.detail.courseName)
                    }
                    if (tv_jj != null) {
                        tv_jj!!.setText(response.body()!!.responseBody.detail.intro)
                    }

                } else
                    ToastUtil.show(mContext, response.body()!!.message)

            }

            override fun onFailure(call: Call<Common>, t: Throwable) {
                if (swipeRefreshLayout != null)
                    swipeRefreshLayout!!.setRefreshing(false)
                // Appends a retry prompt to the exception message; a null message shows as "null".
                ToastUtil.show(mContext, t.message + "请重试")
            }
        })

    }

    override fun initData() {
        getCourseData()
    }

    override fun initView() {
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "").toString()
        islogin = SharedPreferencesUtil.getData(this, "login", "islogin", "").toString()
        isAuth = SharedPreferencesUtil.getData(this, "face", "isAuth", "").toString()
        isStart = SharedPreferencesUtil.getData(this, "start", "start", "").toString()

        cid = SharedPreferencesUtil.getData(mContext, "course", "cid", "") as String

        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        tv_jd = findViewById(R.id.tv_jd)
        tv_cname = findViewById(R.id.tv_cname)
        tv_jj = findViewById(R.id.tv_jj)
        iv_course = findViewById(R.id.iv_course)
        fl_video = findViewById(R.id.fl_video)

        if (title != null) {
            title!!.setText("课程介绍")
        }
        if (back != null) {
            back!!.setOnClickListener { finish() }
        }
        if (fl_video != null) {
            fl_video!!.setOnClickListener {
                // The branches are checked in order, so a logged-out user sees only the login
                // dialog, even if not verified or not started.
                when {
                    islogin == "no" -> {
                        val dialogView = View.inflate(this@CourseIntroductionActivity, R.layout.dialog_login, null)
                        val dialog = AlertDialogUtil.showDialog(mContext as Activity, dialogView!!)
                        val tv_login = dialogView.findViewById<TextView>(R.id.tv_login)
                        val tv_no = dialogView.findViewById<TextView>(R.id.tv_no)
                        tv_login.setOnClickListener {
                            dialog.dismiss()
                            // Calls clearActivity on the application instance before starting
                            // LoginActivity, and then finishes this screen.
                            AppApplication.instance.clearActivity()
                            startActivity(Intent(mContext, LoginActivity::class.java))
                            finish()
                        }
                        tv_no.setOnClickListener { dialog.dismiss() }
                    }
                    // Only the exact string "false" shows the verification dialog; an empty flag
                    // falls through to the start check.
                    isAuth == "false" -> {
                        val dialogView = View.inflate(this@CourseIntroductionActivity, R.layout.dialog_face, null)
                        val tv_sure = dialogView.findViewById<TextView>(R.id.tv_sure)
                        val tv_cancle = dialogView.findViewById<TextView>(R.id.tv_cancle)
                        val dialog = AlertDialogUtil.showDialog(mContext as Activity, dialogView)
                        tv_sure.setOnClickListener {
                            dialog.dismiss()
                            startActivity(Intent(mContext, UpIdCardActivity::class.java))
                            finish()
                        }
                        tv_cancle.setOnClickListener {
                            dialog.dismiss()
                        }

                    }
                    // Only the value "yes" opens the course list. An empty flag or any other value
                    // shows the not-started toast.
                    StringsUtil.isNotEmpty(isStart) && isStart == "yes" -> {
                        val mIntent = Intent(mContext, CourseListActivity::class.java)
                        // Starts the course list with a scene-transition bundle built from this
                        // activity, then finishes this one.
                        ContextCompat.startActivity(mContext, mIntent, ActivityOptionsCompat.makeSceneTransitionAnimation(this@CourseIntroductionActivity).toBundle())
                        finish()
                    }
                    else -> ToastUtil.show(mContext, "未到开班时间")
                }

            }
        }

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        //设置刷新监听。
        if (swipeRefreshLayout != null) {
            // Each pull waits 1000 ms on the main thread's Handler before reloading.
            swipeRefreshLayout!!.setOnRefreshListener { Handler().postDelayed({ initData() }, 1000) }
        }

        //设置刷新圈颜色。
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout!!.setColorSchemeResources(R.color.top_bg)
        }
        //设置进入后自动刷一次。
        if (swipeRefreshLayout != null) {
            // Setting refreshing in code does not call the refresh listener; it only shows the
            // indicator until getCourseData's callback clears it.
            swipeRefreshLayout!!.setRefreshing(true)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, MainActivity is opened explicitly and this screen is
        // finished.
        ActivityUtil.startAty(mContext, MainActivity::class.java)
        finish()
    }
}
