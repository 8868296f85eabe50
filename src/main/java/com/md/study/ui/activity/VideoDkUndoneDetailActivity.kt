/*
 * Plays one chapter's video from the learner's saved position, reports watching progress to the
 * server and, when face checks are on, pauses at set seconds to open a face-capture screen.
 * initData fetches the chapter details using the token and chapterId kept in preferences. Its
 * callback fills the fields, then calls setVideo and, if isface is "1", startTimer. Once the
 * player is prepared, a 20-second timer sends the current position through updateProgress, and
 * finishing the video sends the full length. Up to three one-second polling timers compare the
 * playback second with time1 to time3 and call catchDialog, which saves the capture context under
 * the "catch" preferences before starting CatchFaceActivity.
 */
package com.md.study.ui.activity

import app.http.StringHelper
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.androidbigguy.easyandroid.utils.ActivityUtil
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.VideoView
import com.md.study.R
import com.md.study.entity.Common
import com.md.study.entity.KeJianCommon
import com.md.study.utils.ProxyVideoCacheManager
import com.md.study.utils.RetrofitBuilder
import java.util.Timer
import java.util.TimerTask
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiService

/**
 * Registers itself as the player's state listener in setVideo, so onPlayStateChanged drives
 * progress reporting.
 */
class VideoDkUndoneDetailActivity : BaseActivity() ,VideoView.OnStateChangeListener{


    var mVideoView: VideoView<*>? = null
    private var title: TextView? = null
    private var back: ImageView? = null
    /**
     * There is one timer per capture point. Each stays null when startTimer skips that point
     * because the saved position is already past it.
     */
    var timer1: Timer? = null
    var timer2: Timer? = null
    var timer3: Timer? = null
    /**
     * Created once, on the first prepared state, and sends progress every 20 seconds.
     */
    var timerUpdate: Timer? = null



    private var videotime:String?=null
    private var videourl:String?=null
    private var videotitle:String?=null
    private var token:String?=null
    private var chapterId:String?=null
    private var tag1: String? = null
    private var tag2: String? = null
    private var tag3: String? = null
    /**
     * Capture points and positions are kept as strings of whole seconds and converted with toInt
     * or toLong at each use, so a non-numeric value throws NumberFormatException there.
     */
    private var time1:String=""
    private var time2:String=""
    private var time3:String=""
    private var isface:String=""
    private var isLive:String=""
    private var isCatch1:String?=null
    private var isCatch2:String?=null
    private var isCatch3:String?=null
    private var cid:String?=null
    /**
     * Last position in seconds known to the server. It is set from the chapter details and
     * replaced only after updateProgress gets code 200.
     */
    private var studyTime:String=""



    override fun getLayoutResId(): Int {
        return R.layout.activity_video_undone_detail_dk

    }

    override fun initView() {
        mVideoView = findViewById<VideoView<*>>(R.id.vdplayer)
        title = findViewById<TextView>(R.id.title)
        back = findViewById(R.id.back)
        back?.setOnClickListener {
            ActivityUtil.startAty(mContext, CourseListActivity::class.java)
            finish()
        }

    }

    override fun initData() {
        // getData is given an empty-string default and the result goes through toString, which
        // never returns null, so the later !! on token and chapterId cannot fail.
        token = SharedPreferencesUtil.getData(this, "user", "token", "").toString()
        chapterId = SharedPreferencesUtil.getData(this, "see", "chapterId", "").toString()
        val retrofit =
            RetrofitBuilder.
            buildRetrofit()
        val apiService: ApiService? = retrofit?.create(ApiService::class.java)
        var call: retrofit2.Call<KeJianCommon>? = null
        if (apiService != null) {
            call = apiService.getChapterInfo(chapterId!!, token!!)
        }
        call?.enqueue(object : Callback<KeJianCommon?> {
            override fun onResponse(
                call: Call<KeJianCommon?>,
                response: Response<KeJianCommon?>
            ) {
                if (StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    if (response.body()!!.code == "200") {
                        isface = response.body()!!.responseBody.detail.isFace
                        isLive=response.body()!!.responseBody.detail.isLivetests
                        studyTime=response.body()!!.responseBody.detail.studyTime
                        cid=response.body()!!.responseBody.detail.cid
                        // Reads exactly three capture entries by index, so the list must hold at
                        // least three or this callback throws IndexOutOfBoundsException.
                        tag1 = response.body()!!.responseBody.detail.catchimgDtos[0].tags
                        tag2 = response.body()!!.responseBody.detail.catchimgDtos[1].tags
                        tag3 = response.body()!!.responseBody.detail.catchimgDtos[2].tags
                        time1 =
                            response.body()!!.responseBody.detail.catchimgDtos[0].times
                        time2 =
                            response.body()!!.responseBody.detail.catchimgDtos[1].times
                        time3 =
                            response.body()!!.responseBody.detail.catchimgDtos[2].times
                        isCatch1 =
                            response.body()!!.responseBody.detail.catchimgDtos[0].isCatch
                        isCatch2 =
                            response.body()!!.responseBody.detail.catchimgDtos[1].isCatch
                        isCatch3 =
                            response.body()!!.responseBody.detail.catchimgDtos[2].isCatch
                        videotime=response.body()!!.responseBody.detail.times
                        videourl=response.body()!!.responseBody.detail.url
                        videotitle=response.body()!!.responseBody.detail.chapterName

                        // The player is built only here, after every field above is set, because
                        // setVideo and the timers read studyTime and the capture times.
                        title?.setText(videotitle)
                        setVideo(videourl!!, videotitle!!)
                        if (isface == "1") {
                            startTimer()
                        }
                    }
                }
            }

            override fun onFailure(call: Call<KeJianCommon?>, t: Throwable) {
                // The error text is shown with a retry hint; no request is repeated automatically.
                ToastUtil.show(mContext, t.message + "请重试")
            }

        })


    }

    override fun onBackPressed() {
        // The player gets the back event first, and the activity's own back handling runs only if
        // the player returns false. In every case the course list is then opened and this screen
        // finished.
        mVideoView?.let {
            if (!it.onBackPressed()) {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
        ActivityUtil.startAty(this, CourseListActivity::class.java)
        finish()
    }

    override fun onPause() {
        super.onPause()
        mVideoView?.pause()
    }

    override fun onResume() {
        super.onResume()
        mVideoView?.resume()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timers keep polling mVideoView until cancelled, so each non-null one is stopped
        // here.
        mVideoView?.release()
        if (timerUpdate != null){
            if (timerUpdate!=null){
                timerUpdate!!.cancel()
            }
        }

        if (timer1 != null){
            if (timer1!=null){
                timer1!!.cancel()
            }
        }

        if (timer2 != null){
            if (timer2!=null){
                timer2!!.cancel()
            }
        }

        if (timer3 != null){
            if (timer3!=null){
                timer3!!.cancel()
            }
        }

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returns true for the back key so the superclass never sees that key-down event; other
        // keys pass through unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event)
    }




    override fun onPlayerStateChanged(playerState: Int) {


    }

    override fun onPlayStateChanged(playState: Int) {
        when (playState) {
            VideoView.STATE_PREPARED -> {
                // jump to the saved study position
                mVideoView?.seekTo (studyTime.toLong()*1000)
                // progress is reported only from here, once the player is prepared, so no position from before it is sent
                if (timerUpdate == null) startUpdateTimer()

            }
            VideoView.STATE_PLAYBACK_COMPLETED -> {
                // On completion the full video length is reported rather than the last polled
                // second.
                updateProgress(videotime!!)
            }

        }


    }
    /**
     * Builds a controller whose seeking is blocked in three ways: the controller refuses position
     * changes, gestures are off, and the seek bar swallows every touch. Playback can therefore
     * only move forward from the saved start.
     */
    private fun setVideo(url: String, title: String) {
        val controller = StandardVideoController(this)
        controller.setEnableOrientation(true)
        controller.addControlComponent(PrepareView(this));//准备播放界面
        val completeView = CompleteView(this)//自动完成播放界面
        controller.addControlComponent(completeView);
        controller.addControlComponent(ErrorView(this))
        val titleView = TitleView(this)//标题栏
        controller.addControlComponent(titleView);
        val vodControlView = VodControlView(this)//点播控制条
        vodControlView.showBottomProgress(true)
        controller.addControlComponent(vodControlView);
        controller.addControlComponent(GestureView(this))//滑动控制视图
        controller.setCanChangePosition(false)//不让点击快进布局或者按键快进，切换片源等
        titleView.setTitle(title)
        controller.setGestureEnabled(false)
        controller.findViewById<View>(R.id.seekBar).setOnTouchListener { v, event -> true }
        controller.setAdaptCutout(true)
        // Starts playback at the saved second in milliseconds. For example, studyTime "90" gives
        // 90000. The prepared handler seeks there again.
        mVideoView?.skipPositionWhenPlay (studyTime.toInt()*1000)
        mVideoView!!.setVideoController(controller)
        mVideoView!!.addOnStateChangeListener(this)
        // Playback uses the caching proxy's URL in place of the remote one.
        val proxy = ProxyVideoCacheManager.getProxy(this);
        val proxyUrl = proxy.getProxyUrl(url)
        mVideoView!!.setUrl(proxyUrl)
        mVideoView!!.start()

    }


    private fun startTimer() {
        // Only capture points at or after the saved position are scheduled. For example, with
        // times 100, 300 and 500 and studyTime 200, only Task2 and Task3 run. With studyTime 600,
        // none run.
        if (studyTime.toInt() <=time1.toInt()){
            timer1 = Timer(true)
            timer2 = Timer(true)
            timer3 = Timer(true)
            // Each task polls the player once a second starting immediately, on the timer's own
            // daemon thread rather than the UI thread.
            timer1?.schedule(Task1(), 0, 1000) //start timer
            timer2?.schedule(Task2(), 0, 1000) //start timer
            timer3?.schedule(Task3(), 0, 1000) //start timer
        }else if (studyTime.toInt() >time1.toInt() && studyTime.toInt() <=time2.toInt()){
            timer2 = Timer(true)
            timer3 = Timer(true)
            timer2?.schedule(Task2(), 0, 1000) //start timer
            timer3?.schedule(Task3(), 0, 1000) //start timer
        }else if (studyTime.toInt() >time2.toInt() && studyTime.toInt() <=time3.toInt()){

            timer3 = Timer(true)
            timer3?.schedule(Task3(), 0, 1000) //start timer
        }

    }


    private fun startUpdateTimer() {
        timerUpdate = Timer(true)
        // The first report fires at once, then every 20000 ms.
        timerUpdate?.schedule(TaskUpdate(), 0, 20000) //start timer
    }

    private fun catchDialog(times: String) {
        // This runs on a Timer thread, so the pause is posted to the UI thread while the
        // preference writes continue here.
        runOnUiThread{
            mVideoView!!.pause()
        }
        // Clearing first means no value from an earlier capture survives in the "catch"
        // preferences.
        SharedPreferencesUtil.cleanData(this, "catch")
        // times is compared with all three points to pick the tag. If two points share a value,
        // the earlier one wins.
        if (times  == time1){
            SharedPreferencesUtil.putData(this, "catch", "tags", tag1)
        }else if(times  == time2){
            SharedPreferencesUtil.putData(this, "catch", "tags", tag2)
        }else if(times  == time3){
            SharedPreferencesUtil.putData(this, "catch", "tags", tag3)
        }
        SharedPreferencesUtil.putData(this, "catch", "times", times)
        SharedPreferencesUtil.putData(this, "catch", "time1", time1)
        SharedPreferencesUtil.putData(this, "catch", "time2", time2)
        SharedPreferencesUtil.putData(this, "catch", "time3", time3)
        SharedPreferencesUtil.putData(this, "catch", "isCatch1", isCatch1)
        SharedPreferencesUtil.putData(this, "catch", "isCatch2", isCatch2)
        SharedPreferencesUtil.putData(this, "catch", "isCatch3", isCatch3)
        SharedPreferencesUtil.putData(this, "catch", "type", "video")
        SharedPreferencesUtil.putData(this, "catch", "cid", cid)
        SharedPreferencesUtil.putData(this, "catch", "islive", isLive)
        SharedPreferencesUtil.putData(this, "catch", "chapterId", chapterId)
        // CatchFaceActivity reads its context from the "catch" preferences written above, not from
        // Intent extras.
        startActivity( Intent(
            this@VideoDkUndoneDetailActivity,
            CatchFaceActivity::class.java
        ))

    }


    private fun updateProgress(myStudyTime: String) {
        val apiService: ApiService = StringHelper.createService(
            StringHelper.createRetrofitBuilder(RetrofitBuilder.api()),
            ApiService::class.java
        )
        // i is the number of seconds between the last saved position and the end. For example,
        // videotime 600 and studyTime 590 give i = 10, so the full 600 is sent. With studyTime
        // 120, i = 480, and myStudyTime is sent as is.
        val i=videotime!!.toInt() -studyTime.toInt()
        val call: retrofit2.Call<Common>
        if (i<= 20){
            call= apiService.updateProgress(token!!, cid!!, chapterId!!, videotime!!)
        }else{
            call= apiService.updateProgress(token!!, cid!!, chapterId!!, myStudyTime)
        }

        call.enqueue(object : Callback<Common> {
            override fun onResponse(call: retrofit2.Call<Common>, response: Response<Common>) {
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    return
                }
                if (response.body()!!.code == "200") {
                    // Only a confirmed save moves studyTime, which then feeds the next
                    // remaining-time check above.
                    studyTime=myStudyTime
                }
            }

            override fun onFailure(call: retrofit2.Call<Common>, t: Throwable) {
            }


        })
    }

    /**
     *刷新进度时间
     */
    inner class TaskUpdate : TimerTask() {
        override fun run() {
              // The position is truncated to whole seconds. For example, 125400 ms is sent as
              // "125".
              updateProgress((mVideoView!!.currentPosition/1000).toString())
            }


    }


    inner class Task1 : TimerTask() {
        override fun run() {
            // Whole-second equality matches only while playback sits in that exact second, and the
            // check repeats every second until it does.
            if (mVideoView!!.currentPosition/1000 == time1.toLong()){
                catchDialog(time1)
                cancel() // the video stays paused at this second, so the capture is asked for once
            }
        }


    }

    inner class Task2 : TimerTask() {
        override fun run() {
            if (mVideoView!!.currentPosition/1000 == time2.toLong()){
                catchDialog(time2)
                cancel() // the video stays paused at this second, so the capture is asked for once
            }
        }

    }

    inner class Task3 : TimerTask() {
        override fun run() {
            if (mVideoView!!.currentPosition/1000 == time3.toLong()){
                catchDialog(time3)
                cancel() // the video stays paused at this second, so the capture is asked for once
            }
        }


    }

}
