/*
 * Throttles clicks with one timestamp that every caller shares.
 */
package com.md.study.utils

object NoQuickClicks {
    private const val MIN_DELAY_TIME = 1000
    private var lastClickTime = 0L

    //两次点击间隔足够时返回true，可以继续
    fun isFastClick(): Boolean {
        val currentClickTime = System.currentTimeMillis()
        val flag = currentClickTime - lastClickTime >= MIN_DELAY_TIME
        if (flag) {
            // Refused clicks do not move the timestamp: clicks at 0, 600 and 1000 ms give true,
            // false, true.
            lastClickTime = currentClickTime
        }
        return flag
    }
}
