/*
 * Checks the stored token with the server and records the login state as "yes" or "no" under the
 * "islogin" key of the "login" store. The store is cleaned before the request, so the old value is
 * kept in mLogin and written back whenever no usable answer arrives. Until the callback runs,
 * readers see the cleaned store.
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

object LoginUtil {

    //判断用户是否登录
    fun isLogin(mContext: Context) {
        val mBaseurl = RetrofitBuilder.api()
        val mToken =
            "" + SharedPreferencesUtil.getData(mContext, "user", "token", "").toString()
        // This must be read before cleanData below, or the fallback value would be lost.
        val mLogin = SharedPreferencesUtil.getData(mContext, "login", "islogin", "").toString()
        SharedPreferencesUtil.cleanData(mContext, "login")
        //创建请求服务
        val apiService: ApiService = StringHelper.createService(StringHelper.createRetrofitBuilder(mBaseurl), ApiService::class.java)
        val call = apiService.isLogin("${mToken}")
        //通过服务获取数据
        call.enqueue(object : Callback<Common> {
            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    // An unsuccessful response restores the earlier state instead of marking the
                    // user as logged out.
                    SharedPreferencesUtil.putData(mContext, "login", "islogin", mLogin)
                    return;
                }
                if (response.body()!!.code == "200") {
                    SharedPreferencesUtil.putData(mContext, "login", "islogin", "yes")

                } else {
                    SharedPreferencesUtil.putData(mContext, "login", "islogin", "no")
                }
            }
            override fun onFailure(call: Call<Common>, t: Throwable) {
                SharedPreferencesUtil.putData(mContext, "login", "islogin", mLogin)
            }
        })
    }
}
