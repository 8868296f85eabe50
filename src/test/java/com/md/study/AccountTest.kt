/*
 * Runs the account flows end to end. Each test launches screens and types and clicks as a user
 * would. It then runs the main looper until the test API server's replies arrive, and checks
 * toasts, stored preferences, the server's data, and which activity the app asked to start next.
 * The refusal tests fill in one field after another and expect each submit to be turned down with
 * its own message. Where it matters, they also check that the server's data stays unchanged.
 */
package com.md.study

import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.md.study.ui.activity.LoginActivity
import com.md.study.ui.activity.MainActivity
import com.md.study.ui.activity.ModifyPasswordActivity
import com.md.study.ui.activity.ModifyPhoneActivity
import com.md.study.ui.activity.SetPasswordSuccessActivity
import com.md.study.ui.activity.SystemSetActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

class AccountTest : AppTest() {
    /**
     * Sets up a login through stored preferences, then opens the home screen on page index 3,
     * which holds the settings, customer-service and cache buttons the later tests click.
     */
    private fun mine(): MainActivity {
        loginAs()
        return launch(MainActivity::class.java).also {
            it.findViewById<ViewPager>(R.id.main_vp).currentItem = 3
            settle()
        }
    }

    private fun logIn(login: android.app.Activity, phone: String, pwd: String) {
        login.type(R.id.ed_user, phone)
        login.type(R.id.ed_pwd, pwd)
        login.click(R.id.login)
    }

    /** Clicks id and expects msg as a fresh toast. */
    private fun android.app.Activity.refuses(id: Int, msg: String) {
        // Resetting first means an older toast with the same text cannot satisfy the wait.
        ShadowToast.reset()
        click(id)
        waitFor { toast() == msg }
    }

    @Test
    fun logInLandsOnTheLoggedInHome() {
        logIn(launch(LoginActivity::class.java), "13800000001", "123456")
        // Login completes only after the server replies, so the test waits for the stored flag
        // before it looks up the saved token on the server.
        waitFor { pref("login", "islogin") == "yes" }
        assertEquals("张三", api.account(pref("user", "token")).name)
        val main = next() as MainActivity
        assertEquals("IndexLoginFragment", main.supportFragmentManager.fragments[0].javaClass.simpleName)
    }

    @Test
    fun loginRefusals() {
        val login = launch(LoginActivity::class.java)
        // The agreement box starts checked, so this click unchecks it to get the first refusal;
        // the next click checks it again.
        login.click(R.id.cb_agreement)
        login.refuses(R.id.login, "请勾选同意用户协议")
        login.click(R.id.cb_agreement)
        login.refuses(R.id.login, "请输入手机号")
        login.type(R.id.ed_user, "13800000001")
        login.refuses(R.id.login, "请输入密码")
        login.type(R.id.ed_pwd, "000000")
        // 000000 is not this account's password, so the server's refusal text is expected.
        login.refuses(R.id.login, "账号或密码错误")
        // With the server answering HTTP 500, a login attempt must neither set the flag nor start
        // another screen.
        apiErrors()
        login.click(R.id.login)
        settle()
        assertEquals("", pref("login", "islogin"))
        assertNull(nextName())
    }

    @Test
    fun readsAgreementAndPrivacyPolicy() {
        val login = launch(LoginActivity::class.java)
        // Both links open the same screen, and each must load the address the server gives for its
        // own file.
        for ((id, file) in listOf(R.id.tv_agreement to "agreement.html", R.id.tv_secret to "privacy.html")) {
            login.click(id)
            val web = shadowOf(next().findViewById<WebView>(R.id.webView))
            waitFor { web.lastLoadedUrl == api.fileUrl(file) }
        }
    }

    @Test
    fun recoversForgottenPasswordThenLogsIn() {
        launch(LoginActivity::class.java).click(R.id.tv_forgot)
        val forgot = next()
        forgot.type(R.id.tv_mobile, "13800000001")
        forgot.click(R.id.tv_send)
        waitFor { toast() == "验证码已发送" }
        // The send button stays disabled while the countdown runs; the code typed next is read
        // from the server's record for the phone.
        assertFalse(forgot.findViewById<TextView>(R.id.tv_send).isEnabled)
        forgot.type(R.id.ed_code, api.captchas["13800000001"]!!)
        forgot.type(R.id.ed_new, "654321")
        forgot.click(R.id.tv_submit)
        waitFor { forgot.isFinishing }
        next().click(R.id.tv_login)
        logIn(next(), "13800000001", "654321")
        waitFor { pref("login", "islogin") == "yes" }
    }

    @Test
    fun forgotPasswordRefusals() {
        launch(LoginActivity::class.java).click(R.id.tv_forgot)
        val forgot = next()
        forgot.refuses(R.id.tv_send, "请输入手机号")
        forgot.refuses(R.id.tv_submit, "请输入手机号")
        forgot.type(R.id.tv_mobile, "13900000000")
        // A number that is not registered is refused when the code is requested.
        forgot.refuses(R.id.tv_send, "该手机号未注册")
        forgot.type(R.id.tv_mobile, "13800000001")
        forgot.refuses(R.id.tv_submit, "请输入密码")
        forgot.type(R.id.ed_new, "654321")
        forgot.refuses(R.id.tv_submit, "请输验证码")
        forgot.type(R.id.ed_code, "000000")
        forgot.refuses(R.id.tv_submit, "验证码错误")
        // After every refusal, the server still holds the original password.
        assertEquals("123456", api.data.byPhone("13800000001").pwd)
    }

    @Test
    fun changesPassword() {
        loginAs()
        launch(SystemSetActivity::class.java).click(R.id.tv_pwd)
        val modify = next() as ModifyPasswordActivity
        modify.type(R.id.ed_old, "123456")
        modify.type(R.id.ed_new, "abcdef")
        modify.type(R.id.ed_new2, "abcdef")
        modify.click(R.id.submit)
        waitFor { modify.isFinishing }
        assertEquals("abcdef", api.data.byPhone("13800000001").pwd)
        // A successful change clears the saved password and leads to the success screen.
        assertEquals("", pref("user", "password"))
        assertEquals(SetPasswordSuccessActivity::class.java.name, nextName())
    }

    @Test
    fun changePasswordRefusals() {
        loginAs()
        val modify = launch(ModifyPasswordActivity::class.java)
        // Checks come in this order: old password present, new password long enough (4 letters
        // refused, 6 accepted), both new entries equal, and only then the old password checked by
        // the server.
        modify.refuses(R.id.submit, "请输入原密码")
        modify.type(R.id.ed_old, "654321")
        modify.type(R.id.ed_new, "abcd")
        modify.refuses(R.id.submit, "密码过于简单")
        modify.type(R.id.ed_new, "abcdef")
        modify.type(R.id.ed_new2, "abcdeg")
        modify.refuses(R.id.submit, "两次密码不相同")
        modify.type(R.id.ed_new2, "abcdef")
        modify.refuses(R.id.submit, "原密码错误")
        assertEquals("123456", api.data.byPhone("13800000001").pwd)
    }

    @Test
    fun sendsFeedback() {
        loginAs()
        launch(SystemSetActivity::class.java).click(R.id.tv_advance)
        val feedback = next()
        feedback.refuses(R.id.tv_sub, "意见不能为空")
        feedback.type(R.id.ed_fk, "希望增加夜间模式")
        feedback.click(R.id.tv_sub)
        waitFor { feedback.isFinishing }
        // single() fails unless exactly one feedback entry was recorded; its first two fields must
        // be "1" and the typed text.
        assertEquals(listOf("1", "希望增加夜间模式"), api.feedback.single().take(2))
    }

    @Test
    fun logsOut() {
        val token = loginAs()
        val set = launch(SystemSetActivity::class.java)
        set.click(R.id.tv_exit)
        waitFor { set.isFinishing }
        // Logging out removes the token on the server, clears the login flag and returns to the
        // login screen.
        assertNull(api.account(token))
        assertEquals("", pref("login", "islogin"))
        assertEquals(LoginActivity::class.java.name, nextName())
    }

    @Test
    fun deletesTheAccount() {
        val main = mine()
        // The uid is stored once the home screen's reply arrives, and the test waits for it before
        // it opens the settings.
        waitFor { pref("user", "uid") == "1" }
        main.click(R.id.tv_set)
        val set = next()
        set.click(R.id.tv_del)
        waitFor { set.isFinishing }
        assertNull(api.data.account("1"))
        assertEquals("注销成功", toast())
        assertEquals("", pref("user", "token"))
        assertEquals(LoginActivity::class.java.name, nextName())
    }

    @Test
    fun logoutAndDeletionSurviveAnHttpError() {
        loginAs()
        prefs("user", "uid" to "1")
        val set = launch(SystemSetActivity::class.java)
        // With the server answering HTTP 500, neither exit nor delete may close the screen or
        // clear the login flag.
        apiErrors()
        set.click(R.id.tv_exit)
        set.click(R.id.tv_del)
        settle()
        assertFalse(set.isFinishing)
        assertEquals("yes", pref("login", "islogin"))
    }

    @Test
    fun customerServiceDialsItsNumber() {
        mine().click(R.id.tv_kefu)
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The app only opens the dialer with the number; no call is placed.
        assertEquals("tel:5550100", dial.dataString)
    }

    @Test
    fun clearsTheVideoCache() {
        val dir = File(app.cacheDir, "video-cache")
        // A nested folder and a loose file are both created, so the clear has to remove the whole
        // tree and leave the folder empty.
        File(dir, "v").mkdirs()
        File(dir, "v/a.mp4").writeText("x")
        File(dir, "b.mp4").writeText("x")
        mine().click(R.id.tv_clear)
        assertEquals(0, dir.list()!!.size)
        assertEquals("清除完成", toast())
    }

    @Test
    fun changePhoneScreenOpens() {
        val root = launch(ModifyPhoneActivity::class.java).findViewById<ViewGroup>(android.R.id.content)
        // The title is the first child of the layout's first child.
        assertEquals("换绑手机号", ((root.getChildAt(0) as ViewGroup).getChildAt(0) as TextView).text)
    }
}
