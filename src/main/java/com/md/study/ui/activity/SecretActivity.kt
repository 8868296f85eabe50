/*
 * Keeps the agreement screen's layout, back button and page loading, and changes only the title
 * and the request that supplies the address.
 */
package com.md.study.ui.activity

import app.http.StringHelper
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.entity.SecretCommon
import com.md.study.utils.RetrofitBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiService

//隐私政策：同用户协议页面，显示隐私政策地址
class SecretActivity : UserAgreementActivity() {

    override fun initView() {
        super.initView()
        // super.initView must run first because it binds title and sets the agreement title, which
        // this line then replaces.
        title?.text = "隐私政策"
    }

    override fun initData() {
        // The whole fetch is replaced without calling super, so the agreement request is never
        // sent from this screen.
        val call = RetrofitBuilder.buildRetrofit()?.create(ApiService::class.java)?.getPolicies()
        call?.enqueue(object : Callback<SecretCommon> {
            override fun onFailure(call: Call<SecretCommon>, t: Throwable) {
                ToastUtil.show(mContext, t.message + "请重试")
            }

            override fun onResponse(call: Call<SecretCommon>, response: Response<SecretCommon>) {
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    return
                }
                showPage(response.body()!!.code, response.body()!!.message, response.body()!!.responseBody.policyurl)
            }
        })
    }
}
