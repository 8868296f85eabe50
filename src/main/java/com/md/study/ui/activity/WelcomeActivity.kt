/*
 * Splash screen: shows the welcome layout full screen with a transparent status bar, runs
 * LoginUtil.isLogin, then after two seconds opens MainActivity and finishes.
 */
package com.md.study.ui.activity

import android.content.Intent
import android.view.WindowManager
import android.widget.FrameLayout

import com.androidbigguy.easyandroid.utils.StatusBarUtil
import com.md.study.R
import com.md.study.utils.LoginUtil

class WelcomeActivity : BaseActivity() {

    var llwel: FrameLayout? = null
    override fun initView() {

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        StatusBarUtil.setTranslucent(this,0)
        llwel = findViewById(R.id.llwel)

        isLogin()


    }

    private fun isLogin() {
        LoginUtil.isLogin(mContext)
        // The delay is posted on llwel, so if that view was not found nothing is scheduled; finish
        // removes the splash from the back stack.
        llwel?.postDelayed({
            //启动页逻辑 1
            startActivity(Intent(mContext, MainActivity::class.java))
            finish()
        }, 2000)

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_welcome
    }

    override fun initData() {


    }


}
