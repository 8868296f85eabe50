/*
 * Starts the app from WelcomeActivity and MainActivity against the local api server. It checks
 * where welcome leads with and without a stored login, that a stored login survives a check that
 * is unreachable or errors, and the update dialog and latest-version toast.
 */
package com.md.study

import android.app.Dialog
import android.support.v4.view.ViewPager
import android.widget.TextView
import com.md.study.ui.activity.MainActivity
import com.md.study.ui.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class StartTest : AppTest() {
    @Test
    fun welcomeLeadsToTheLoggedOutHome() {
        launch(WelcomeActivity::class.java)
        waitFor(step = 100) { pref("login", "islogin") == "no" }
        // Settling 2 s after the pref is written lets welcome start MainActivity before next() is
        // read.
        settle(2000)
        val main = next() as MainActivity
        settle()
        assertEquals("com.md.study.ui.fragment.IndexUnloginFragment", main.supportFragmentManager.fragments[0].javaClass.name)
    }

    @Test
    fun welcomeWithALiveTokenLeadsToTheLoggedInHome() {
        loginAs()
        launch(WelcomeActivity::class.java)
        waitFor(step = 100) { pref("login", "islogin") == "yes" }
        settle(2000)
        val main = next() as MainActivity
        settle()
        // When logged in, the first two fragments are the logged-in home and course pages.
        assertEquals(listOf("IndexLoginFragment", "CourseLoginedFragment"),
            main.supportFragmentManager.fragments.take(2).map { it.javaClass.simpleName })
        api.stop() // offline, or the check answered with an HTTP error: the stored login stands
        launch(WelcomeActivity::class.java)
        settle(2000)
        assertEquals("yes", pref("login", "islogin"))
        apiErrors()
        launch(WelcomeActivity::class.java)
        settle(2000)
        assertEquals("yes", pref("login", "islogin"))
    }

    @Test
    fun newerVersionShowsItsDialog() {
        // The server now reports versionCode 2 and version name 2.0, which the dialog title must
        // show.
        api.data.version.versionCode = 2
        api.data.version.version = "2.0"
        launch(MainActivity::class.java)
        var dialog: Dialog? = null
        waitFor { ShadowDialog.getLatestDialog()?.also { dialog = it } != null }
        assertEquals("2.0", dialog!!.findViewById<TextView>(R.id.tv_title).text.toString())
        // The message keeps its \r\n line break exactly as sent.
        assertEquals("1.修复已知问题\r\n2.优化学习体验", dialog!!.findViewById<TextView>(R.id.tv_msg).text.toString())
    }

    @Test
    fun mineUpdateWithNoNewerVersionSaysLatest() {
        loginAs()
        val main = launch(MainActivity::class.java)
        // Page 3 of main_vp is the mine page, which holds tv_update.
        main.findViewById<ViewPager>(R.id.main_vp).currentItem = 3
        settle()
        main.click(R.id.tv_update)
        waitFor { toast() == "当前版本是最新版本" }
    }
}
