/*
 * Supplies the API base address and a Retrofit that is built lazily and cached, with 15-second
 * connect and read timeouts, retry on connection failure and a Gson converter.
 */
package com.md.study.utils

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitBuilder {
    private var retrofit: Retrofit? = null

    /** The API address: the system property study.api, or else the address that the caller names. */
    fun api(named: String = "https://203.0.113.10:8888/api/"): String = System.getProperty("study.api", named)

    fun buildRetrofit(): Retrofit? {
        // The instance is built on the first call and reused afterwards, so api() is read only
        // once. A later change to the study.api property reaches only services that call api()
        // directly.
        if (retrofit == null) {
            // 1.设置Retrofit
            val httpClient: OkHttpClient = OkHttpClient.Builder()
                .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS) //设置15s超时
                .readTimeout(15 * 1000, TimeUnit.MILLISECONDS) //设置超时时间15s
                .retryOnConnectionFailure(true) //设置出现错误时进行重新连接
                .build()
            //创建Retrofit对象
            retrofit = Retrofit.Builder()
                .client(httpClient)
                .baseUrl(api())
                //使用Gson转换器，如果不需要可不要添加改行代码
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        return retrofit
    }
}
