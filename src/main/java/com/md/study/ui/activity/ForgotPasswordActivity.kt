/*
 * Lets a user reset a forgotten password using a phone number field, a verification-code field and
 * a new-password field. initView sends back, send and submit clicks to onClick, which checks the
 * fields and then either calls GetCodeUtil or calls submit. submit sends phone, code and new
 * password through the ApiService forget call while a blocking dialog is shown. A server code of
 * "200" moves to SetPasswordSuccessActivity. The back arrow and the system back key both start
 * LoginActivity and finish this screen.
 */
package com.md.study.ui.activity

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.androidbigguy.easyandroid.utils.ActivityUtil
import com.androidbigguy.easyandroid.utils.StringsUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.androidbigguy.easyandroid.view.CustomDialog
import com.md.study.R
import com.md.study.entity.Common
import com.md.study.utils.GetCodeUtil
import com.md.study.utils.RetrofitBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiService

class ForgotPasswordActivity : BaseActivity(), View.OnClickListener {
    var back: ImageView? = null
    var title: TextView? = null
    var tv_mobile: EditText? = null
    var tv_submit: TextView? = null
    var tv_send: TextView? = null
    /**
     * Hold the last values read from the form; onClick reads them again from the fields before
     * each use, so submit gets the text present at click time.
     */
    var code: String? = null
    var newpas: String? = null
    var phone: String? = null
    var ed_code: EditText? = null
    var ed_new: EditText? = null
    private var customDialog: CustomDialog? = null
    override fun getLayoutResId(): Int {
        return R.layout.activity_forgot_password
    }

    override fun initData() {
    }

    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        tv_mobile = findViewById(R.id.tv_mobile)
        tv_submit = findViewById(R.id.tv_submit)
        tv_send = findViewById(R.id.tv_send)
        ed_code = findViewById(R.id.ed_code)
        ed_new = findViewById(R.id.ed_new)
        code = ed_code?.text.toString()
        newpas = ed_new?.text.toString()
        phone = tv_mobile?.text.toString()
        title!!.text = "忘记密码"
        back!!.setOnClickListener(this@ForgotPasswordActivity)
        tv_send!!.setOnClickListener(this@ForgotPasswordActivity)
        back!!.setOnClickListener(this@ForgotPasswordActivity)
        tv_submit!!.setOnClickListener(this@ForgotPasswordActivity)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        tologin()

    }

    /**
     * Starts a fresh LoginActivity and finishes this one. LoginActivity's forgot link also
     * finishes itself, so the two screens replace each other instead of stacking.
     */
    private fun tologin() {
        val intent = Intent(applicationContext, LoginActivity::class.java)
        startActivity(intent)
        finish()
    }

    //找回密码
    private fun submit(phone: String, code: String, newpas: String) {
        // A new dialog is built on every submit, and cancel and outside-touch dismissal are turned
        // off, so the user cannot close it while the request is pending.
        customDialog =
            CustomDialog(mContext, R.layout.custdialog, R.style.DialogTheme)
        customDialog?.setCancelable(false)
        customDialog?.setCanceledOnTouchOutside(false)
        val retrofit = RetrofitBuilder.buildRetrofit()
        val apiService = retrofit?.create(ApiService::class.java)
        val call = apiService?.forget(phone, code, newpas)
        customDialog?.show()
        // The request runs asynchronously, and each callback dismisses the dialog, so it closes
        // whether the call fails or returns.
        call?.enqueue(object : Callback<Common> {
            override fun onFailure(call: Call<Common>, t: Throwable) {
                ToastUtil.show(mContext, "${t.message}请重试")
                customDialog?.dismiss()
            }

            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                customDialog?.dismiss()
                // Only an HTTP-successful reply is inspected; its body code decides the outcome,
                // and any code other than "200" shows the server message and keeps the form open.
                if (response.isSuccessful) {
                    if (response.body()!!.code == "200") {
                        ToastUtil.show(mContext, response.body()!!.message)
                        ActivityUtil.AtystartAty(mContext, SetPasswordSuccessActivity::class.java)
                        finish()
                    } else {
                        ToastUtil.show(mContext, response.body()!!.message)
                    }

                }
            }

        })

    }


    override fun onClick(v: View) {

        when (v.id) {

    R.id.back -> {//返回
        tologin()
    }

        R.id.tv_send -> {
            // Sending a code needs only the phone number; GetCodeUtil receives the send view
            // itself along with the number.
            phone = tv_mobile!!.text.toString()
            if (StringsUtil.isNotEmpty(phone)) {
                //调取验证码

                GetCodeUtil.getCode(mContext, tv_send!!, phone!!)
            } else {
                ToastUtil.show(mContext, "请输入手机号")
            }


        }
        R.id.tv_submit -> {
            phone = tv_mobile!!.text.toString()
            code = ed_code!!.text.toString()
            newpas = ed_new!!.text.toString()
            // Checks run in order phone, new password, code, and only the first empty one is
            // reported. For example, a filled phone with empty password and code shows just the
            // password prompt and sends nothing.
            if (StringsUtil.isEmpty(phone)) {
                ToastUtil.show(mContext, "请输入手机号")

            } else if (StringsUtil.isEmpty(newpas)) {
                ToastUtil.show(mContext, "请输入密码")

            } else {
                if (StringsUtil.isEmpty(code)) {
                    ToastUtil.show(mContext, "请输验证码")
                } else {
                    submit(phone!!, code!!, newpas!!)
                }
            }
        }
    }
}
}
