/*
 * Shows a chapter's exercises as single-choice and true/false questions, records the option picked
 * for each one, and sends the picked answers for scoring. Course and user values are read from
 * SharedPreferences into fields, and the exercise request then turns each returned exercise into
 * an ExerciseMultipleItem in datList, which backs the RecyclerView adapter. Taps on option buttons
 * write the choice and a correctness flag back into the same item, so datList is the state shared
 * by the list callback and the submit button. Submitting gathers the answered items into JSON,
 * picks an isLast flag through a dialog and sends them; a success reply shows the score and
 * returns to CourseListActivity.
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
import com.md.study.ui.adapter.CustExerciseMultipleAdapter
import com.md.study.utils.AlertDialogUtil

import java.util.ArrayList

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiService
import com.md.study.utils.RetrofitBuilder

class ExerciseListActivityMulity : BaseActivity() {
    private var title: TextView? = null
    private var back: ImageView? = null
    private var rigtitle: TextView? = null
    private var recyclerView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var adapter: CustExerciseMultipleAdapter? = null

    /**
     * JSON text of answerList, written by the submit button just before makeSure runs;
     * submitAnswer reads it, so it must be set first.
     */
    private var anslist: String? = null
    private var isface: String? = null
    private var cid: String? = null//课程Id
    private var chapterId: String? = null
    private var token: String? = null
    private var isAnswer: String? = null//是否作答完成,返回false未完成，true完成
    private var islive: String? = null//是否直播视频
    /**
     * Replaced on every successful exercise response and walked once to build datList.
     */
    private var exerciseList: List<ExerciseItem> = ArrayList()
    /**
     * Working copy of the current exercise's options as one "|"-separated string, reused across
     * loop iterations while parsing.
     */
    private var option: String? = null
    /**
     * Rebuilt from scratch on each submit tap, so tapping twice does not duplicate entries.
     */
    private var answerList: MutableList<AnswerList> = ArrayList()
    /**
     * The click listener looks items up here by adapter position, so the order of this list must
     * match what the adapter shows.
     */
    private val datList: ArrayList<ExerciseMultipleItem> = ArrayList()


    /**
     * Android requires requestFeature before any content is added to the window, so the transition
     * setup has to run here, before the layout is used.
     */
    override fun getLayoutResId(): Int {
        //设置允许使用转场动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.requestFeature(Window.FEATURE_CONTENT_TRANSITIONS)
            //设置进入的动画
            window.enterTransition = Explode()
            //设置离开的动画
            window.exitTransition = Explode()
        }
        return R.layout.activity_exercise_list
    }

    override fun initData() {
        // Each value defaults to an empty string, and the cast assumes the stored value is a
        // String; pull-to-refresh calls this again, so changed preferences are picked up on
        // refresh.
        islive = SharedPreferencesUtil.getData(mContext, "course", "islive", "") as String
        isface = SharedPreferencesUtil.getData(mContext, "course", "isface", "") as String
        isAnswer = SharedPreferencesUtil.getData(mContext, "course", "isAnswer", "") as String
        cid = SharedPreferencesUtil.getData(mContext, "course", "cid", "") as String
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "") as String
        chapterId = SharedPreferencesUtil.getData(mContext, "course", "chapterId", "") as String

        getExerciseList()


    }

    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        rigtitle = findViewById(R.id.rigtitle)
        title?.setText("课程习题")
        recyclerView = findViewById(R.id.recyclerView)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        rigtitle?.setVisibility(View.VISIBLE)
        back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens CourseListActivity and finishes this screen instead of only closing it.
                startActivity(Intent(mContext, CourseListActivity::class.java))
                finish()
            }

        })
        rigtitle?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Cleared first so that only the current answers are sent.
                answerList.clear()
                // Only the exact text "false" allows submission; an empty value from the default
                // also falls to the refusal toast.
                if (isAnswer.equals("false")) {
                    // Only answered items go in: with 5 questions and 3 answered, answerList holds
                    // 3 pairs of eid and submitanswer.
                    for (i in datList.indices) {
                        if (StringsUtil.isNotEmpty(datList.get(i).submitanswer)) {
                            answerList.add(AnswerList(datList.get(i).eid, datList.get(i).submitanswer))
                        }
                    }
                    val gson = Gson()
                    anslist = gson.toJson(answerList)
                    // With no answers the confirmation dialog is never shown.
                    if (answerList.size <= 0) {
                        ToastUtil.show(mContext, "请作答完成后提交")
                    } else {
                        makeSure()
                    }
                } else {
                    ToastUtil.show(mContext, "你已完成最后作答，不可再次提交")
                }

            }

        })
        val linearLayoutManager = LinearLayoutManager(mContext)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.setHasFixedSize(true)
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Waits 1000 ms and then reloads the preferences and fetches again; the spinner
                // stays until a request callback turns it off.
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        initData()
                    }
                }, 1000)
            }
        })
        swipeRefreshLayout?.setColorSchemeResources(R.color.top_bg)
        // Shows the spinner straight away; both callbacks of getExerciseList switch it off.
        swipeRefreshLayout?.setRefreshing(true)
    }

    private fun catchDialog() {
        runOnUiThread {
            var view = View.inflate(mContext, R.layout.dialog_catch, null)
            var content = view.findViewById<TextView>(R.id.tv_content)
            var sure = view.findViewById<TextView>(R.id.tv_sure)
            content.setText("为保证是本人作答，需人脸识别")
            var dialog = AlertDialogUtil.showDialog(mContext as Activity, view)
            sure.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                    SharedPreferencesUtil.cleanData(mContext, "catch")
                    SharedPreferencesUtil.putData(mContext, "catch", "tags", "xt")
                    SharedPreferencesUtil.putData(mContext, "catch", "times", "")
                    SharedPreferencesUtil.putData(mContext, "catch", "cid", cid)
                    SharedPreferencesUtil.putData(mContext, "catch", "chapterId", chapterId)
                    SharedPreferencesUtil.putData(mContext, "catch", "islive", islive)
                    startActivity(Intent(mContext, CatchFaceActivity::class.java))
                }

            })
        }

    }

    private fun getExerciseList() {


        // chapterId and token are never null here because initData sets them to at least an empty
        // string before this call; Retrofit on Android delivers these callbacks on the main
        // thread, so views can be touched directly.
        StringHelper.createService(StringHelper.createRetrofitBuilder(RetrofitBuilder.api("https://203.0.113.1:8888/api/")), ApiService::class.java)
            .getExercise(chapterId!!, token!!).enqueue(object : Callback<ExerciseCommon> {
                override fun onFailure(call: Call<ExerciseCommon>, t: Throwable) {
                    swipeRefreshLayout?.setRefreshing(false)
                    ToastUtil.show(mContext, t.message + "请重试")
                }

                override fun onResponse(call: Call<ExerciseCommon>, response: Response<ExerciseCommon>) {
                    swipeRefreshLayout?.setRefreshing(false)
                    // The spinner is already off, so returning early leaves the screen idle
                    // without a message from this class.
                    if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                        return
                    }
                    // The success test is the code field inside the body, not the HTTP status.
                    if (response.body()!!.code == "200") {
                        exerciseList = response.body()!!.responseBody.exercises
                        // Cleared before refilling so a refresh does not append a second copy of
                        // the exercises.
                        datList.clear()
                        if (exerciseList != null && !exerciseList.isEmpty()) {

                            for (index in exerciseList.indices) {
                                option = exerciseList.get(index).options
                                val type = exerciseList.get(index).type
                                // True/false questions get two fixed labels, so splitting always
                                // yields two entries.
                                if (type == "1") {
                                    option = "正确|错误"
                                }
                                val ename = exerciseList.get(index).ename
                                val eid = exerciseList.get(index).eid
                                val answer = exerciseList.get(index).answer
                                var optionArray: List<String>
                                if (StringsUtil.isNotEmpty(option)) {
                                    // For example "p|q|r" gives three entries: A and B take "p"
                                    // and "q", C takes "r", and the missing D falls back to a
                                    // placeholder label, as would an empty C. Exercises whose type
                                    // is neither "0" nor "1", or with empty options, are not
                                    // added.
                                    optionArray = option!!.split("|")
                                    when (type) {
                                        //单选题
                                        "0" ->
                                            datList.add(ExerciseMultipleItem(type.toInt(), ename, eid, answer, "", "", optionArray[0], optionArray[1], optionArray.getOrElse(2) { "" }.ifEmpty { "无" }, optionArray.getOrElse(3) { "" }.ifEmpty { "无" }))
                                        "1" ->//判断题
                                            datList.add(ExerciseMultipleItem(type.toInt(), ename, eid, answer, "", "", optionArray[0], optionArray[1]))
                                    }
                                }

                                // The adapter is built over datList itself, so item changes made
                                // in the click listener are what it redraws.
                                adapter = CustExerciseMultipleAdapter(mContext, datList)
                                adapter?.setHasStableIds(true)
                                recyclerView?.adapter = adapter
                                adapter?.addOnItemClickListener(object : CustExerciseMultipleAdapter.OnItemClickListener {
                                    override fun onItemClick(view: View?, position: Int) {
                                        // The position is used directly as an index into datList.
                                        var item = datList.get(position)
                                        when (view?.id) {
                                            // Each single-choice button stores its letter in
                                            // submitanswer and sets uianswer to "t" when it equals
                                            // the key answer, else "f": with answer "B", tapping C
                                            // gives uianswer "f" and submitanswer "C".
                                            R.id.rb_singleoptionA -> {
                                                if (item.answer == "A") {
                                                    item.uianswer = "t"
                                                } else {
                                                    item.uianswer = "f"
                                                }
                                                item.submitanswer = "A"
                                            }
                                            R.id.rb_singleoptionB -> {
                                                if (item.answer == "B") {
                                                    item.uianswer = "t"
                                                } else {
                                                    item.uianswer = "f"
                                                }
                                                item.submitanswer = "B"
                                            }
                                            R.id.rb_singleoptionC -> {
                                                if (item.answer == "C") {
                                                    item.uianswer = "t"
                                                } else {
                                                    item.uianswer = "f"
                                                }
                                                item.submitanswer = "C"
                                            }
                                            R.id.rb_singleoptionD -> {
                                                if (item.answer == "D") {
                                                    item.uianswer = "t"
                                                } else {
                                                    item.uianswer = "f"
                                                }
                                                item.submitanswer = "D"
                                            }
                                            // True/false buttons follow the same rule, using "T"
                                            // and "F" as the letters.
                                            R.id.rb_judgeoptionA -> {
                                                if (item.answer == "T") {
                                                    item.uianswer = "t"
                                                } else {
                                                    item.uianswer = "f"
                                                }
                                                item.submitanswer = "T"
                                            }
                                            R.id.rb_judgeoptionB -> {
                                                if (item.answer == "F") {
                                                    item.uianswer = "t"
                                                } else {
                                                    item.uianswer = "f"
                                                }
                                                item.submitanswer = "F"
                                            }
                                        }
                                        // Redraws the tapped item so its new state is shown.
                                        adapter!!.notifyItemChanged(position)
                                        adapter!!.notifyDataSetChanged()
                                    }

                                })

                            }
                        } else {
                            // An empty exercise list leaves datList empty and only shows a toast.
                            ToastUtil.show(mContext, "暂无数据")
                        }


                    } else {
                        // A non-200 code shows the server's message instead of the list.
                        ToastUtil.show(mContext, response.body()!!.message)
                    }

                }

            });
    }


    /**
     * Confirmation dialog with two choices that both call submitAnswer with anslist as already
     * built; they differ only in the isLast value sent.
     */
    private fun makeSure() {
        //新建一个view
        var view = View.inflate(mContext, R.layout.dialog_answer, null)
        var dialog = AlertDialogUtil.showDialog(mContext as Activity, view)

        var test = view.findViewById<TextView>(R.id.tv_test)
        var last = view.findViewById<TextView>(R.id.tv_last)
        test.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                // Sends isLast as "false"; this class does not change isAnswer afterwards.
                submitAnswer("false")
            }

        })
        last.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                submitAnswer("true")
                dialog.dismiss()
            }

        })
    }

    /**
     * 提交答案
     */
    private fun submitAnswer(isLast: String) {
        // Blocking progress dialog, closed in both request callbacks.
        var customDialog = CustomDialog(this, R.layout.custdialog, R.style.DialogTheme)
        customDialog.show()
        StringHelper.createService(StringHelper.createRetrofitBuilder(RetrofitBuilder.api("https://203.0.113.1:8888/api/")), ApiService::class.java)
            .submitAnswer(cid!!, isLast, token!!, anslist!!).enqueue(object : Callback<AnswerResultCommon> {
                override fun onFailure(call: Call<AnswerResultCommon>, t: Throwable) {
                    customDialog.dismiss()
                    ToastUtil.show(mContext, t.message + "请重试")
                }

                override fun onResponse(call: Call<AnswerResultCommon>, response: Response<AnswerResultCommon>) {
                    if (StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                        if (response.body()!!.code == "200") {
                            // On success the score is shown and the screen returns to the course
                            // list.
                            Toast.makeText(mContext, "得分" + response.body()!!.responseBody.exercises.score, Toast.LENGTH_LONG).show()
                            val intent = Intent(mContext, CourseListActivity::class.java)
                            startActivity(intent)
                            finish()
                        } else {
                            ToastUtil.show(mContext, response.body()!!.message)
                        }
                    }
                    // Closed whether or not the response counted as a success.
                    customDialog.dismiss()


                }
            })
    }

    /**
     * The back key returns false without reaching the superclass, so Activity's default back
     * handling in onKeyDown does not run; leaving is through the back icon or after a successful
     * submission.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // 拦截返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false
        }else{
            return super.onKeyDown(keyCode, event)
        }
    }
}
