/*
 * Only inflates the activity_modify_phone layout; it extends AppCompatActivity rather than
 * BaseActivity and has no logic.
 */
package com.md.study.ui.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.md.study.R

/**
 * desc:换绑手机号
 */
class ModifyPhoneActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_phone)
    }
}
