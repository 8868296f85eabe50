package com.md.study.utils

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView

//验证码倒计时：按钮不可点，显示剩余秒数，结束后恢复
class TimeUtils(activity: Activity, millisInFuture: Long, countDownInterval: Long, val textView: TextView) :
    CountDownTimer(millisInFuture, countDownInterval) {

    /**
     * The label is captured at construction, and onFinish puts back that original text.
     */
    private val text = textView.text

    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        // Integer division truncates, so 59999 ms left shows as 59s.
        textView.text = "${millisUntilFinished / 1000}s"
    }

    override fun onFinish() {
        textView.isEnabled = true
        textView.text = text
    }
}
