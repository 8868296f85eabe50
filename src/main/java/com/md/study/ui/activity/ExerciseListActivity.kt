/*
 * Shows the exercises for one course chapter, records the learner's choices and submits them for
 * scoring. initData reads the course and user settings from shared preferences and then calls
 * getExerciseList. That call fetches the exercises with Retrofit and rebuilds datList as rows for
 * a multi-type adapter. Radio-button clicks write each row's chosen letter into the row itself.
 * Tapping the right-hand title gathers the answered rows into answerList and serialises them to
 * anslist, and makeSure then calls submitAnswer. The face-recognition dialog opens only when the
 * settings and the server's isCatch flag both require it.
 */
package com.md.study.ui.activity

import app.http.StringHelper

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.transition.Explode
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.StringsUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.androidbigguy.easyandroid.view.CustomDialog
import com.google.gson.Gson
import com.md.study.R
import com.md.study.entity.AnswerList
import com.md.study.entity.AnswerResultCommon
import com.md.study.entity.ExerciseCommon
import com.md.study.entity.ExerciseItem
import com.md.study.entity.ExerciseMultipleItem
import com.md.study.ui.adapter.ExerciseMultipleItemQuickAdapter
import com.md.study.utils.AlertDialogUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiService
import com.md.study.utils.RetrofitBuilder

class ExerciseListActivity : BaseActivity() {
    @JvmField
    var title: TextView? = null
    var back: ImageView? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null //刷新布局
    /**
     * Replaced by the server's exercise list on every load and read only while datList is being
     * rebuilt.
     */
    private var exerciseList: List<ExerciseItem>? = ArrayList()
    /**
     * Kept as text and compared with the literal "false" when deciding whether face recognition is
     * needed.
     */
    private var isAnswer: String? = null
    private var option: String? = null
    private var islive: String? = null //是否在线直播
    private var isface: String? = null //是否人脸识别
    private var cid: String? = null
    private var token: String? = null
    private var chapterId: String? = null
    /**
     * Cleared and refilled on every tap of the right-hand title, so it always holds only the
     * currently answered rows.
     */
    var answerList = ArrayList<AnswerList>()
    private var rigtitle: TextView? = null
    /**
     * Set from each server response; the value "0" means face recognition is still needed when
     * isface is "1" and isAnswer is "false".
     */
    private var isCatch: String? = null //练习是否人脸验证正确

    /*adapter*/
    private var adapter: ExerciseMultipleItemQuickAdapter? = null

    //多样式布局
    val datList = ArrayList<ExerciseMultipleItem>()
    /**
     * Holds the JSON of answerList, built just before makeSure; submitAnswer passes it with !!, so
     * submitting depends on that tap having run first.
     */
    private var anslist: String? = null

    /**
     * Window features take effect only when requested before any content is added, so the Explode
     * transitions are set up here, next to the layout id, on Lollipop and later.
     */
    override fun getLayoutResId(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            window.enterTransition = Explode()
            window.exitTransition = Explode()
        }
        return R.layout.activity_exercise_list
    }

    /**
     * Each value falls back to an empty string, so the later !! uses of chapterId, token and cid
     * never meet null, only possibly empty text; pull-to-refresh calls this again, which re-reads
     * the settings and reloads the list.
     */
    override fun initData() {
        islive = SharedPreferencesUtil.getData(mContext, "course", "islive", "") as String
        isface = SharedPreferencesUtil.getData(mContext, "course", "isface", "") as String
        isAnswer = SharedPreferencesUtil.getData(mContext, "course", "isAnswer", "") as String
        cid = SharedPreferencesUtil.getData(mContext, "course", "cid", "") as String
        // The token comes from the "user" store, while every other value here comes from the
        // "course" store.
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "") as String
        chapterId = SharedPreferencesUtil.getData(mContext, "course", "chapterId", "") as String

        getExerciseList()
    }

    override fun initView() {
        title = findViewById<TextView>(R.id.title)
        back = findViewById<ImageView>(R.id.back)
        rigtitle = findViewById<TextView>(R.id.rigtitle)
        title?.text = "课程习题"
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        swipeRefreshLayout = findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
        rigtitle?.visibility = View.VISIBLE
        // Back opens the course list explicitly and finishes this screen instead of returning to
        // whatever started it.
        back?.setOnClickListener {
            startActivity(Intent(mContext, CourseListActivity::class.java))
            finish()
        }
        // Only rows with a non-empty submitanswer are sent. For example, with five exercises of
        // which two are answered, answerList gets two (eid, letter) pairs; with none answered, a
        // toast asks for answers and no dialog opens.
        rigtitle?.setOnClickListener {
            answerList.clear()
            for (i in datList.indices) {
                if (StringsUtil.isNotEmpty(datList[i].submitanswer)) {
                    answerList.add(AnswerList(datList[i].eid, datList[i].submitanswer))
                }
            }
            val gson= Gson()
            anslist= gson.toJson(answerList)
            when {
                answerList.size<=0 -> {
                    ToastUtil.show(mContext, "请作答完成后提交")
                }
                else -> {
                    makeSure()
                }
            }
        }
        //所有的滑动方式都需要设置LayoutManager
        val linearLayoutManager = LinearLayoutManager(mContext)
        //设置滑动方向，LinearLayoutManager中包含横向和竖向的滑动，VERTICAL：垂直滑动，HORIZONTAL：水平滑动
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        //设置RecyclerView的布局管理，你可以自己自定义布局管理
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.setHasFixedSize(true)
        // The one-second delay keeps the spinner visible before initData re-reads the settings and
        // calls the server again.
        swipeRefreshLayout?.setOnRefreshListener {
            //获取最新数据
            Handler().postDelayed({
                initData()
            }, 1000)
        }
        //设置刷新时动画的颜色，可以设置4个
        swipeRefreshLayout?.setColorSchemeResources(R.color.top_bg)
        // The spinner starts on while the first request runs; onResponse and onFailure both switch
        // it off.
        swipeRefreshLayout?.isRefreshing = true
    }

    //获取练习列表
    private fun getExerciseList() {
        val retrofit = StringHelper.createRetrofitBuilder(RetrofitBuilder.api())
        val service = StringHelper.createService(retrofit, ApiService::class.java)
        // chapterId and token were set by initData just before this call, so the !! checks hold.
        val call = service.getExercise(chapterId!!, token!!)
        call.enqueue(object : Callback<ExerciseCommon?> {
            override fun onResponse(call: Call<ExerciseCommon?>, response: Response<ExerciseCommon?>) {
                //停止刷新
                swipeRefreshLayout?.isRefreshing = false
                // An unsuccessful HTTP response returns early; the spinner has already been
                // stopped above.
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    return
                }
                if (response.body()!!.code == "200") {
                    isCatch = response.body()!!.responseBody.isCatch
                    // The face dialog opens before the list is built, so the exercises still load
                    // behind it.
                    if (isface == "1" && isCatch.equals("0") && isAnswer == "false") {
                        catchDialog()
                    }
                    exerciseList = response.body()!!.responseBody.exercises

                    // Clearing first keeps a refresh from appending a second copy of every
                    // exercise; the adapter shares this same list object.
                    datList.clear()
                    if (exerciseList.isNullOrEmpty()) { //如果exerciseList为空
                        ToastUtil.show(mContext, "暂无数据")
                    } else {
                        for (i in exerciseList!!.indices) {
                            option = exerciseList!![i].options
                            val type = exerciseList!![i].type
                            // Judgement questions ignore the server's options and always get the
                            // two fixed labels, so list[0] and list[1] exist for them.
                            if (type=="1"){
                                option="正确|错误"
                            }
                            val  ename=exerciseList!![i].ename
                            val  eid=exerciseList!![i].eid
                            val  answer=exerciseList!![i].answer

                            //选项不为空时才添加题目
                            if (StringsUtil.isNotEmpty(option)) {
                                //先拆分成字符串数组，再根据数组判断显示哪里数据
                                val list = option!!.split("|").toMutableList()
                                // Padding to four entries makes list[2] and list[3] safe to read.
                                // For example, "A|B" becomes ["A","B","",""].
                                while (list.size < 4) list.add("") //不足四项的按空选项处理
                                //判断是选择题还是判断题，然后用不同的内容展示
                                when (type) {
                                    "0" -> {
                                        // Three options (for example "x|y|z") fill C and show "无"
                                        // for D. Only types "0" and "1" produce a row, and an
                                        // exercise with empty options is skipped entirely.
                                        if (StringsUtil.isEmpty(list[3]) && StringsUtil.isNotEmpty(list[2])) {
                                            datList.add(ExerciseMultipleItem(type.toInt(),ename, eid, answer,"","",list[0],list[1],list[2],"无"))
                                        } else {
                                            // Two options leave both C and D as "无".
                                            if (StringsUtil.isEmpty(list[2]) && StringsUtil.isEmpty(list[3])) {
                                                datList.add(ExerciseMultipleItem(type.toInt(),ename, eid, answer,"","",list[0],list[1],"无","无"))
                                            } else {
                                                datList.add(ExerciseMultipleItem(type.toInt(),ename, eid, answer,"","",list[0],list[1],list[2],list[3]))
                                            }

                                        }
                                    }
                                    "1" -> datList.add(ExerciseMultipleItem(type.toInt(),ename, eid, answer,"","",list[0],list[1]))
                                }
                            }

                            // The adapter wraps datList itself and is attached inside the loop, so
                            // each new adapter shows the rows added so far.
                            adapter = ExerciseMultipleItemQuickAdapter(mContext, datList)
                            adapter?.setHasStableIds(true)
                            recyclerView?.adapter = adapter
//设置item子View的点击事件
                            adapter?.setOnItemChildClickListener { adapter, view, position ->
                                val dataBean = adapter.data[position] as ExerciseMultipleItem
                                when (view?.id) {
//选择题答案
                                    R.id.rb_singleoptionA -> {
                                        // uianswer records whether the choice was right ("t") or
                                        // wrong ("f") for display, and submitanswer records the
                                        // letter. For example, if the answer is "C" and the user
                                        // taps B, the row gets "f" and "B".
                                        if (dataBean.answer == "A") {
                                            dataBean.uianswer = "t"
                                        } else {
                                            dataBean.uianswer = "f"
                                        }
                                        //用于服务器对接口的答案
                                        dataBean.submitanswer = "A"
                                    }
                                    R.id.rb_singleoptionB -> {
                                        if (dataBean.answer == "B") {
                                            dataBean.uianswer = "t"
                                        } else {
                                            dataBean.uianswer = "f"
                                        }
                                        //用于服务器对接口的答案
                                        dataBean.submitanswer = "B"
                                    }
                                    R.id.rb_singleoptionC -> {
                                        if (dataBean.answer == "C") {
                                            dataBean.uianswer = "t"
                                        } else {
                                            dataBean.uianswer = "f"
                                        }
                                        //用于服务器对接口的答案
                                        dataBean.submitanswer = "C"
                                    }
                                    R.id.rb_singleoptionD -> {
                                        if (dataBean.answer == "D") {
                                            dataBean.uianswer = "t"
                                        } else {
                                            dataBean.uianswer = "f"
                                        }
                                        //用于服务器对接口的答案
                                        dataBean.submitanswer = "D"
                                    }

                                    // Judgement rows store "T" or "F" instead of a letter from A
                                    // to D, compared against the same answer field.
                                    R.id.rb_judgeoptionA -> {
                                        if (dataBean.answer == "T") {
                                            dataBean.uianswer = "t"
                                        } else {
                                            dataBean.uianswer = "f"
                                        }
                                        //用于服务器对接口的答案
                                        dataBean.submitanswer = "T"
                                    }
                                    R.id.rb_judgeoptionB -> {
                                        if (dataBean.answer == "F") {
                                            dataBean.uianswer = "t"
                                        } else {
                                            dataBean.uianswer = "f"
                                        }
                                        //用于服务器对接口的答案
                                        dataBean.submitanswer = "F"
                                    }
                                    else -> {
                                    }
                                }
                                // Redraws the changed row so its right or wrong state shows at
                                // once.
                                adapter.notifyItemChanged(position)
                                adapter.notifyDataSetChanged()
                            }
                        }
                    }

                } else {
                    // A non-200 code keeps the previous rows and shows the server's message.
                    ToastUtil.show(mContext, response.body()!!.message)
                }
            }

            // A network failure stops the spinner and shows the error text followed by a retry
            // prompt.
            override fun onFailure(call: Call<ExerciseCommon?>, t: Throwable) {
                swipeRefreshLayout?.isRefreshing = false
                ToastUtil.show(mContext, t.message + "请重试")
            }
        })
    }

    /**
     * Asks whether the answers count as practice or as the final test and passes that choice to
     * submitAnswer as the text "false" or "true".
     */
    private fun makeSure() {
        val view = View.inflate(mContext, R.layout.dialog_answer, null)
        val dialog = AlertDialogUtil.showDialog(mContext as Activity, view)
        val tvTest = view.findViewById<TextView>(R.id.tv_test)//练习
        val tvLast = view.findViewById<TextView>(R.id.tv_last)//末测
        tvTest.setOnClickListener {
            //是否是末测，false-否 true-是	练习
            dialog.dismiss()
            submitAnswer("false")
        }
        tvLast.setOnClickListener {
            //是否是末测，false-否 true-是	末测
            submitAnswer("true")
            dialog.dismiss()
        }
    }
    /**
     * A blocking progress dialog stays up while the request runs and is dismissed on failure and
     * on every response.
     */
    private fun submitAnswer(isLast: String?) {
        val customDialog = CustomDialog(this@ExerciseListActivity, R.layout.custdialog, R.style.DialogTheme)
        customDialog.show()
        val retrofit = StringHelper.createRetrofitBuilder(RetrofitBuilder.api())
        val service = StringHelper.createService(retrofit, ApiService::class.java)
        // isLast comes from makeSure as "false" or "true", and anslist holds the JSON built by the
        // title tap.
        val call = service.submitAnswer(cid!!, isLast!!, token!!, anslist!!)
        call.enqueue(object : Callback<AnswerResultCommon?> {
            override fun onFailure(call: Call<AnswerResultCommon?>, t: Throwable) {
                customDialog.dismiss()
                ToastUtil.show(mContext, t.message + "请重试")
            }

            override fun onResponse(call: Call<AnswerResultCommon?>, response: Response<AnswerResultCommon?>) {
                if (StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    if (response.body()!!.code == "200") {
                        // On code 200 the score is shown and the screen returns to the course
                        // list. Any other code keeps the user here with the server's message.
                        Toast.makeText(mContext, "得分" + response.body()!!.responseBody.exercises.score, Toast.LENGTH_LONG).show()
                        //返回课程列表
                        val intent = Intent(mContext, CourseListActivity::class.java)
                        startActivity(intent)
                        finish()

                    } else {
                        ToastUtil.show(mContext, response.body()!!.message)
                    }
                }
                // This runs for every response, including unsuccessful ones that skip both
                // branches above.
                customDialog.dismiss()
            }
        })
    }
    /**
     * runOnUiThread makes the dialog code run on the UI thread whatever thread calls this method.
     */
    private fun catchDialog() {
        runOnUiThread {
            val view = View.inflate(mContext, R.layout.dialog_catch, null)
            val content = view.findViewById<TextView>(R.id.tv_content)
            val tv_sure = view.findViewById<TextView>(R.id.tv_sure)//确定
            content.text = "为保证是本人作答，需人脸识别"
            val dialog = AlertDialogUtil.showDialog(mContext as Activity, view)
            tv_sure.setOnClickListener {
                dialog.dismiss()
                // The "catch" store is cleared and then refilled with this course, chapter and
                // live flag, plus the fixed tag and type "xt", for CatchFaceActivity to read; this
                // screen is not finished when that activity starts.
                SharedPreferencesUtil.cleanData(mContext, "catch")
                SharedPreferencesUtil.putData(mContext, "catch", "tags", "xt")
                SharedPreferencesUtil.putData(mContext, "catch", "times", "")
                //该课程id
                SharedPreferencesUtil.putData(mContext, "catch", "cid", cid)
                SharedPreferencesUtil.putData(mContext, "catch", "type", "xt")
                SharedPreferencesUtil.putData(mContext, "catch", "chapterId", chapterId)
                SharedPreferencesUtil.putData(mContext, "catch", "islive", islive)
                startActivity(Intent(mContext, CatchFaceActivity::class.java))
            }
        }
    }
    /**
     * 监听物理返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key gets false without reaching the superclass handler; the back image is the
        // exit provided on this screen.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            false
        } else super.onKeyDown(keyCode, event)
    }

}
