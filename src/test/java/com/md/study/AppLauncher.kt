package com.md.study

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.md.study.ui.activity.WelcomeActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts the app with Robolectric as its host, and does the host's part only: points study.api at the API
 * stand-in (argument, or property, default http://127.0.0.1:8888/api/), launches WelcomeActivity, lets the
 * splash pass and the first replies arrive, starts what the app asks to start, and prints the screen reached.
 */
object AppLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        // Precedence: the first argument, then an existing study.api property, then the local
        // default.
        System.setProperty("study.api", args.firstOrNull() ?: System.getProperty("study.api", "http://127.0.0.1:8888/api/"))
        System.setProperty("java.vm.name", "Dalvik") // Retrofit then delivers its callbacks on the main looper
        // Failures are printed rather than thrown. exitProcess ends the run even while app threads
        // are still alive.
        JUnitCore.runClasses(Host::class.java).failures.forEach { println(it.trace) }
        exitProcess(0)
    }

    @RunWith(RobolectricTestRunner::class)
    class Host {
        @Test
        fun start() {
            var activity: Activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
            val looper = shadowOf(Looper.getMainLooper())
            while (true) {
                // Moves the clock two seconds for the splash timers, then gives replies about
                // three real seconds to arrive.
                looper.idleFor(Duration.ofSeconds(2))
                repeat(30) { Thread.sleep(100); looper.idle() }
                // Loops until a round starts no new activity. The last activity built is the
                // screen reported.
                val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: break
                val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
                activity = Robolectric.buildActivity(cls, next).setup().get()
            }
            println("Screen: " + activity.javaClass.name)
            texts(activity.window.decorView).forEach { println("  " + it) }
        }

        private fun texts(v: View): List<String> = when {
            // Hidden or off-screen views are skipped along with all their children.
            !v.isShown || !v.getGlobalVisibleRect(Rect()) -> emptyList()
            v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
            v is TextView && v.text.isNotEmpty() -> listOf(v.text.toString())
            else -> emptyList()
        }
    }
}
