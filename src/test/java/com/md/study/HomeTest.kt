/*
 * Checks the home page in both login states, the popular course lists, the course tab and the laws
 * tab against the local api server, including how the lists behave when requests fail or return
 * errors. Tests launch MainActivity and reach a page through its fragment managers, then drive
 * RecyclerViews through the file-level helpers. row turns an index into an adapter position past
 * any header and lays the list out so a holder exists. names reads each row's course name. toEnd
 * scrolls far down to ask for the next page. Some tests stop the shared api server and later start
 * a new one on the same port, so later steps talk to that new instance and its data.
 */
package com.md.study

import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import apistub.ApiServer
import apistub.Data
import com.androidbigguy.easyandroid.baseadapter.BaseQuickAdapter
import com.androidbigguy.easyandroid.refreshlayout.layout.EasyRefreshLayout
import com.androidbigguy.easyandroid.view.MarqueeView
import com.md.study.ui.activity.*
import com.md.study.ui.fragment.*
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.InetSocketAddress
import java.time.Duration

class HomeTest : AppTest() {
    /**
     * Course names in list order. The second major course has cid 2 and the second public course
     * cid 4, as the click assertions show.
     */
    private val major = listOf("安全生产基础", "电工作业实务")
    private val public = listOf("职业道德", "消防安全常识")

    private fun home(): MainActivity = launch(MainActivity::class.java)

    /**
     * grid is the id of the major-course grid, which differs between the logged-out and logged-in
     * home fragments.
     */
    private fun checkHome(root: View, grid: Int) {
        val rv = root.findViewById<RecyclerView>(grid)
        val banner = { root.findViewById<ViewGroup>(R.id.banner) }
        val marquee = { root.findViewById<MarqueeView>(R.id.marqueeView) }
        // banner and marquee are lambdas so each poll looks the views up again. The banner holds a
        // ViewPager at child 0 and a title at child 1, and waiting for 2 pages and 3 notices lets
        // the lines below read them directly.
        waitFor(100) { rv.names() == major && marquee()?.childCount == 3 && (banner()?.getChildAt(0) as ViewPager?)?.adapter?.count == 2 }
        assertEquals("安全培训在线学习", (banner().getChildAt(1) as TextView).text)
        assertEquals(listOf("春季开班通知", "考试安排", "实名认证提醒"), (0..2).map { (marquee().getChildAt(it) as TextView).text })
        rv.scrollToPosition(rv.adapter!!.itemCount - 1)
        // The public grid is reached by scrolling the major grid to its end. lay() runs on every
        // poll so the scroll takes effect before the lookup.
        waitFor(100) { rv.lay(); root.findViewById<RecyclerView>(R.id.publicRecyclerView)?.names() == public }
        root.findViewById<RecyclerView>(R.id.publicRecyclerView).row(1)!!.performClick()
        // Tapping a course stores its cid in the "course" prefs before the introduction screen
        // starts.
        assertEquals("4", pref("course", "cid"))
        assertEquals(CourseIntroductionActivity::class.java.name, nextName())
    }

    @Test
    fun homeShowsBannersNoticesAndBothGrids() {
        prefs("login", "islogin" to "no")
        checkHome(home().page<IndexUnloginFragment>(), R.id.majorRecyclerView)
        loginAs()
        val root = home().page<IndexLoginFragment>()
        checkHome(root, R.id.recyclerView)
        assertEquals("欢迎你，张三", root.findViewById<TextView>(R.id.tv_user).text)
    }

    @Test
    fun homeSaysWhenACourseListFailsAndSurvivesErrorReplies() {
        prefs("login", "islogin" to "no")
        api.stop()
        for (dropped in listOf("1", "0")) { // that course list's request fails; every other request gets HTTP 500
            val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            // The matching request's exchange is closed without any headers being sent, so that
            // list sees a broken reply rather than a status code.
            server.createContext("/") { if (!String(it.requestBody.readBytes()).contains("isMajor=$dropped")) it.sendResponseHeaders(500, -1); it.close() }
            server.start()
            ShadowToast.reset()
            try {
                val layout = home().page<IndexUnloginFragment>().findViewById<SwipeRefreshLayout>(R.id.easyRefreshLayout)
                settle(2000)
                // After 2 s the refresh spinner must be off and the last toast must end in the
                // retry prompt, whichever list failed.
                assertFalse(layout.isRefreshing)
                assertTrue(toast()?.endsWith("请重试") == true)
            } finally {
                // Stopping in finally frees the port for the next round and for the later steps.
                server.stop(0)
            }
        }
        // With error replies, the logged-in home only has to settle without a crash.
        apiErrors()
        loginAs()
        home()
        settle(2000)
    }

    @Test
    fun tickerOpensTheNotice() {
        prefs("login", "islogin" to "no")
        val marquee = home().page<IndexUnloginFragment>().findViewById<MarqueeView>(R.id.marqueeView)
        waitFor(100) { marquee.childCount == 3 }
        // Child 1 of the marquee is the second notice; its title and body come from the server's
        // notice data.
        marquee.getChildAt(1).performClick()
        val notice = next()
        assertEquals("考试安排", notice.text(R.id.tv_noticename))
        assertEquals("末测须在课程学完后完成。", notice.text(R.id.tv_notice))
    }

    /**
     * Each new cid is 10 more than the current list size, so ids stay distinct across calls: with
     * 4 courses already present, the next one gets cid 14.
     */
    private fun addCourses(n: Int, isMajor: String) = repeat(n) { i ->
        api.data.courses.add(Data.Course().apply { cid = "${api.data.courses.size + 10}"; this.isMajor = isMajor; name = "课$i"; img = "course1.png" })
    }

    @Test
    fun popularListsOpenCoursesAndPageUpToPageCount() {
        for ((cls, isMajor) in listOf(PopularMajorCoursesActivity::class.java to "1", PopularPublicCoursesActivity::class.java to "0")) {
            // replies slower than the 800 ms auto-refresh: both page-1 requests go out before either is answered
            val act = synchronized(api) { launch(cls).also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)) } }
            val rv = act.findViewById<RecyclerView>(R.id.recyclerView)
            val layout = act.findViewById<EasyRefreshLayout>(R.id.easyRefreshLayout)
            waitFor(100) { rv.names() == if (isMajor == "1") major else public }
            rv.row(1)!!.performClick()
            assertEquals(CourseIntroductionActivity::class.java.name, nextName())
            assertEquals(if (isMajor == "1") "2" else "4", pref("course", "cid"))
            addCourses(20, isMajor)
            pull(layout)
            // The pull loads page 1, which shows 20 of the 22 courses of this kind.
            waitFor(100) { rv.count() == 20 }
            api.stop() // a refresh and a page 2 that fail are told, and page 2 is asked for again
            val shown = ShadowToast.shownToastCount()
            pull(layout)
            waitFor(100) { !layout.isRefreshing && toast()?.endsWith("请重试") == true }
            rv.toEnd()
            // Two more toasts appear, one for the failed refresh and one for the failed page 2.
            waitFor(100) { ShadowToast.shownToastCount() == shown + 2 }
            // The new server starts from its own data, so the 20 added next plus the 2 seeded
            // courses give 22: page 1's 20 and page 2's 2.
            api = ApiServer(port, null).apply { start() }
            addCourses(20, isMajor)
            // Scrolling up 100 px first makes the list reach its end again, so page 2 is requested
            // a second time.
            rv.scrollBy(0, -100)
            rv.toEnd()
            waitFor(100) { rv.count() == 22 }
            addCourses(20, isMajor) // a third page the app was not told of
            rv.toEnd()
            settle(2000)
            // The 42 courses now make a third page, but the list stays at 22 because the page
            // count it was told was 2.
            assertEquals(22, rv.count())
        }
    }

    @Test
    fun courseTabListsMajorAndPublicCourses() {
        loginAs()
        val main = home()
        main.tab(R.id.bottombar, 1)
        // The course tab's two lists are child fragments, and child() finds each one's
        // recyclerView.
        val tabs = main.supportFragmentManager.fragments.first { it is CourseLoginedFragment }
        val lists = listOf(CourseLoginedMajorFragment::class.java, CourseLoginedPublicFragment::class.java).map { c -> tabs.child(c) }
        waitFor(100) { lists[0].names() == major }
        assertEquals("低压电工的操作规范。", lists[0].row(1)!!.findViewById<TextView>(R.id.tv_coursecontent).text)
        lists[0].row(0)!!.performClick()
        assertEquals("1", pref("course", "cid"))
        assertEquals(CourseIntroductionActivity::class.java.name, nextName())
        // Segment tab 1 switches to the public list, which loads only now.
        tabs.view!!.tab(R.id.segmentTabLayout, 1)
        waitFor(100) { lists[1].names() == public }
        lists[1].row(1)!!.performClick()
        assertEquals("4", pref("course", "cid"))
        assertEquals(CourseIntroductionActivity::class.java.name, nextName())
    }

    /**
     * Logged out, bottom tab 2 opens the laws page. Segment 0 holds the policy list and segment 1
     * the job postings.
     */
    private fun lawsTab(i: Int): RecyclerView {
        prefs("login", "islogin" to "no")
        val main = home()
        main.tab(R.id.bottombar, 2)
        val laws = main.supportFragmentManager.fragments.first { it is LawsFragment }
        laws.view!!.tab(R.id.segmentTabLayout, i)
        return laws.child(if (i == 0) LawsListFragment::class.java else RecruitListFragment::class.java)
    }

    @Test
    fun policiesPageAndOpen() {
        val rv = lawsTab(0)
        // The 21 policies page as 20 and then 1, so row 20 is the only item on page 2.
        waitFor(100) { rv.count() == 20 }
        assertEquals("安全生产法解读（一）", rv.row(0)!!.findViewById<TextView>(R.id.tv_lawname).text)
        rv.toEnd()
        waitFor(100) { rv.count() == 21 }
        val row = rv.row(20)!!
        assertEquals("应急管理规定（二）", row.findViewById<TextView>(R.id.tv_lawname).text)
        row.performClick()
        assertEquals("事故发生后应立即上报。", next().text(R.id.tv_law))
    }

    @Test
    fun policiesSurviveASlowFirstReplyAndRetryAFailedPage() {
        val rv = synchronized(api) { lawsTab(0).also { settle(1000) } } // the server holds its replies until the auto refresh has asked again
        waitFor(100) { rv.count() == 20 }
        rv.row(0)!!.performClick()
        assertEquals("本法适用于生产经营单位的安全生产。", next().text(R.id.tv_law))
        api.stop()
        rv.toEnd()
        waitFor(100) { toast()?.endsWith("请重试") == true }
        api = ApiServer(port, null).apply { start() }
        // Scrolling back to the top lets the next toEnd reach the end anew and ask again for the
        // page that failed.
        rv.row(0)
        rv.toEnd()
        waitFor(100) { rv.count() == 21 }
    }

    @Test
    fun jobPostingsListAndDetail() {
        val rv = lawsTab(1)
        // All 11 postings arrive on one page.
        waitFor(100) { rv.count() == 11 }
        rv.row(1)!!.performClick()
        val d = next()
        assertEquals(listOf("电工", "明光电力公司", "5550102", "线路安装与维护", "电力安装企业", "持低压电工证"),
            listOf(R.id.tv_post, R.id.tv_company, R.id.tv_tel, R.id.tv_jj, R.id.tv_js, R.id.tv_yq).map { d.text(it) })
    }
}

/**
 * Returns the view of the first fragment of type F. The fragment must already have a view, or
 * view!! throws.
 */
private inline fun <reified F : Fragment> MainActivity.page() = supportFragmentManager.fragments.first { it is F }.view!!

/**
 * Searches the child fragment manager, where the nested tab pages live.
 */
private fun Fragment.child(c: Class<*>) = childFragmentManager.fragments.first { c.isInstance(it) }.view!!.findViewById<RecyclerView>(R.id.recyclerView)

/** Taps tab i of a bottom bar or segment bar (their tabs sit in one row). */
private fun View.tab(bar: Int, i: Int) = (findViewById<ViewGroup>(bar).getChildAt(0) as ViewGroup).getChildAt(i).performClick()
/**
 * Starts from the decor view, so a bar anywhere in the window is found.
 */
private fun android.app.Activity.tab(bar: Int, i: Int) = window.decorView.tab(bar, i)

/**
 * Measures and lays out at the current size with EXACTLY specs, so a scroll or new data becomes
 * bound holders without waiting for a frame.
 */
private fun RecyclerView.lay() {
    measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    layout(left, top, right, bottom)
}

/**
 * Counts the adapter's data rather than its items, so headers and footers are left out; it gives 0
 * before any adapter is set.
 */
private fun RecyclerView.count() = (adapter as BaseQuickAdapter<*, *>?)?.data?.size ?: 0

/**
 * Adds the header count: with one header, row(0) is adapter position 1. Gives null if no holder is
 * bound there even after laying out.
 */
private fun RecyclerView.row(i: Int): View? {
    val p = i + (adapter as BaseQuickAdapter<*, *>).headerLayoutCount
    scrollToPosition(p)
    lay()
    return findViewHolderForAdapterPosition(p)?.itemView
}

/**
 * Scrolls through every row in turn. A row without a view yields the text "null", because toString
 * is called on a null text.
 */
private fun RecyclerView.names() = (0 until count()).map { row(it)?.findViewById<TextView>(R.id.tv_coursename)?.text.toString() }

private fun RecyclerView.toEnd() {
    lay()
    // 1,000,000 px overshoots every list here, so the last row comes into view and the next page
    // is requested.
    scrollBy(0, 1_000_000)
}

/**
 * A pull to refresh, as the layout reports it when the drag ends. (A dragged finger does not do here: the
 * layout reports the pull when its spinner's view animation ends, and Robolectric never ends that one.)
 */
private fun pull(v: EasyRefreshLayout) = v.autoRefresh()
