package com.md.study

import com.md.study.ui.activity.MainActivity
import com.md.study.ui.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class StartTest : AppTest() {
    @Test
    fun welcomeLeadsToTheLoggedOutHome() {
        launch(WelcomeActivity::class.java)
        waitFor(step = 100) { pref("login", "islogin") == "no" }
        settle(2000)
        val main = next() as MainActivity
        settle()
        assertEquals("com.md.study.ui.fragment.IndexUnloginFragment", main.supportFragmentManager.fragments[0].javaClass.name)
    }
}
