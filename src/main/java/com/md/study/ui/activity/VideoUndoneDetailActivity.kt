/*
 * Runs the face-capture checkpoints for a video chapter still in progress. initView loads the
 * token, course and chapter ids, study time, three checkpoint times with their tags and capture
 * flags, and the video details from the "see" preferences. Only when isface is "1" does it start
 * the timers. startTimer always runs a 5-second timer and schedules 1-second tasks only for
 * checkpoints studyTime has not yet passed. catchDialog copies one checkpoint's data into the
 * "catch" preferences before opening CatchFaceActivity, updateProgress posts a larger study time
 * to the server, and onDestroy cancels the timers.
 */
package com.md.study.ui.activity

import app.http.StringHelper

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.md.study.R
import com.md.study.entity.Common
import com.md.study.utils.AlertDialogUtil

import java.util.Timer
import java.util.TimerTask

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiService
import com.md.study.utils.RetrofitBuilder

/**
 * 当前课程视频内容详情
 */
class VideoUndoneDetailActivity : BaseActivity() {

    /**
     * One Timer per task; each stays null unless a startTimer branch created it, which is why
     * onDestroy uses ?. on every one.
     */
    var timer0: Timer? = null
    var timer1: Timer? = null
    var timer2: Timer? = null
    var timer3: Timer? = null
    var timer4: Timer? = null

    var token: String? = null //用户token
    var chapterId: String? = null //章节id
    var studyTime: String = "" //已学习时长
    var isface: String = "" // isface=="1"视频采集
    var isLive: String = "" //直播id
    var cid: String? = null //课程id

    /**
     * Checkpoint times, compared as integers with studyTime; time1, time2 and time3 pair with
     * tag1/isCatch1, tag2/isCatch2 and tag3/isCatch3.
     */
    var time1: String = ""
    var time2: String = ""
    var time3: String = ""

    var tag1: String? = null
    var tag2: String? = null
    var tag3: String? = null
    var isCatch1: String? = null
    var isCatch2: String? = null
    var isCatch3: String? = null

    lateinit var videourl: String
    lateinit var videotitle: String
    lateinit var imgurl: String
    var videotime: String? = null


    /**
     * Prepares a Looper on the calling thread so the dialog can be built off the main thread;
     * Looper.prepare throws if the thread already has one. Looper.loop at the end then processes
     * this thread's messages, including the button click, and does not return while the loop runs.
     */
    private fun catchDialog(times:String){
        Looper.prepare()
        val view = View.inflate(mContext, R.layout.dialog_catch, null)
        val tv_sure = view.findViewById<TextView>(R.id.tv_sure)
        val dialog = AlertDialogUtil.showDialog(mContext as Activity, view)
        tv_sure.setOnClickListener {
            dialog.dismiss()
            // The "catch" store is cleared first so no tag or time from an earlier checkpoint
            // survives; if times matches none of time1, time2 and time3, tags and times stay
            // unset.
            SharedPreferencesUtil.cleanData(mContext, "catch")
            // times picks the checkpoint by value: with time1 "300" and time2 "600", times "600"
            // writes tag2 and time2. Equal checkpoint times resolve to the first match.
            if (times == time1){
                SharedPreferencesUtil.putData(mContext, "catch", "tags", tag1)
                SharedPreferencesUtil.putData(mContext, "catch", "times", time1)
            }else if (times == time2){
                SharedPreferencesUtil.putData(mContext, "catch", "tags", tag2)
                SharedPreferencesUtil.putData(mContext, "catch", "times", time2)
            }else if(times == time3){
                SharedPreferencesUtil.putData(mContext, "catch", "tags", tag3)
                SharedPreferencesUtil.putData(mContext, "catch", "times", time3)
            }
            // All three capture flags are copied whichever checkpoint fired, along with type
            // "video" and the course, live and chapter ids.
            SharedPreferencesUtil.putData(mContext, "catch", "isCatch1", isCatch1)
            SharedPreferencesUtil.putData(mContext, "catch", "isCatch2", isCatch2)
            SharedPreferencesUtil.putData(mContext, "catch", "isCatch3", isCatch3)
            SharedPreferencesUtil.putData(mContext, "catch", "type", "video")
            SharedPreferencesUtil.putData(mContext, "catch", "cid", cid)
            SharedPreferencesUtil.putData(mContext, "catch", "islive", isLive)
            SharedPreferencesUtil.putData(mContext, "catch", "chapterId", chapterId)
            startActivity(Intent(mContext, CatchFaceActivity::class.java))
        }
        Looper.loop()
    }

    inner class Task0: TimerTask() {
        override fun run() {
        }
    }

    inner class Task1: TimerTask() {
        override fun run() {
        }
    }

    inner class Task2: TimerTask() {
        override fun run() {
        }
    }

    inner class Task3: TimerTask() {
        override fun run() {
        }
    }

    inner class Task4: TimerTask() {
        override fun run() {
        }
    }


    /**
     * Precondition: studyTime and time1 to time3 hold integer strings, since toInt throws
     * NumberFormatException otherwise. Example: studyTime 150, time1 100, time2 200 fails the
     * first test (150 > 100), passes the second (150 <= 200) and schedules tasks 2, 3 and 4.
     * Timer(true) makes daemon threads that do not keep the process alive.
     */
    private fun startTimer() {
        timer0 = Timer(true)
        // Task0 starts at once and repeats every 5000 ms in every case, apart from the checkpoint
        // branches.
        timer0?.schedule(Task0(),0,5000)
        if (studyTime.toInt() <= time1.toInt()){
            timer1 = Timer(true)
            timer2 = Timer(true)
            timer3 = Timer(true)
            timer4 = Timer(true)
            timer1?.schedule(Task1(),0,1000)
            timer2?.schedule(Task2(),0,1000)
            timer3?.schedule(Task3(),0,1000)
            timer4?.schedule(Task4(),0,1000)
        }else if (studyTime.toInt() > time1.toInt() && studyTime.toInt() <= time2.toInt()){
            timer2 = Timer(true)
            timer3 = Timer(true)
            timer4 = Timer(true)
            timer2?.schedule(Task2(),0,1000)
            timer3?.schedule(Task3(),0,1000)
            timer4?.schedule(Task4(),0,1000)
        }else if (studyTime.toInt() > time2.toInt() && studyTime.toInt() <= time3.toInt()){
            timer3 = Timer(true)
            timer4 = Timer(true)
            timer3?.schedule(Task3(),0,1000)
            timer4?.schedule(Task4(),0,1000)
        }else if (studyTime.toInt() > time3.toInt()){
            timer4 = Timer(true)
            timer4?.schedule(Task4(),0,1000)
        }
    }

    /**
     * Only a study time larger than the one loaded in initView is sent; studyTime is not updated
     * here, so later calls still compare against that starting value. The request runs
     * asynchronously through enqueue, and the !! on token, cid and chapterId relies on initView
     * having set them.
     */
    private fun updateProgress(myStudyTime: String){
        if (myStudyTime.toInt() > studyTime.toInt()){
            val retrofit = StringHelper.createRetrofitBuilder(RetrofitBuilder.api("https://203.0.113.1:8888/api/"))
            val service: ApiService = StringHelper.createService(retrofit, ApiService::class.java)
            val call = service.updateProgress(token!!,cid!!,chapterId!!,myStudyTime)
            call.enqueue(object : Callback<Common> {
                override fun onResponse(call: Call<Common>, response: Response<Common>) {
                    if (response.body()!!.code == "200") {
                        response.body()!!.message + myStudyTime
                    }

                }
                override fun onFailure(call: Call<Common>, t: Throwable) {

                }
            })
        }
    }


    override fun initView() {
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "").toString()
        chapterId = SharedPreferencesUtil.getData(mContext, "see", "chapterId", "").toString()
        isface = SharedPreferencesUtil.getData(mContext, "see", "isface", "").toString()
        isLive = SharedPreferencesUtil.getData(mContext, "see", "islive", "").toString()
        studyTime = SharedPreferencesUtil.getData(mContext, "see", "studyTime", "").toString()
        cid = SharedPreferencesUtil.getData(mContext, "see", "cid", "").toString()
        tag1 = SharedPreferencesUtil.getData(mContext, "see", "tag1", "").toString()
        tag2 = SharedPreferencesUtil.getData(mContext, "see", "tag2", "").toString()
        tag3 = SharedPreferencesUtil.getData(mContext, "see", "tag3", "").toString()
        time1 = SharedPreferencesUtil.getData(mContext, "see", "time1", "").toString()
        time2 = SharedPreferencesUtil.getData(mContext, "see", "time2", "").toString()
        time3 = SharedPreferencesUtil.getData(mContext, "see", "time3", "").toString()
        isCatch1 = SharedPreferencesUtil.getData(mContext, "see", "isCatch1", "").toString()
        isCatch2 = SharedPreferencesUtil.getData(mContext, "see", "isCatch2", "").toString()
        isCatch3 = SharedPreferencesUtil.getData(mContext, "see", "isCatch3", "").toString()
        videotime = SharedPreferencesUtil.getData(mContext, "see", "videotime", "").toString()
        videourl = SharedPreferencesUtil.getData(mContext, "see", "videourl", "").toString()
        videotitle = SharedPreferencesUtil.getData(mContext, "see", "title", "").toString()
        imgurl = SharedPreferencesUtil.getData(mContext, "see", "imgurl", "").toString()
        //跑定时器
        if (isface == "1"){
            // Timers, and with them the checkpoint tasks, run only for chapters flagged for face
            // capture.
            startTimer()
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_video_undone_detail
    }

    override fun initData() {

    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops future runs of each created timer's tasks; timers that startTimer's
        // branch skipped are null and passed over by ?..
        timer0?.cancel()
        timer1?.cancel()
        timer2?.cancel()
        timer3?.cancel()
        timer4?.cancel()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true marks the back key as handled, so the default back handling is not
        // started from this key and the user stays on this screen; any other key gets the default
        // handling.
        return if (keyCode == KeyEvent.KEYCODE_BACK) { //监控/拦截/屏蔽返回键
            true
        } else super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

}
