/*
 * Signs a user in with phone number and password and stores the session for other screens.
 * initData fills both fields from the "user" preferences group, which a successful login writes,
 * so the last credentials reappear. The login button runs loginIn, which checks the input and
 * hands off to submit. submit sends phone, password and the agreement flag through the ApiService
 * login call, and on code "200" saves the session before opening MainActivity.
 */
package com.md.study.ui.activity

import app.http.StringHelper
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.R
import com.md.study.entity.UserCommon
import com.md.study.utils.RetrofitBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiService

class LoginActivity : BaseActivity() {
   
    override fun getLayoutResId(): Int {
        return R.layout.activity_login
    }

    private var edUser: EditText? = null
    private var edPwd: EditText? = null
    private var tvForgot: TextView? = null
    private var login: Button? = null
    private var tv_secret: TextView? = null
    private var cbAgreement: CheckBox? = null
    private var tvAgreement: TextView? = null
    /**
     * Agreement flag sent with the login: "1" when the checkbox is ticked and "2" when it is not.
     * It stays "1" until the checkbox is first clicked.
     */
    private var agreement="1"
    var moblie: String? = null
    var password: String? = null
    override fun initData() {
        edUser?.setText(SharedPreferencesUtil.getData(this@LoginActivity,"user","moblie","").toString())
        edPwd?.setText(SharedPreferencesUtil.getData(this@LoginActivity,"user","password","").toString())

    }

    override fun initView() {
        edUser = findViewById(R.id.ed_user)
        edPwd = findViewById(R.id.ed_pwd)
        tvForgot = findViewById(R.id.tv_forgot)
        login = findViewById(R.id.login)
        cbAgreement = findViewById(R.id.cb_agreement)
        tvAgreement = findViewById(R.id.tv_agreement)
        tv_secret = findViewById(R.id.tv_secret)
        login?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                loginIn()
            }


        })
        tvAgreement?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val intent= Intent(mContext,UserAgreementActivity::class.java)
                startActivity(intent)
            }

        })

        tv_secret?.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                val intent= Intent(mContext,SecretActivity::class.java)
                startActivity(intent)

            }

        })
        cbAgreement?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Each click sets the flag from the checkbox's new checked state, so the flag
                // follows the box instead of toggling blindly.
                if (cbAgreement!!.isChecked){
                    agreement="1"
                }else{
                    agreement="2"
                }
            }

        })

        tvForgot?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, ForgotPasswordActivity::class.java)
                startActivity(intent)
                // This screen finishes after opening the reset screen, and the reset screen starts
                // a new LoginActivity when the user goes back.
                finish()

            }


        })

    }

    private fun loginIn() {
        moblie = edUser?.text.toString()
        password = edPwd?.text.toString()
         // An unticked agreement is reported before any field check. After that, an empty phone
         // and then an empty password each stop with a prompt, and submit runs only when all
         // checks pass.
         if (agreement=="2"){
            ToastUtil.show(mContext,"请勾选同意用户协议")
        }
        else if (moblie.equals("")){
            ToastUtil.show(mContext,"请输入手机号")
        }
        else if (password.equals("")){
            ToastUtil.show(mContext,"请输入密码")
        }
        else{
             submit(moblie!!, password!!,agreement)

        }


    }

    //登录成功返回信息
    private fun submit(
        mobile: String, password: String, agreement: String
    ) {
        val retrofit = RetrofitBuilder.buildRetrofit()
        val apiService = retrofit?.create(ApiService::class.java)
        val call = apiService?.login(
            mobile,password, agreement
        )
        call?.enqueue(object : Callback<UserCommon> {
            override fun onFailure(call: Call<UserCommon>, t: Throwable) {
                ToastUtil.show(mContext, t.message + "请重试")
            }

            override fun onResponse(call: Call<UserCommon>, response: Response<UserCommon>) {
               // When StringHelper reports the response as unsuccessful, the callback returns
               // without any message.
               if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                   return
               }
               if (response.body()!!.code=="200") {
                // Both groups are cleared first so no value from an earlier account survives.
                // "login/islogin" becomes "yes", "user" gets phone, password, token and student
                // name, and "face/isAuth" gets the server's auth state.
                SharedPreferencesUtil.cleanData(mContext,"user")
                SharedPreferencesUtil.cleanData(mContext,"login")
                SharedPreferencesUtil.putData(mContext,"login","islogin","yes")
                SharedPreferencesUtil.putData(mContext,"user","moblie",mobile)
                SharedPreferencesUtil.putData(mContext,"user","password",password)
                SharedPreferencesUtil.putData(mContext,"user","token",response.body()!!.responseBody.token)
                SharedPreferencesUtil.putData(mContext,"user","name",response.body()!!.responseBody.stuName)
                SharedPreferencesUtil.putData(mContext,"face","isAuth",response.body()!!.responseBody.isAuth)

                // This screen is finished after MainActivity starts, so back does not return to
                // the login form.
                val intent = Intent(mContext, MainActivity::class.java)
                startActivity(intent)
                finish()

            } else {
               // A code other than "200" keeps the form open and shows the server's message.
               ToastUtil.show(applicationContext, response.body()!!.message)

            }
            }

        })

    }
}
