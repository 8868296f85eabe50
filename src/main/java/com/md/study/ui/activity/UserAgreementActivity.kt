/*
 * Shows a web page whose address comes from the API. initView binds the title, back button and web
 * view. initData requests the agreement and passes the reply's code, message and address to
 * showPage, which either loads the address or toasts the message. The class is open, title is
 * protected and showPage is protected, so a subclass can change the title and the request and keep
 * the rest.
 */
package com.md.study.ui.activity

import app.http.StringHelper
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.R
import com.md.study.entity.AgreementCommon
import com.md.study.utils.RetrofitBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiService

open class UserAgreementActivity : BaseActivity() {
    protected var title: TextView? = null
    private var back: ImageView? = null
    private var webView: WebView? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_agreement
    }

    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        webView = findViewById(R.id.webView)
        // A plain WebViewClient keeps link navigation inside this web view instead of handing the
        // links to another app.
        webView?.webViewClient = WebViewClient()
        title?.text = "用户协议"
        // The back arrow only finishes this screen.
        back?.setOnClickListener(View.OnClickListener { finish() })
    }

    override fun initData() {
        // If buildRetrofit gives null, no request is made and the page stays blank.
        val call = RetrofitBuilder.buildRetrofit()?.create(ApiService::class.java)?.getAgreement()
        call?.enqueue(object : Callback<AgreementCommon> {
            override fun onFailure(call: Call<AgreementCommon>, t: Throwable) {
                ToastUtil.show(mContext, t.message + "请重试")
            }

            override fun onResponse(call: Call<AgreementCommon>, response: Response<AgreementCommon>) {
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    return
                }
                showPage(response.body()!!.code, response.body()!!.message, response.body()!!.responseBody.agreeurl)
            }
        })
    }

    //成功时打开页面地址，否则提示
    protected fun showPage(code: String, message: String, url: String) {
        // The code is compared as a string, so only the exact text "200" loads the page.
        if (code == "200") {
            // If initView has not bound webView, the load is skipped without any message.
            webView?.loadUrl(url)
        } else {
            ToastUtil.show(mContext, message)
        }
    }
}
