/*
 * Settings screen with entries for feedback, password change, logout and account deletion.
 * initView reads islogin from the "login" preferences and uid from the "user" preferences once,
 * then wires each entry. Logout sends the stored token to loginOut. On "200" it blanks the saved
 * password, clears the "login" store, calls the application's clearActivity and opens the login
 * screen. Deletion first checks islogin: "no" shows a dialog that offers to log in again, and any
 * other value calls del. del sends uid to userDel and, on "200", clears both the "user" and
 * "login" stores before going to login. A failure of either request shows a toast with "请重试"
 * appended.
 */
package com.md.study.ui.activity

import app.http.StringHelper
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.androidbigguy.easyandroid.utils.ActivityUtil
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.AppApplication
import com.md.study.R
import com.md.study.entity.Common
import com.md.study.utils.AlertDialogUtil
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import unnamed.ApiService
import java.util.concurrent.TimeUnit
import com.md.study.utils.RetrofitBuilder

class SystemSetActivity : BaseActivity() {
    private var title: TextView?=null
    var back: ImageView?=null
    var tv_pwd: TextView?=null
    var tv_advance: TextView?=null
    var tv_exit: TextView?=null
    var tv_del: TextView?=null
    /**
     * Only the value "no" is handled specially. Any other value, including "", lets deletion go
     * ahead.
     */
    var islogin=""
    /**
     * Filled from the uid StudentActivity stores after its profile request. It stays "" if that
     * value was never saved.
     */
    var uid=""
    override fun initData() {

    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_systerm_set
    }

    override fun initView() {
        // Both values are read once here, so changes made while this screen is open are not seen
        // by the delete entry.
        islogin= SharedPreferencesUtil.getData(this,"login","islogin","").toString()
        uid= SharedPreferencesUtil.getData(this,"user","uid","").toString()
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        tv_pwd = findViewById(R.id.tv_pwd)
        tv_advance = findViewById(R.id.tv_advance)
        tv_exit = findViewById(R.id.tv_exit)
        tv_del = findViewById(R.id.tv_del)
        title?.text="系统设置"
        back?.setOnClickListener (object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        tv_advance?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            //跳转意见反馈详情
                ActivityUtil.AtystartAty(mContext,FeedbackActivity::class.java)
            }
        })
        tv_pwd?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
//          跳转修改密码页
                ActivityUtil.AtystartAty(mContext,ModifyPasswordActivity::class.java)
            }
        })
        tv_exit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
           loginOut()
            }
        })
        // When islogin is "no", the delete entry only prompts for a fresh login. Otherwise it
        // calls del straight away, with no confirmation dialog.
        tv_del?.setOnClickListener { if (islogin=="no"){
            val dialogView:View = View.inflate(this, R.layout.dialog_login, null)
            // The cast requires mContext to be an Activity instance; Kotlin throws a
            // ClassCastException if it is not.
            val dialog:AlertDialog=AlertDialogUtil.showDialog(mContext as Activity,dialogView)
            val tv_login:TextView=dialogView.findViewById(R.id.tv_login)
            val tv_no:TextView=dialogView.findViewById(R.id.tv_no)
            tv_login.setOnClickListener {
                dialog.dismiss()
//                重新登陆
                AppApplication.instance.clearActivity()
                startActivity(Intent(mContext,LoginActivity::class.java))
                finish()
            }
            tv_no.setOnClickListener {
                dialog.dismiss()
            }
        }
        else{
            del()
        } }
    }
    fun del(){
        // This request uses its own Retrofit instance: an OkHttp client with 15000 ms connect and
        // read timeouts, retry on connection failure, and a Gson converter that parses the Common
        // body.
        val retrofit = Retrofit.Builder()
                .client(OkHttpClient.Builder().connectTimeout(15000, TimeUnit.MILLISECONDS).readTimeout(15000, TimeUnit.MILLISECONDS).retryOnConnectionFailure(true).build())
                .baseUrl(RetrofitBuilder.api("https://api-test.example/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
           val service = retrofit.create(ApiService::class.java);
        val call = service.userDel( uid)
        call.enqueue(object : Callback<Common>{
            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    return
                }
                // On "200", both preference stores are cleaned, so the token, uid and password
                // kept under "user" are all removed before the login screen opens.
                if (response.body()!!.code=="200"){
                    AppApplication.instance.clearActivity()
                    SharedPreferencesUtil.cleanData(mContext,"user")
                    SharedPreferencesUtil.cleanData(mContext,"login")
                         ToastUtil.show(applicationContext,"注销成功")
//                    退出当前页面，跳转登陆页
                    startActivity(Intent(mContext,LoginActivity::class.java))
                    finish()
                }
                else{
                    // Any code other than "200" shows the server's message and keeps the user on
                    // this screen.
                    ToastUtil.show(applicationContext,response.body()!!.message)
                }
            }

            override fun onFailure(call: Call<Common>, t: Throwable) {
                ToastUtil.show(mContext, t.message + "请重试")
            }

        })


    }
    private fun loginOut(){
        // The token is read when the entry is tapped, not during initView as uid is.
        var token=SharedPreferencesUtil.getData(mContext,"user","token","").toString()
        val service: ApiService = StringHelper.createService(
            StringHelper.createRetrofitBuilder(RetrofitBuilder.api()),
            ApiService::class.java)
        service.loginOut(token).enqueue(object :Callback<Common>{
            override fun onResponse(call: Call<Common>, response: Response<Common>) {
              if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                  return
              }
              // Logout blanks only the password under "user" and clears the "login" store, unlike
              // deletion, which cleans both stores. A code other than "200" does nothing and shows
              // no message.
              if (response.body()!!.code=="200"){
//                  退出登陆
                  SharedPreferencesUtil.putData(mContext,"user","password","")
                  SharedPreferencesUtil.cleanData(mContext,"login")
                  AppApplication.instance.clearActivity()
                  ActivityUtil.AtystartAty(mContext,LoginActivity::class.java)
                  finish()
              }
            }

            override fun onFailure(call: Call<Common>, t: Throwable) {
                ToastUtil.show(mContext, t.message + "请重试")
            }

        })
    }
}
