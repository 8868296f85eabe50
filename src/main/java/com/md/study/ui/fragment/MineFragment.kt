/*
 * Shows the student's own profile screen. initView binds the text views and click targets.
 * initData then reads the login flag, token and verification flag from shared preferences and,
 * only when logged in, requests the profile over Retrofit and fills in the name and counts
 * asynchronously. The islogin and isAuth fields that initData sets also steer onClick, so clicks
 * act on the values read at the last refresh. Pulling to refresh reruns initData after a
 * one-second delay.
 */
package com.md.study.ui.fragment

import app.http.StringHelper
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.TextView

import com.androidbigguy.easyandroid.utils.ActivityUtil
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.StringsUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.R
import com.md.study.entity.UserInfo
import com.md.study.ui.activity.LoginActivity
import com.md.study.ui.activity.SystemSetActivity
import com.md.study.ui.activity.UpIdCardActivity
import com.md.study.utils.AlertDialogUtil
import com.md.study.utils.ProxyVideoCacheManager
import com.md.study.utils.VersionUtil

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.ApiService
import com.md.study.utils.RetrofitBuilder

class MineFragment : BaseFragment(), View.OnClickListener {
    override fun getLayoutResId(): Int {
    return R.layout.fragment_mine_login
}
    private var tv_name: TextView? = null
    private var tv_bnum: TextView? = null
    private var tv_onum: TextView? = null
    private var tv_rz: TextView? = null
    private var tv_user: TextView? = null
    private var tv_set: TextView? = null
    private var tv_kefu: TextView? = null
    private var tv_update: TextView? = null
    private var tv_clear: TextView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    /**
     * Empty until initData runs; only the exact value "yes" counts as logged in.
     */
    private var islogin: String = ""
    /**
     * Only the exact string "true" counts as verified; any other stored value, including the empty
     * default, is treated as unverified.
     */
    private var isAuth: String = ""
    /**
     * Set by initData from the "user" preferences and unwrapped by getData, so it must be non-null
     * before getData is called.
     */
    private var token: String? = null

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        tv_name = view?.findViewById(R.id.tv_name)
        tv_bnum = view?.findViewById(R.id.tv_bnum)
        tv_onum = view?.findViewById(R.id.tv_onum)
        tv_rz = view?.findViewById(R.id.tv_rz)
        tv_user = view?.findViewById(R.id.tv_user)
        tv_set = view?.findViewById(R.id.tv_set)
        tv_kefu = view?.findViewById(R.id.tv_kefu)
        tv_update = view?.findViewById(R.id.tv_update)
        tv_clear = view?.findViewById(R.id.tv_clear)
        swipeRefreshLayout = view?.findViewById(R.id.swipeRefreshLayout)
        tv_user?.setOnClickListener(this)
        tv_set?.setOnClickListener(this)
        tv_kefu?.setOnClickListener(this)
        tv_update?.setOnClickListener(this)
        tv_clear?.setOnClickListener(this)
        swipeRefreshLayout?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // The delayed Runnable calls initData on the main thread, and initData then clears the
            // spinner.
            Handler().postDelayed(Runnable {
                initData()
            }, 1000)
        })
        swipeRefreshLayout?.setColorSchemeResources(R.color.top_bg)
        // Shows the spinner from the start; initData turns it off.
        swipeRefreshLayout?.isRefreshing = true
    }

    private fun getData(){
        val retrofit = StringHelper.createRetrofitBuilder(RetrofitBuilder.api())
        val apiService =
            StringHelper.createService(retrofit, ApiService::class.java)
        // The request is asynchronous: the text views change later in the callback, not before
        // getData returns.
        apiService.stuCenter(token!!).enqueue(object : Callback<UserInfo>{
            override fun onResponse(call: Call<UserInfo>, response: Response<UserInfo>) {
                if(StringHelper.isResponseSuccessful(call,"call",response,"response")){
                    // Fields are written only when code is "200"; any other code leaves the
                    // previous texts as they were and shows no message.
                    if (response.body()!!.code== "200"){
                        tv_name?.text = response.body()!!.responseBody.stu.stuName
                        tv_bnum?.text = response.body()!!.responseBody.stu.studyNum
                        tv_onum?.text = response.body()!!.responseBody.stu.finishNum
                        // Stores the uid in the same "user" preference file that the token is read
                        // from.
                        SharedPreferencesUtil.putData(mContext,"user","uid",response.body()!!.responseBody.stu.uid)
                    }
                }
            }

            override fun onFailure(call: Call<UserInfo>, t: Throwable) {
                // Appends the throwable's message to a retry prompt; a null message is printed as
                // "null".
                ToastUtil.show(mContext, t.message + "请重试")
            }

        })
    }

    override fun initData() {
        token = SharedPreferencesUtil.getData(mContext,"user","token","") as String
        //判断是否登录
        islogin = SharedPreferencesUtil.getData(mContext, "login", "islogin", "").toString()
        //身份是否认证
        isAuth = SharedPreferencesUtil.getData(mContext, "face", "isAuth", "") as String
        // When not logged in, nothing is requested and the views keep their current texts.
        if(islogin == "yes"){
            getData()
            if (isAuth == "true"){
                tv_rz?.text = "已认证"
            }else{
                tv_rz?.text = "未认证"
                // The verification prompt reappears on every refresh while the stored flag is not
                // "true".
                catchDialog()
            }
        }
        // Clears the spinner at once, before the request that getData started has answered.
        swipeRefreshLayout?.isRefreshing = false
    }

    private fun catchDialog(){
        val layout= View.inflate(mContext, R.layout.dialog_rz, null)
        val tv_no: TextView = layout.findViewById(R.id.tv_no)
        val tv_ok: TextView = layout.findViewById(R.id.tv_ok)
        // Requires mContext to be an Activity. The dialog shows the inflated layout, and both of
        // its buttons dismiss it.
        val dialog = AlertDialogUtil.showDialog(mContext as Activity, layout)

        tv_ok.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
                // Dismisses the dialog first, then opens the ID upload screen.
                ActivityUtil.AtystartAty(mContext,UpIdCardActivity::class.java)
            }

        })
        tv_no.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dialog.dismiss()
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Relies on the flags from the last initData. A logged-in user goes to ID upload
            // unless already verified. Anyone else is sent to login, and the host activity is
            // finished so that Back does not return here.
            R.id.tv_user -> if (StringsUtil.isNotEmpty(islogin) && islogin == "yes") {
                if (isAuth != "true"){
                    ActivityUtil.AtystartAty(mContext, UpIdCardActivity::class.java)
                }else{
                    ToastUtil.show(mContext,"你已认证")
                }
            } else {
                ActivityUtil.AtystartAty(mContext, LoginActivity::class.java)
                activity?.finish()
            }
            R.id.tv_set -> ActivityUtil.AtystartAty(mContext, SystemSetActivity::class.java)
            R.id.tv_kefu -> {
                val intent = Intent()
                // ACTION_DIAL opens the dialer with the number filled in; the user still has to
                // place the call.
                intent.action = Intent.ACTION_DIAL
                intent.data = Uri.parse("tel:" + "5550100")
                startActivity(intent)
            }
            R.id.tv_update ->{
                VersionUtil.checkUpdates(mContext, "fragment")
            }
            R.id.tv_clear ->{
                // Clears the video cache synchronously on this thread, then confirms with a toast.
                ProxyVideoCacheManager.clearAllCache(mContext)
                ToastUtil.show(mContext,"清除完成")
            }
        }

    }
}
