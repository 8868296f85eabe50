/*
 * Drives a chapter's exercise screens against the local api server, checking scores, the
 * final-test lock, the face-capture gate, row recycling after scrolling, refusals and error
 * replies. Each test logs in first. The exercises helper then writes the "course" prefs for a
 * chapter, launches a screen and waits until its list shows the expected number of rows. The
 * answer helper ticks the two rows and submits through the dialog. Results are read from toasts,
 * the next started activity and the server's answered and captures sets, which build up across the
 * launches within one test, so the order of steps matters.
 */
package com.md.study

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import apistub.Data
import com.huantansheng.easyphotos.models.album.entity.Photo
import com.md.study.ui.activity.CatchFaceActivity
import com.md.study.ui.activity.CourseListActivity
import com.md.study.ui.activity.ExerciseListActivity
import com.md.study.ui.activity.ExerciseListActivityMulity
import com.md.study.ui.activity.VideoDkUndoneDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class ExerciseTest : AppTest() {
    /** Opens the exercises of a chapter with the "course" prefs that CourseListActivity writes. */
    private fun exercises(chapterId: String, isface: String = "0", isAnswer: String = "false",
                          cls: Class<out Activity> = ExerciseListActivity::class.java, n: Int = 2): Activity {
        // islive is always "0" here. n defaults to 2 because chapters 101, 301 and 401 each show
        // two questions, and the scrolling test raises 401 to 9 by adding seven more.
        prefs("course", "cid" to api.data.chapter(chapterId).cid, "chapterId" to chapterId, "isface" to isface,
            "isAnswer" to isAnswer, "islive" to "0")
        // The screen is returned only once its list has exactly n rows, so callers can tap rows
        // straight away.
        return launch(cls).also { a -> waitFor(100) { a.rows() == n } }
    }

    /** Picks option A of the single-choice question and T or F of the true/false one, then submits. */
    private fun Activity.answer(judge: Int, submit: Int) {
        // Row 0 is the single-choice question and row 1 the true/false one. Option A is right for
        // row 0, and judge decides row 1: rb_judgeoptionA scores 50 and rb_judgeoptionB scores
        // 100.
        row(0, R.id.rb_singleoptionA).performClick()
        row(1, judge).performClick()
        click(R.id.rigtitle)
        // submit names the dialog button to press. tv_test submits as practice and records
        // nothing, while tv_last is the final test that lands in api.answered.
        dialog(submit)!!.performClick()
        // The wait matches only the toast's start, so callers can still assert the exact score
        // afterwards.
        waitFor { toast()?.startsWith("得分") == true }
    }

    @Test
    fun answersScoreAsPracticeAndAsFinalTestThatUnlocksTheNextChapter() {
        loginAs()
        exercises("301").answer(R.id.rb_judgeoptionA, R.id.tv_test)
        assertEquals("得分50", toast())
        // A practice submit returns to the course list and leaves api.answered empty.
        assertEquals(CourseListActivity::class.java.name, nextName())
        assertTrue(api.answered.isEmpty())
        exercises("301").answer(R.id.rb_judgeoptionB, R.id.tv_last)
        assertEquals("得分100", toast())
        assertEquals(setOf("1/301"), api.answered)
        // next() is the course list that the final submit started; its second row now opens the
        // video screen.
        val list = next()
        waitFor(100) { list.rows() == 2 }
        list.row(1, R.id.fl_video).performClick()
        assertEquals(VideoDkUndoneDetailActivity::class.java.name, nextName())
    }

    @Test
    fun faceCaptureClearsTheExerciseFaceCheck() {
        loginAs()
        exercises("101", isface = "1")
        // The face-check dialog from this first open is kept so that the second open can prove no
        // new one appears.
        val check = ShadowAlertDialog.getLatestAlertDialog()
        dialog(R.id.tv_sure)!!.performClick()
        val catch = next() as CatchFaceActivity
        catch.click(R.id.iv_camera)
        // The photo is copied from the server's bundled person.png and handed back as the
        // EasyPhotos result that the camera tap asked for.
        val photo = File(app.cacheDir, "face.png").apply { writeBytes(api.javaClass.getResourceAsStream("/apistub/files/person.png")!!.readBytes()) }
        shadowOf(catch).receiveResult(shadowOf(catch).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", arrayListOf(Photo(photo.path))))
        // tv_camera turning INVISIBLE is the sign that the photo reached the form, so submit has
        // something to send.
        waitFor { catch.findViewById<View>(R.id.tv_camera).visibility == View.INVISIBLE }
        catch.click(R.id.tv_submit)
        waitFor { catch.isFinishing }
        assertEquals("抓拍成功", toast())
        // The capture key ends with the xt tag that the exercise screen passes on.
        assertEquals(setOf("1/101/xt"), api.captures)
        exercises("101", isface = "1")
        // The latest dialog is still the first one, so a recorded capture stops the face check
        // from being shown again.
        assertSame(check, ShadowAlertDialog.getLatestAlertDialog())
    }

    @Test
    fun otherExerciseScreenSubmitsOnceAsFinalTest() {
        loginAs()
        exercises("401", cls = ExerciseListActivityMulity::class.java).answer(R.id.rb_judgeoptionB, R.id.tv_last)
        assertEquals("得分100", toast())
        assertEquals(setOf("1/401"), api.answered)
        val a = exercises("401", isAnswer = "true", cls = ExerciseListActivityMulity::class.java)
        a.row(0, R.id.rb_singleoptionA).performClick()
        a.click(R.id.rigtitle)
        assertEquals("你已完成最后作答，不可再次提交", toast())
    }

    @Test
    fun scrolledRowsShowTheirOwnQuestionOptionsAndAnswer() {
        loginAs()
        (3..9).forEach { i ->
            api.data.exercises.add(Data.Exercise().apply {
                // The seven added questions make nine rows, eids 4013 to 4019, named 题3 to 题9.
                // That is more than fits on screen, so later rows reuse recycled views.
                eid = "401$i"; chapterId = "401"; type = "0"; ename = "题$i"; answer = "A"; score = "10"
                // Split on |, i = 3 gives two options and i = 4 a trailing empty fourth. The rows
                // at positions 2 and 3 must therefore hide C and D, while positions 4 to 8 (i = 5
                // to 9) show all four.
                options = when (i) { 3 -> "甲|乙"; 4 -> "甲|乙|丙|"; else -> "甲|乙|丙|丁" }
            })
        }
        for (cls in listOf(ExerciseListActivity::class.java, ExerciseListActivityMulity::class.java)) {
            val a = exercises("401", cls = cls, n = 9)
            a.row(0, R.id.rb_singleoptionA).performClick()
            assertEquals(View.GONE, a.row(2, R.id.rb_singleoptionC).visibility)
            assertEquals(View.GONE, a.row(3, R.id.rb_singleoptionD).visibility)
            for (pos in 4..8) {
                assertEquals("题${pos + 1}", (a.row(pos, R.id.tv_question) as TextView).text.toString())
                assertEquals(View.VISIBLE, a.row(pos, R.id.rb_singleoptionD).visibility)
                // A recycled view that kept row 0's ticked A would fail here, since A is ticked
                // only on row 0.
                assertFalse((a.row(pos, R.id.rb_singleoptionA) as RadioButton).isChecked)
            }
            assertTrue((a.row(0, R.id.rb_singleoptionA) as RadioButton).isChecked)
        }
    }

    @Test
    fun errorRepliesNeitherCrashTheExerciseScreensNorLeaveTheSubmitDialogUp() {
        loginAs()
        val screens = listOf(ExerciseListActivity::class.java, ExerciseListActivityMulity::class.java)
        // Both screens are opened while still logged in, so they hold lists that can be submitted
        // after the errors start.
        val open = screens.map { exercises("301", cls = it) }
        // With the server's tokens cleared, relaunching each screen must end in the logged-out
        // toast. The toasts are reset between screens so the second wait does not match the first
        // screen's toast.
        api.tokens.clear()
        for (cls in screens) {
            launch(cls)
            waitFor { toast() == "登录已失效，请重新登录" }
            ShadowToast.reset()
        }
        // From here the server answers with errors. Each screen opened earlier submits as
        // practice, and the waiting dialog must close once things settle.
        apiErrors()
        for (a in open) {
            a.row(0, R.id.rb_singleoptionA).performClick()
            a.click(R.id.rigtitle)
            dialog(R.id.tv_test)!!.performClick()
            val waiting = ShadowDialog.getLatestDialog()
            settle()
            assertFalse(waiting.isShowing)
        }
        // Launching under error replies only has to finish without a crash.
        screens.forEach { launch(it); settle() }
    }

    @Test
    fun submittingWithNothingChosenIsRefused() {
        loginAs()
        for (cls in listOf(ExerciseListActivity::class.java, ExerciseListActivityMulity::class.java)) {
            exercises("301", cls = cls).click(R.id.rigtitle)
            assertEquals("请作答完成后提交", toast())
        }
        // Neither screen got as far as opening the submit dialog.
        assertNull(dialog(R.id.tv_test))
    }

    @Test
    fun captureWithoutAPhotoIsRefused() {
        loginAs()
        // The catch prefs are written directly, so the capture screen opens with no exercise
        // screen before it.
        prefs("catch", "tags" to "xt", "cid" to "1", "chapterId" to "101")
        launch(CatchFaceActivity::class.java).click(R.id.tv_submit)
        settle()
        assertEquals("请先拍照", toast())
        assertTrue(api.captures.isEmpty())
    }
}
