/*
 * Shows a login prompt. Tapping it opens LoginActivity and closes the hosting activity.
 */
package com.md.study.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.md.study.R
import com.md.study.ui.activity.LoginActivity

class CourseUnloginFragment : BaseFragment() {

    private var tv_login: TextView? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_course_unlogin
    }

    override fun initView(rootView: View?, savedInstanceState: Bundle?) {
        tv_login = rootView?.findViewById(R.id.tv_login)
        tv_login?.setOnClickListener{
            val intent = Intent(mContext, LoginActivity::class.java)
            startActivity(intent)
            // Finishing the host removes it from the back stack, so pressing back on the login
            // screen does not return here.
            activity?.finish()

        }
    }

    override fun initData() {
    }

}
