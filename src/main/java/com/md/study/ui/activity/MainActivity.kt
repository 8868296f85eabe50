/*
 * Builds the app's main screen, a pager of four fragments kept in step with a bottom navigation
 * bar. initView reads the stored "login"/"islogin" flag once and fills fragmentList with either
 * the logged-in or the logged-out home and course fragments, plus the shared laws and mine
 * fragments. initData then adds the four bar items, links bar and pager through two listeners and
 * installs an adapter over fragmentList. initData needs initView to have run first, because it
 * dereferences viewpager, mBottomNavigationBar and fragmentList with !!.
 */
package com.md.study.ui.activity

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager

import com.androidbigguy.easyandroid.bottombar.BottomNavigationBar
import com.androidbigguy.easyandroid.bottombar.BottomNavigationItem
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.view.MyViewPager
import com.md.study.R
import com.md.study.ui.fragment.CourseLoginedFragment
import com.md.study.ui.fragment.CourseUnloginFragment
import com.md.study.ui.fragment.IndexLoginFragment
import com.md.study.ui.fragment.IndexUnloginFragment
import com.md.study.ui.fragment.LawsFragment
import com.md.study.ui.fragment.MineFragment
import com.md.study.utils.AuthUtil
import com.md.study.utils.StartUtil
import com.md.study.utils.VersionUtil

import java.util.ArrayList

class MainActivity: BaseActivity() {
    /**
     * Assigned to this inside getLayoutResId.
     */
    var instance: MainActivity? = null
    private var courseLoginedFragment: Fragment? = null
    private var courseUnloginFragment: Fragment? = null
    private var indexLoginFragment: Fragment? = null
    private var indexUnloginFragment: Fragment? = null
    private var lawsFragment: Fragment? = null
    private var mineFragment: Fragment? = null
    private var mBottomNavigationBar: BottomNavigationBar? = null
    private var viewpager: MyViewPager? = null
    private var fragmentList: ArrayList<Fragment>? = null
    /**
     * Only the exact string "yes" counts as logged in; a missing entry reads as "" and selects the
     * unlogged fragments.
     */
    var islogin=""
    /**
     * Only the exact string "true" counts as authenticated in the check at the end of initData.
     */
    var isAuth: String = ""
    override fun getLayoutResId(): Int {
        instance = this
        return R.layout.activity_main
    }

    override fun initView() {
        mBottomNavigationBar = findViewById(R.id.bottombar)
        viewpager = findViewById(R.id.main_vp)
        // A limit of 3 keeps up to three pages on each side of the current one, so with four pages
        // every fragment stays alive once created.
        viewpager?.setOffscreenPageLimit(3)
        courseLoginedFragment = CourseLoginedFragment()
        indexLoginFragment = IndexLoginFragment()
        mineFragment = MineFragment()
        courseUnloginFragment = CourseUnloginFragment()
        indexUnloginFragment = IndexUnloginFragment()
        lawsFragment = LawsFragment()
        AuthUtil.isAuth(mContext)
        StartUtil.isStart(mContext)
        islogin = SharedPreferencesUtil.getData(this@MainActivity, "login", "islogin", "").toString()
        // Both branches use the same order (home, course, laws, mine), so page index 0–3 matches
        // the four bar items added in initData.
        if ("yes" == islogin) {
            fragmentList = ArrayList()
            fragmentList!!.add(indexLoginFragment!!)
            fragmentList!!.add(courseLoginedFragment!!)
            fragmentList!!.add(lawsFragment!!)
            fragmentList!!.add(mineFragment!!)
        } else {
            fragmentList = ArrayList()
            fragmentList!!.add(indexUnloginFragment!!)
            fragmentList!!.add(courseUnloginFragment!!)
            fragmentList!!.add(lawsFragment!!)
            fragmentList!!.add(mineFragment!!)
        }
    }

    override fun initData() {
        // The as String cast throws ClassCastException if the stored value is not a String, unlike
        // the toString used for the login flag.
        isAuth = SharedPreferencesUtil.getData(mContext, "face", "isAuth", "") as String
        // Item order must match fragmentList order, because tab position and page position are
        // used interchangeably; initialise is called only after all items are added.
        mBottomNavigationBar?.addItem(BottomNavigationItem(R.mipmap.index, "首页"))
            ?.addItem(BottomNavigationItem(R.mipmap.course, "课程"))
            ?.addItem(BottomNavigationItem(R.mipmap.laws, "政策"))
            ?.addItem(BottomNavigationItem(R.mipmap.mine, "我的"))
            ?.initialise()
        // Tab taps move the pager, and the page listener below moves the bar, so a swipe and a tap
        // both leave bar and pager on the same index.
        mBottomNavigationBar!!.setTabSelectedListener(object : BottomNavigationBar.OnTabSelectedListener {
            override fun onTabSelected(position: Int) {
                viewpager!!.currentItem = position
            }

            override fun onTabUnselected(position: Int) {

            }

            override fun onTabReselected(position: Int) {

            }
        })
        viewpager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(i: Int, v: Float, i1: Int) {

            }

            override fun onPageSelected(i: Int) {
                mBottomNavigationBar!!.selectTab(i)
            }

            override fun onPageScrollStateChanged(i: Int) {

            }
        })
        // The adapter reads fragmentList, so it serves whichever home and course variant initView
        // chose.
        viewpager!!.adapter = object :
                FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragmentList!![position]
            }

            override fun getCount(): Int {
                return fragmentList!!.size
            }
        }
        VersionUtil.checkUpdates(this,"activity")
        // 已登录但未认证时切到"我的"页
        if(islogin=="yes"&&isAuth!="true"){
            // Index 3 is mineFragment in both lists; it is set after the adapter is attached, so
            // the page exists.
            viewpager?.currentItem = 3
        }
    }
}
