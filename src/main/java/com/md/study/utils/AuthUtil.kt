/*
 * Asks the server whether the stored user token has passed real-name authentication, and saves
 * "true" or "false" under the "isAuth" key of the "face" store. The request is asynchronous, so
 * the value is written only when the callback runs.
 */
package com.md.study.utils

import android.content.Context
import app.http.StringHelper
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.md.study.entity.Common
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiService

object AuthUtil {
    //判断用户是否通过实名认证
    fun isAuth(mContext: Context) {
        val mToken =
            "" + SharedPreferencesUtil.getData(mContext, "user", "token", "").toString()
        //创建请求服务
        val call = RetrofitBuilder.buildRetrofit()?.create(ApiService::class.java)?.isAuth(
            "$mToken"
        )
        // If buildRetrofit() or create() yields null, no request is sent and nothing is stored.
        call?.enqueue(object : Callback<Common> {
            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    return;
                }
                // Only code "200" counts as authenticated. A failed or unsuccessful request leaves
                // the earlier value in place.
                if (response.body()!!.code == "200") {
                    SharedPreferencesUtil.putData(mContext, "face", "isAuth", "true")
                } else {
                    SharedPreferencesUtil.putData(mContext, "face", "isAuth", "false")
                }
            }

            override fun onFailure(call: Call<Common>, t: Throwable) {

            }
        })
    }
}
