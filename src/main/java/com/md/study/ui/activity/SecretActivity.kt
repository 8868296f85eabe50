package com.md.study.ui.activity

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.R
import com.md.study.entity.SecretCommon
import com.md.study.utils.RetrofitBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiService

class SecretActivity : BaseActivity() {
    private var title: TextView? = null
    private var back: ImageView? = null
    private var webView: WebView? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_agreement
    }

    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        webView = findViewById(R.id.webView)
        webView?.webViewClient = WebViewClient()
        title?.text = "隐私政策"
        back?.setOnClickListener(View.OnClickListener { finish() })
    }

    override fun initData() {
        val call = RetrofitBuilder.buildRetrofit()?.create(ApiService::class.java)?.getPolicies()
        call?.enqueue(object : Callback<SecretCommon> {
            override fun onFailure(call: Call<SecretCommon>, t: Throwable) {
                ToastUtil.show(mContext, t.message + "请重试")
            }

            override fun onResponse(call: Call<SecretCommon>, response: Response<SecretCommon>) {
                if (response.body()!!.code == "200") {
                    webView?.loadUrl(response.body()!!.responseBody.policyurl)
                } else {
                    ToastUtil.show(mContext, response.body()!!.message)
                }
            }
        })
    }
}
