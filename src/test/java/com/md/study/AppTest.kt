package com.md.study

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import apistub.ApiServer
import com.sun.net.httpserver.HttpServer
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.time.Duration

/**
 * The host's part for the tests: a fresh API stand-in per test on one port, study.api pointed at it, Retrofit's
 * callbacks on the main looper, and helpers that drive the app's screens as a user would.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var api: ApiServer
    private var errors: HttpServer? = null
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startApi() {
        // A new server for each test on the same port, so no API state carries over between tests.
        api = ApiServer(port, null)
        api.start()
    }

    @After
    fun stopApi() {
        api.stop()
        errors?.stop(0)
    }

    /** Puts in the API's place a server that answers every request with HTTP 500 and no body. */
    fun apiErrors() {
        // Stopped first so the error server can bind the same port.
        api.stop()
        errors = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { it.sendResponseHeaders(500, -1); it.close() }
            start()
        }
    }

    /** Runs the main looper (and the clock, by step ms) until the API's replies make cond hold. */
    fun waitFor(step: Long = 0, cond: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        // At most 500 rounds with 20 ms sleeps, about 10 s of real time, before failing.
        repeat(500) {
            // With step 0 only due tasks run and the clock stays still.
            looper.idleFor(Duration.ofMillis(step))
            if (cond()) return
            Thread.sleep(20)
        }
        fail("condition not reached")
    }

    /** Lets the looper and the clock run for ms, with time for replies to arrive. */
    fun settle(ms: Long = 1000) = repeat(10) {
        // Default 1000 ms: ten 100 ms clock steps, each followed by 30 ms of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms / 10))
        Thread.sleep(30)
    }

    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Starts, as the host would, the activity the app asked for last; fails when it asked for none. */
    fun next(): Activity {
        val intent = shadowOf(app).nextStartedActivity ?: throw AssertionError("no activity started")
        // Passes the intent along so the started screen sees its extras.
        return launch(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    fun nextName(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /** Logs the account in through the API and keeps what LoginActivity keeps. */
    fun loginAs(phone: String = "13800000001", pwd: String = "123456"): String {
        // Registers a random token for the account directly in the API, without going through the
        // login screen.
        val token = api.data.byPhone(phone).let { a ->
            java.util.UUID.randomUUID().toString().also { api.tokens[it] = a.uid }
        }
        prefs("login", "islogin" to "yes")
        prefs("user", "moblie" to phone, "password" to pwd, "token" to token, "name" to api.data.byPhone(phone).name)
        prefs("face", "isAuth" to api.data.byPhone(phone).auth.toString())
        return token
    }

    fun prefs(file: String, vararg kv: Pair<String, String>) =
        kv.forEach { SharedPreferencesUtil.putData(app, file, it.first, it.second) }

    fun pref(file: String, key: String) = SharedPreferencesUtil.getData(app, file, key, "").toString()

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    fun Activity.type(id: Int, text: String) = findViewById<TextView>(id).setText(text)
    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    /** The view id in row pos of the screen's list, scrolled into view; rows() counts the list's rows. */
    fun Activity.row(pos: Int, id: Int): View = findViewById<RecyclerView>(R.id.recyclerView).let {
        it.scrollToPosition(pos)
        // One layout pass so the row's view holder exists. A row that is still not laid out throws
        // here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        it.findViewHolderForAdapterPosition(pos)!!.itemView.findViewById(id)
    }

    fun Activity.rows() = findViewById<RecyclerView>(R.id.recyclerView).adapter?.itemCount
    fun dialog(id: Int): View? = ShadowAlertDialog.getLatestAlertDialog()?.findViewById(id)

    companion object {
        val port: Int

        init {
            System.setProperty("java.vm.name", "Dalvik") // Retrofit then delivers its callbacks on the main looper
            if (System.getProperty("study.api") == null) {
                // Opens and closes a socket to take a free port, so runs without study.api do not
                // clash.
                System.setProperty("study.api", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/")
            }
            port = System.getProperty("study.api").substringAfterLast(':').substringBefore('/').toInt()
        }
    }
}
