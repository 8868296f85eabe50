/*
 * Shows the signed-in student's name, ID number and three photos fetched with the stored token,
 * and opens a full-screen preview of any photo when it is tapped. initData reads the token from
 * the "user" preferences and calls getData. getData clears imagelist and enqueues the stuCenter
 * request. On code "200" it fills the text views, loads the three images, saves the uid and
 * appends the URLs in face, front, back order, which the indexes in onClick depend on.
 * Pull-to-refresh reruns initData after one second, and both request callbacks turn the spinner
 * off.
 */
package com.md.study.ui.activity

import app.http.StringHelper
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.androidbigguy.easyandroid.bigimageviewpager.ImagePreview
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.R
import com.md.study.entity.UserInfo
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import unnamed.ApiService
import com.md.study.utils.RetrofitBuilder
import com.md.study.utils.GlideUtil

/*
 * 学员信息
 * */
class StudentActivity : BaseActivity(), View.OnClickListener {
    private var title: TextView?=null
    var back: ImageView?=null
    var tv_name: TextView?=null
    var tv_idnum: TextView?=null
    var iv_face: ImageView?=null
    var iv_idz: ImageView?=null
    var iv_idback: ImageView?=null
    var swipeRefreshLayout: SwipeRefreshLayout?=null
    var token: String?=null
    /**
     * Holds the face, front-of-ID and back-of-ID URLs in that order, so positions 0, 1 and 2 match
     * the indexes passed to ImagePreview in onClick.
     */
    val imagelist = ArrayList<String>()

    override fun getLayoutResId(): Int {
        return R.layout.activity_student
    }

    override fun initData() {
        // The token is read again on every refresh, so a token saved after the screen opened is
        // used by the next request.
        token=SharedPreferencesUtil.getData(mContext,"user","token","") as String
        getData()
    }

    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        tv_name = findViewById(R.id.tv_name)
        tv_idnum = findViewById(R.id.tv_idnum)
        iv_face = findViewById(R.id.iv_face)
        iv_idz = findViewById(R.id.iv_idz)
        iv_idback = findViewById(R.id.iv_idback)
        back = findViewById(R.id.back)
        title?.text="个人信息"
        swipeRefreshLayout=findViewById(R.id.swipeRefreshLayout)
        // A pull waits 1000 ms on a Handler and then runs initData, which re-reads the token and
        // reloads every field.
        swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
//                请求
                Handler().postDelayed(Runnable { initData() },1000)
            }
        })
        swipeRefreshLayout?.setColorSchemeResources(R.color.top_bg)
        // The spinner is shown from setup until the first response or failure turns it off.
        swipeRefreshLayout?.isRefreshing=true
        back?.setOnClickListener(this)
        iv_face?.setOnClickListener(this)
        iv_idz?.setOnClickListener(this)
        iv_idback?.setOnClickListener(this)
    }



    override fun onClick(v: View?) {
        when(v?.id){
            R.id.back->
//            关闭当前页
            finish()
            // Index 0 is the face photo because getData adds faceUrl first.
            R.id.iv_face->{
//                跳转头像详情
                ImagePreview.getInstance().setContext(this).setIndex(0).setImageList(imagelist).start()
            }
            R.id.iv_idz->{
//                跳转证件图片详情
                ImagePreview.getInstance().setContext(this).setIndex(1).setImageList(imagelist).start()
            }
            // Index 2 is the back-of-ID photo, furl, which getData adds third.
            R.id.iv_idback->ImagePreview.getInstance().setContext(this).setIndex(2).setImageList(imagelist).start()
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        swipeRefreshLayout?.isRefreshing=false
    }
    private fun getData() {
        // Clearing first means a successful reload leaves exactly three entries instead of adding
        // the same URLs again.
        imagelist.clear()
        val service= StringHelper.createService(Retrofit.Builder().baseUrl(RetrofitBuilder.api()),ApiService::class.java)
        service.stuCenter( token!!).enqueue(object : Callback<UserInfo> {
            override fun onResponse(call: Call<UserInfo>, response: Response<UserInfo>) {
                // The spinner is stopped before any check, so it also stops when the response is
                // rejected or the code is not "200".
                swipeRefreshLayout?.isRefreshing=false
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    return
                }
                // Only code "200" updates the screen. Any other code leaves the views as they were
                // and shows no message.
                if (response.body()!!.code=="200"){
                    tv_name?.text=response.body()!!.responseBody.stu.stuName
                    tv_idnum?.text=response.body()!!.responseBody.stu.idCard
                    val stu = response.body()!!.responseBody.stu
                    imagelist.addAll(listOf(stu.faceUrl, stu.zurl, stu.furl))
                    GlideUtil.loadImageSizekipMemoryCache(mContext, stu.faceUrl, iv_face!!)
                    GlideUtil.loadImageSizekipMemoryCache(mContext, stu.zurl, iv_idz!!)
                    GlideUtil.loadImageSizekipMemoryCache(mContext, stu.furl, iv_idback!!)
                    // The uid saved under "user" is what SystemSetActivity later sends when it
                    // deletes the account.
                    SharedPreferencesUtil.putData(mContext,"user","uid",response.body()!!.responseBody.stu.uid)
                }
            }

            override fun onFailure(call: Call<UserInfo>, t: Throwable) {
                swipeRefreshLayout?.isRefreshing=false
                // The failure toast is the throwable's message with "请重试" ("please retry")
                // appended.
                ToastUtil.show(mContext, t.message + "请重试")
            }

        })
    }

}
