/*
 * Builds a two-page course screen: a ViewPager of two child fragments kept in step with a
 * SegmentTabLayout, plus a one-off network check whose result goes into the "start" preferences.
 * initView only looks up the views, and initData then fills in the tabs, pages and listeners. The
 * pager and the tabs each push their selected index to the other.
 */
package com.md.study.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.http.StringHelper
import com.androidbigguy.easyandroid.slidemenu.SegmentTabLayout
import com.androidbigguy.easyandroid.slidemenu.listener.OnTabSelectListener
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.md.study.R
import com.md.study.entity.Common
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiService
import com.md.study.utils.RetrofitBuilder

class CourseLoginedFragment: BaseFragment() {

    var title: TextView? = null
    var back: ImageView? = null
    var segmentTabLayout: SegmentTabLayout? = null
    var viewPager: ViewPager? = null
    /**
     * Page order must match titles, because tabs and pages are linked only by position: index 0
     * pairs with the first title and index 1 with the second.
     */
    val fragments = ArrayList<Fragment>()
    val titles = arrayOf("专业课","公共课")
    var token: String? = null

    //判断是否在上课期间
    private fun isCourseStart() {
        // The check runs asynchronously. The answer reaches preferences only when the callback
        // fires, and nothing in this fragment waits for it.
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "").toString()
        val service: ApiService = StringHelper.createService(StringHelper.createRetrofitBuilder(RetrofitBuilder.api()), ApiService::class.java)
        service.isStart(token!!).enqueue(object: Callback<Common> {
            override fun onFailure(call: Call<Common>, t: Throwable) {

            }

            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                if(!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    return
                }
                // The "start" data is cleared only after a successful response, so a failed or
                // rejected call leaves any earlier value in place. Code "200" then stores "yes"
                // and any other code stores "no".
                SharedPreferencesUtil.cleanData(mContext, "start")
                if(response.body()!!.code == "200"){
                    SharedPreferencesUtil.putData(mContext, "start", "start", "yes")
                }else {
                    SharedPreferencesUtil.putData(mContext, "start", "start", "no")
                }

            }
        })
    }


    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        title = rootView?.findViewById(R.id.title)
        back = rootView?.findViewById(R.id.back)
        segmentTabLayout = rootView?.findViewById(R.id.segmentTabLayout)
        viewPager = rootView?.findViewById(R.id.viewPager)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_laws
    }

    override fun initData() {
        back?.visibility = View.INVISIBLE
        title?.text = "课程信息"
        segmentTabLayout?.setTabData(titles)
        fragments.add(CourseLoginedMajorFragment())
        fragments.add(CourseLoginedPublicFragment())
        //判断课程是否开始
        isCourseStart()
        // The child fragment manager keeps the pages nested in this fragment. getCount follows
        // fragments.size, which is 2 after the two adds above.
        viewPager!!.adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
            override fun getCount(): Int {
                return fragments.size
            }
        }

        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Swiping to page 1 highlights tab 1. With onTabSelect below, this keeps both
                // widgets on the same index whichever one the user touches.
                segmentTabLayout!!.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        segmentTabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPager?.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }
}
