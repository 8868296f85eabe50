/*
 * Requests a verification code for a phone number. On a "200" reply it starts a TimeUtils
 * countdown tied to the given TextView and toasts the server's message. Each call builds its own
 * Retrofit from RetrofitBuilder.api() instead of using the cached instance.
 */
package com.md.study.utils

import android.app.Activity
import android.content.Context
import android.widget.TextView
import app.http.StringHelper
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.entity.Common
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import unnamed.ApiService

object GetCodeUtil {

    //获取验证码
    fun getCode(mContext: Context, tv_code: TextView, phone: String) {
        val mBaseurl = RetrofitBuilder.api()
        //创建请求服务
        val retrofitBuilder: Retrofit.Builder = Retrofit.Builder().apply {
            baseUrl(mBaseurl)
        }
        val apiService: ApiService = StringHelper.createService(retrofitBuilder, ApiService::class.java)
        apiService.getCode(
            "$phone"
        ).enqueue(object : Callback<Common> {
            // Network failures are ignored: no toast is shown and no countdown starts.
            override fun onFailure(call: Call<Common>, t: Throwable) {
            }

            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    return;
                }
                // mContext is cast to Activity on this path, so a context that is not an Activity
                // throws here. TimeUtils receives 60000 and 1000.
                if (response.body()!!.code == "200") {
                    //启动tv_code
                    TimeUtils(
                        mContext as Activity,
                        60000,
                        1000,
                        tv_code
                    ).start()
                    ToastUtil.show(mContext, response.body()!!.message)
                } else {
                    // Replies other than "200" still toast the server's message but leave the
                    // TextView untouched.
                    ToastUtil.show(mContext, response.body()!!.message)
                }
            }

        });

    }

}
