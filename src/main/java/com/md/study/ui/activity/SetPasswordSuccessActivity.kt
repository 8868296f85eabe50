/*
 * Confirmation screen shown after a password reset. The back arrow closes it, and the login text
 * opens LoginActivity and then closes this screen. initData is empty because the screen loads no
 * data.
 */
package com.md.study.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.md.study.R

class SetPasswordSuccessActivity:BaseActivity() {
    var back: ImageView? = null
    var title: TextView? = null
    var tv_login: TextView? = null

    override fun initView() {
        back = findViewById(R.id.back)
        title = findViewById(R.id.title)
        tv_login = findViewById(R.id.tv_login)
        title?.setText("密码找回")
        back?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        tv_login?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(mContext, LoginActivity::class.java))
                // Finishing right after startActivity removes this screen from the back stack, so
                // pressing back on the login screen does not return here.
                finish()
            }
        })
    }

    override fun initData() {
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_set_password_success
    }
}
