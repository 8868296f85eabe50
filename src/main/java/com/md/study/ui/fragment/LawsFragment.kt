/*
 * Shows two child list screens, policy laws and recruitment, in a ViewPager paired with a
 * two-segment tab bar. initView only finds the views, and initData fills the tabs, builds the
 * pager adapter and links the two controls. A swipe moves the tab highlight, and a tab tap moves
 * the pager.
 */
package com.md.study.ui.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.androidbigguy.easyandroid.slidemenu.SegmentTabLayout
import com.androidbigguy.easyandroid.slidemenu.listener.OnTabSelectListener
import com.md.study.R

class LawsFragment : BaseFragment() {

    private var viewPager: ViewPager? = null
    private var segmentTabLayout: SegmentTabLayout? = null

    /**
     * Order matches titles: position 0 is LawsListFragment and position 1 is RecruitListFragment.
     */
    private val fragments = ArrayList<Fragment>()
    val titles = arrayOf<String>("政策法规", "招聘信息")
    private var back: ImageView? = null
    private var title: TextView? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_laws
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        title = rootView?.findViewById(R.id.title)
        back = rootView?.findViewById(R.id.back)
        segmentTabLayout = rootView?.findViewById(R.id.segmentTabLayout)
        viewPager = rootView?.findViewById(R.id.viewPager)

    }

    override fun initData() {
        // INVISIBLE keeps the back button's space in the layout, so the title stays in place.
        back?.visibility = View.INVISIBLE
        title?.text = "政策"
        segmentTabLayout?.setTabData(titles)
        fragments.add(LawsListFragment())
        fragments.add(RecruitListFragment())
        // The child fragment manager is used because the pages are nested inside this fragment and
        // share its lifecycle.
        viewPager!!.adapter = object : FragmentPagerAdapter(this@LawsFragment.childFragmentManager) {

            override fun getCount(): Int {
                return fragments.size
            }

            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
        }
        viewPager!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // A swipe to page 1, for example, highlights the second tab.
                segmentTabLayout!!.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        segmentTabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // A tap on tab 0 moves the pager back to the laws list.
                viewPager?.currentItem = position
            }

            override fun onTabReselect(position: Int) {

            }
        })
    }

}
