/*
 * Plays the video of a finished chapter. initView reads the video URL and title from the "see"
 * shared preferences and builds a StandardVideoController with prepare, complete, error, title,
 * on-demand control and gesture components. It attaches that controller to the VideoView and
 * starts playback. The lifecycle overrides pause, resume and release the player along with the
 * activity. The back arrow and the back key both return to CourseListActivity.
 */
package com.md.study.ui.activity

import android.os.Build
import android.support.annotation.RequiresApi
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.androidbigguy.easyandroid.utils.ActivityUtil
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.dueeeke.videocontroller.StandardVideoController
import com.dueeeke.videocontroller.component.CompleteView
import com.dueeeke.videocontroller.component.ErrorView
import com.dueeeke.videocontroller.component.GestureView
import com.dueeeke.videocontroller.component.PrepareView
import com.dueeeke.videocontroller.component.TitleView
import com.dueeeke.videocontroller.component.VodControlView
import com.dueeeke.videoplayer.player.VideoView
import com.md.study.R

/**
 * 历史课程章节详情（视频）
 */
class VideoDkDoneDetailActivity : BaseActivity() {

    /**
     * Nullable because findViewById fills it in initView; onDestroy, onPause and onResume check it
     * for null before use.
     */
    var mVideoView: VideoView<*>? = null
    var title: TextView? = null
    var back: ImageView? = null
    lateinit var chapterId: String
    lateinit var videourl: String
    lateinit var videotitle: String

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun initView() {
        mVideoView = findViewById(R.id.vdplayer)
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        // Opens CourseListActivity and finishes this one, so the back arrow does not leave this
        // screen in the back stack.
        back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                ActivityUtil.startAty(mContext, CourseListActivity::class.java)
                finish()
            }

        })
        //视频播放器
        chapterId =
            SharedPreferencesUtil.getData(mContext, "see", "chapterId", "").toString()
        // Read from the same "see" preferences and keys that VideoUndoneDetailActivity reads;
        // toString turns each stored value into the String the lateinit fields need.
        videourl =
            SharedPreferencesUtil.getData(mContext, "see", "videourl", "").toString()
        videotitle =
            SharedPreferencesUtil.getData(mContext, "see", "title", "").toString()
        val controller =
            StandardVideoController(this)
        controller.setEnableOrientation(true) //这是是否是横竖屏的
        controller.addControlComponent(PrepareView(this))
        controller.addControlComponent(CompleteView(this))
        controller.addControlComponent(ErrorView(this))
        // Kept in a local so setTitle below can show videotitle in the player's own title bar as
        // well as in the page's TextView.
        val titleView =
            TitleView(this)
        controller.addControlComponent(titleView)
        val vodControlView =
            VodControlView(this)
        vodControlView.showBottomProgress(true)//可以显示底部的进度条
        controller.addControlComponent(vodControlView)
        controller.addControlComponent(GestureView(this))
        controller.setCanChangePosition(true) //可以滑动视频时间轴 <<<<<<重要
        titleView.setTitle(videotitle)
        title?.setText(videotitle)
        controller.setGestureEnabled(true)
        controller.setAdaptCutout(true) //适配刘海
        // The controller and URL are both set before start(), so playback begins on videourl with
        // the components added above.
        mVideoView!!.setVideoController(controller)
        mVideoView!!.setUrl(videourl)
        mVideoView!!.start()

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_video_done
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        // The player gets the key first; a true result ends here, otherwise the default back
        // handling runs and the activity then hands over to CourseListActivity.
        if (mVideoView == null || !mVideoView!!.onBackPressed()) {
            super.onBackPressed()
        } else {
            return // the player only left fullscreen
        }
        ActivityUtil.startAty(this, CourseListActivity::class.java)
        finish()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The null check skips release when no VideoView was found.
        if (mVideoView != null) {
            mVideoView!!.release()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mVideoView != null) {
            mVideoView!!.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        if (mVideoView != null) {
            mVideoView!!.resume()
        }
    }

}
