/*
 * Base screen that fixes the creation sequence for every subclass: layout, status bar color,
 * initView, initData, then registration in the application's activity list, which onDestroy
 * undoes.
 */
package com.md.study.ui.activity

import android.content.Context
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import com.androidbigguy.easyandroid.utils.StatusBarUtil
import com.md.study.AppApplication
import com.md.study.R

abstract class BaseActivity : FragmentActivity() {

    lateinit var mContext: Context

    abstract fun getLayoutResId(): Int
    abstract fun initView()
    abstract fun initData()

    /**
     * Final so subclasses cannot reorder these steps; the layout is set and mContext is assigned
     * before initView and initData run.
     */
    public final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutResId())
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorPrimaryDark), 0)
        mContext = this
        initView()
        initData()
        AppApplication.instance.addActivity(this)

    }

    public override fun onDestroy() {
        super.onDestroy()
        // Pairs with the addActivity call in onCreate.
        AppApplication.instance.removeActivity(this)
    }
}
