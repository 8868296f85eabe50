/*
 * Sends the user's feedback text together with the stored login token. initData reads the token,
 * and initView wires the back button and the submit text. A submit tap reads the edit field and
 * rejects empty input with a toast; otherwise submits queues the feedBack call. When the body code
 * is "200", the server message is shown and the screen closes. Any other code shows the message
 * and keeps the screen open.
 */
package com.md.study.ui.activity

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.http.StringHelper
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.StringsUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.R
import com.md.study.entity.Common
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiService
import com.md.study.utils.RetrofitBuilder

class FeedbackActivity : BaseActivity() {

    var title: TextView? = null
    var back: ImageView? = null
    var tv_sub: TextView? = null
    var ed_fk: EditText? = null

    var token: String? = null
    var advance: String? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_feedback
    }

    override fun initData() {
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "").toString()
    }

    override fun initView() {
        back = findViewById(R.id.back)
        title = findViewById(R.id.title)
        ed_fk = findViewById(R.id.ed_fk)
        tv_sub = findViewById(R.id.tv_sub)

        title?.text = "意见反馈"
        back?.setOnClickListener { finish() }

        tv_sub?.setOnClickListener {
            advance = ed_fk?.text.toString()
            // Empty input produces a toast and no request.
            if (StringsUtil.isNotEmpty(advance))
                submits(advance!!)
            else
                ToastUtil.show(mContext, "意见不能为空")
        }
    }

    /**
     * 提交意见反馈
     */
    private fun submits(advance: String) {
        // A new service is built on each submission from the base address that
        // RetrofitBuilder.api() returns.
        val service = StringHelper.createService(StringHelper.createRetrofitBuilder(RetrofitBuilder.api()), ApiService::class.java)
        service.feedBack(token!!, advance).enqueue(object : Callback<Common> {
            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                // The body is read only when StringHelper reports success; otherwise the response
                // is dropped without a message.
                if (StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    // Both branches show the server's message, but only code "200" closes the
                    // screen.
                    if (response.body()!!.code == "200") {
                        ToastUtil.show(applicationContext, response.body()!!.message)
                        finish()
                    } else {
                        ToastUtil.show(applicationContext, response.body()!!.message)
                    }
                }
            }

            // On failure the screen stays open with the typed text, so the user can send again.
            override fun onFailure(call: Call<Common>, t: Throwable) {
                ToastUtil.show(mContext, t.message + "请重试")
            }
        })
    }
}
