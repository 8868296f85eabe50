/*
 * Tests the course study screens against the test API server. The tests cover who may open a
 * course introduction, the order rules in a chapter list, progress reports while a video plays,
 * and behaviour when the server returns HTTP 500. The video tests move the looper clock past
 * playback points, then wait in real time for work the app does on its own schedule. Each video
 * activity is destroyed at the end, so its timers stop before the next test.
 */
package com.md.study

import android.os.Looper
import android.widget.TextView
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.md.study.ui.activity.CatchFaceActivity
import com.md.study.ui.activity.CourseIntroductionActivity
import com.md.study.ui.activity.CourseListActivity
import com.md.study.ui.activity.ExerciseListActivity
import com.md.study.ui.activity.VideoDkDoneDetailActivity
import com.md.study.ui.activity.VideoDkUndoneDetailActivity
import com.md.study.ui.activity.VideoUndoneDetailActivity
import com.md.study.utils.StartUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class CourseTest : AppTest() {
    /**
     * Logs in, clears the "start" preferences, and waits until StartUtil has written a start value
     * again, so each call starts from that account's state.
     */
    private fun intro(phone: String, pwd: String = "123456"): CourseIntroductionActivity {
        loginAs(phone, pwd)
        SharedPreferencesUtil.cleanData(app, "start")
        StartUtil.isStart(app)
        waitFor { pref("start", "start") != "" }
        return launch(CourseIntroductionActivity::class.java)
    }

    private fun list(cid: String): CourseListActivity {
        prefs("course", "cid" to cid)
        // Waits, moving the clock 100 ms per step, until the course's two chapters are listed.
        return launch(CourseListActivity::class.java).also { a -> waitFor(100) { a.rows() == 2 } }
    }

    @Test
    fun introductionLetsOnlyALoggedInCheckedStartedStudentIn() {
        // Four cases in turn: a logged-out user gets the login dialog, 13800000002 gets a dialog
        // with a cancel button, 13800000003 gets the not-yet-started toast and no new screen, and
        // only 13800000001 reaches the chapter list.
        prefs("login", "islogin" to "no")
        prefs("course", "cid" to "1")
        launch(CourseIntroductionActivity::class.java).click(R.id.fl_video)
        assertNotNull(dialog(R.id.tv_login))
        intro("13800000002").click(R.id.fl_video)
        assertNotNull(dialog(R.id.tv_cancle))
        intro("13800000003", "abc123").click(R.id.fl_video)
        assertEquals("未到开班时间", toast())
        assertNull(nextName())
        val a = intro("13800000001")
        waitFor { a.text(R.id.tv_cname) == "安全生产基础" }
        assertEquals("上课进度:0.0%", a.text(R.id.tv_jd))
        assertEquals(api.data.course("1").intro, a.text(R.id.tv_jj))
        a.click(R.id.fl_video)
        assertEquals(CourseListActivity::class.java.name, nextName())
    }

    @Test
    fun nextVideoWaitsForThePreviousFinalTestAndExercisesForTheVideo() {
        loginAs()
        val a = list("1")
        assertEquals("第二章 事故预防", (a.row(1, R.id.tv_coursename) as TextView).text)
        assertEquals("0.0%", (a.row(0, R.id.tv_study) as TextView).text)
        // Chapter two stays locked until chapter one's exercises are answered, and chapter one's
        // exercises stay locked until its video is watched.
        a.row(1, R.id.fl_video).performClick()
        assertEquals("请完成上一节课习题作答", toast())
        a.row(0, R.id.tv_coursext).performClick()
        assertEquals("看完视频才能做题", toast())
        assertNull(nextName())
        // Marking the answer on the server and reloading the list is enough to unlock chapter two.
        api.answered.add("1/101")
        list("1").row(1, R.id.fl_video).performClick()
        assertEquals(VideoDkUndoneDetailActivity::class.java.name, nextName())
    }

    @Test
    fun watchingAChapterPostsProgressUntilItIsDoneThenItReplays() {
        loginAs()
        list("3").row(0, R.id.fl_video).performClick()
        val video = Robolectric.buildActivity(VideoDkUndoneDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        try {
            waitFor { video.get().text(R.id.title) == "第一章 爱岗敬业" }
            // The clock moves 61 s so playback passes its 60 s end; position reports run on real
            // time, so the loop then waits up to 25 s for the server to record 60.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
            val end = System.currentTimeMillis() + 25000 // the app posts the position every 20 real seconds
            while (api.watched["1/301"] != 60 && System.currentTimeMillis() < end) Thread.sleep(200)
            assertEquals(60, api.watched["1/301"])
        } finally {
            // The activity is destroyed in finally, so the video's timers stop even when an
            // assertion fails.
            video.pause().stop().destroy()
        }
        val a = list("3")
        assertEquals("100.0%", (a.row(0, R.id.tv_study) as TextView).text)
        a.row(0, R.id.fl_video).performClick()
        val done = Robolectric.buildActivity(VideoDkDoneDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        assertEquals("第一章 爱岗敬业", done.get().text(R.id.title))
        // The finished-video screen stores the chapter's video address under "see", and the
        // exercise link stores the chapter id under "course".
        assertEquals(api.fileUrl("video.mp4"), pref("see", "videourl"))
        done.pause().stop().destroy()
        a.row(0, R.id.tv_coursext).performClick()
        assertEquals(ExerciseListActivity::class.java.name, nextName())
        assertEquals("301", pref("course", "chapterId"))
    }

    @Test
    fun otherVideoScreenOpensOnTheChapterItIsGiven() {
        loginAs()
        // The chapter's details are preset under "see"; the test checks which capture timers the
        // screen creates for these times.
        prefs("see", "chapterId" to "101", "title" to "第一章 安全生产法规", "videourl" to api.fileUrl("video.mp4"),
            "isface" to "1", "studyTime" to "45", "time1" to "10", "time2" to "40", "time3" to "70")
        val c = Robolectric.buildActivity(VideoUndoneDetailActivity::class.java).setup()
        with(c.get()) {
            assertEquals("101" to "第一章 安全生产法规", chapterId to videotitle)
            assertEquals(api.fileUrl("video.mp4"), videourl)
            assertNull(timer2)
            assertNotNull(timer3)
        }
        c.pause().stop().destroy()
    }

    @Test
    fun introductionAndProgressReportSurviveAnHttpError() {
        loginAs()
        prefs("see", "chapterId" to "301")
        // the chapter's reply waits until setup is done; once it is queued, the progress reports get HTTP 500
        val video = synchronized(api) { Robolectric.buildActivity(VideoDkUndoneDetailActivity::class.java).setup() }
        val end = System.currentTimeMillis() + 5000
        // Polls until the main looper has queued work, which means the chapter reply is in, before
        // the server is switched to errors.
        while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < end) Thread.sleep(10)
        apiErrors()
        repeat(3) { settle() }
        assertEquals("第一章 爱岗敬业", video.get().text(R.id.title))
        video.pause().stop().destroy()
        prefs("course", "cid" to "1")
        // Under errors, opening the introduction only has to finish without crashing.
        launch(CourseIntroductionActivity::class.java)
        settle()
    }

    @Test
    fun faceCapturePointOpensTheCaptureOnceAndFreesItsThread() {
        loginAs()
        prefs("see", "chapterId" to "101")
        val video = Robolectric.buildActivity(VideoDkUndoneDetailActivity::class.java).setup()
        waitFor { video.get().text(R.id.title) == "第一章 安全生产法规" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10500)) // playback reaches the capture at 10 s
        waitFor { nextName() == CatchFaceActivity::class.java.name }
        Thread.sleep(1500) // the capture check runs every real second, the video stays paused at 10 s
        settle()
        // No second capture request may follow while the video stays paused at the capture point.
        assertNull(nextName())
        video.pause().stop().destroy()
        // Passes only when, after destroy, no thread is still running inside catchDialog.
        waitFor { Thread.getAllStackTraces().keys.none { t -> t.stackTrace.any { it.methodName == "catchDialog" } } }
    }
}
