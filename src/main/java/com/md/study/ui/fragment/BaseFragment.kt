/*
 * Fixes view creation for subclasses to one order: inflate the layout from getLayoutResId, run
 * initView on it, then initData, with the host context already stored in mContext by onAttach.
 */
package com.md.study.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

abstract class BaseFragment : Fragment() {
    /**
     * Set in both onAttach overloads; reading it before the fragment is attached throws, since it
     * is lateinit.
     */
    lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        mContext = activity
    }

    abstract fun initView(rootView: View?, savedInstanceState: Bundle?)

    abstract fun getLayoutResId(): Int

    abstract fun initData()

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passing false leaves adding the returned view to the fragment manager.
        val view = inflater.inflate(getLayoutResId(), container, false)
        initView(view, savedInstanceState)
        initData()
        return view
    }
}
