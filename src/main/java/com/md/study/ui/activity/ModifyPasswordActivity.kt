/*
 * Lets the user change their password. initData loads the stored mobile number and token. onClick
 * checks the three input fields, and submit sends the old password, the new password and those
 * stored values in one Retrofit call built through StringHelper. A loading dialog stays up for the
 * whole request and is dismissed in both callbacks. When the body code is "200", the stored
 * password is cleared and the success screen replaces this one; any other code only shows the
 * server's message.
 */
package com.md.study.ui.activity

import app.http.StringHelper

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.androidbigguy.easyandroid.view.CustomDialog
import com.md.study.R
import com.md.study.entity.Common

import retrofit2.Call
import retrofit2.Response

import unnamed.ApiService
import com.md.study.utils.RetrofitBuilder

/**
 * desc:修改密码
 */
class ModifyPasswordActivity : BaseActivity(), View.OnClickListener {
    var title: TextView? = null
    var back: ImageView? = null
    var ed_old: EditText? = null
    var ed_new: EditText? = null
    var ed_new2: EditText? = null
    var submit: TextView? = null
    /**
     * Filled in initData; submit dereferences it with !!, and getData's "" default plus toString
     * give a non-null value.
     */
    var account: String? = null
    var pwd: String? = null
    var oldpwd: String? = null
    var token: String? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_modify_password
    }
    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        ed_old = findViewById(R.id.ed_old)
        ed_new = findViewById(R.id.ed_new)
        ed_new2 = findViewById(R.id.ed_new2)
        submit = findViewById(R.id.submit)
        back!!.setOnClickListener(this)
        submit!!.setOnClickListener(this)
        title?.text = "修改密码"
    }
    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> finish()
            R.id.submit -> {
                oldpwd = ed_old!!.text.toString()
                val newpwd = ed_new!!.text.toString()
                pwd = ed_new2!!.text.toString()
                // The checks run in order and the first match wins: old "abc" with new "1234"
                // stops at the length check (4 < 5); new "12345" with confirm "12346" ends in the
                // mismatch toast.
                when {
                    oldpwd.equals("") -> ToastUtil.show(mContext, "请输入原密码")
                    newpwd.equals("") -> ToastUtil.show(mContext, "请输入新密码")
                    newpwd.length < 5 -> ToastUtil.show(mContext, "密码过于简单")
                    // Reached only with a non-empty new password of at least five characters; the
                    // confirm field must then equal it exactly.
                    !newpwd.equals("") -> when {
                        newpwd.equals(pwd) -> submit(oldpwd!!,pwd!!)
                        else -> ToastUtil.show(mContext, "两次密码不相同")
                    }
                }
            }
        }
    }

    /**
     * The parameters shadow the fields of the same names; account and token come from the fields
     * filled by initData.
     */
    private fun submit(oldpwd: String,newpwd: String) {
        val dialog = CustomDialog(this@ModifyPasswordActivity, R.layout.custdialog, R.style.DialogTheme)
        dialog.show()
        val retrofitBuilder = StringHelper.createRetrofitBuilder(RetrofitBuilder.api())
        val service = StringHelper.createService(retrofitBuilder, ApiService::class.java)
        // Arguments go in the order account, old password, token, new password, as modifypwd takes
        // them.
        val call = service.modifypwd(account!!, oldpwd, token!!, newpwd)
        call.enqueue(object : retrofit2.Callback<Common> {
            override fun onFailure(call: Call<Common>, t: Throwable) {
                dialog.dismiss()
                ToastUtil.show(mContext, t.message + "请重试")
            }
            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                // The body is read only when StringHelper reports success; the dialog is dismissed
                // below on every path through onResponse.
                if (StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    if (response.body()!!.code == "200") {
                        ToastUtil.show(mContext, response.body()!!.message)
                        SharedPreferencesUtil.putData(mContext, "user", "password", "")//清空保存的密码
                        startActivity(Intent(mContext, SetPasswordSuccessActivity::class.java))
                        finish()
                    } else {
                        ToastUtil.show(mContext, response.body()!!.message)
                    }
                }
                dialog.dismiss()
            }
        })
    }

    /**
     * The key "moblie" is used exactly as written; absent entries default to "".
     */
    override fun initData() {// 获取手机号码
        account = SharedPreferencesUtil.getData(mContext, "user", "moblie", "").toString()
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "").toString()
    }
}
