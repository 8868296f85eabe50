/*
 * Uploads a face photo taken during study. faceVerification receives the image file and builds one
 * multipart form from the stored user token, every capture value kept under "catch", and the file
 * itself. It posts the form through catchFace. A "200" reply closes the screen; any other code
 * shows the camera control again so the user can retake the photo.
 */
package com.md.study.ui.activity

import app.http.StringHelper
import android.view.View
import android.widget.TextView
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.md.study.R
import com.md.study.entity.Common
import com.md.study.utils.RetrofitBuilder
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiService

/*
 * 学习中人脸抓拍：拍照、压缩同人脸识别，随"catch"中的抓拍信息上传；成功后返回发起的页面
 * */
class CatchFaceActivity : FaceVerificationActivity() {

    /**
     * Each key is read from the "catch" preferences and sent as a form field of the same name; a
     * key that is not stored is sent as an empty string.
     */
    private val keys = arrayOf("tags", "times", "time1", "time2", "time3", "isCatch1", "isCatch2", "isCatch3",
            "type", "cid", "chapterId", "islive")

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.title).text = "人脸抓拍"
    }

    override fun faceVerification(facefile: File?) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("token", SharedPreferencesUtil.getData(mContext, "user", "token", "").toString())
        for (key in keys) {
            builder.addFormDataPart(key, SharedPreferencesUtil.getData(mContext, "catch", key, "").toString())
        }
        // facefile must not be null; a null file throws here, before any request is built.
        val created = RequestBody.create(MediaType.parse("image/*"), facefile!!)
        builder.addFormDataPart("faceimg", facefile.name, created)
        // If buildRetrofit gives null, the call is null and nothing is sent or shown.
        val call = RetrofitBuilder.buildRetrofit()?.create(ApiService::class.java)?.catchFace(builder.build().parts())
        call?.enqueue(object : Callback<Common> {
            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                // A reply that StringHelper rejects ends here, with no toast and no change to the
                // screen.
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response")) {
                    return
                }
                ToastUtil.show(mContext, response.body()!!.message)
                if (response.body()!!.code == "200") {
                    finish()
                } else {
                    // Any code other than "200" keeps this screen open, so the capture can be
                    // repeated.
                    findViewById<View>(R.id.tv_camera).visibility = View.VISIBLE
                }
            }

            override fun onFailure(call: Call<Common>, t: Throwable) {
                // On a network failure only the toast appears; the camera control keeps its
                // current visibility.
                ToastUtil.show(mContext, t.message + "请重试")
            }
        })
    }
}
