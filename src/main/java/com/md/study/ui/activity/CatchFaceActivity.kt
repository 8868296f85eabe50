package com.md.study.ui.activity

import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.androidbigguy.easyandroid.luban.Luban
import com.androidbigguy.easyandroid.luban.OnCompressListener
import com.androidbigguy.easyandroid.utils.GlideUtils
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.StringsUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.androidbigguy.easyandroid.view.CustomDialog
import com.huantansheng.easyphotos.EasyPhotos
import com.huantansheng.easyphotos.models.album.entity.Photo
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

/**
 * Face capture during study: the inputs were written to the "catch" preferences by the screen that
 * started it (video capture point or exercise check); on success it closes and returns there.
 */
class CatchFaceActivity : BaseActivity(), View.OnClickListener {

    private val CATCH = 100              //抓拍
    private val keys = arrayOf("tags", "times", "time1", "time2", "time3", "isCatch1", "isCatch2", "isCatch3",
            "type", "cid", "chapterId", "islive")
    private var facefile: File? = null
    private var token: String? = null
    private var title: TextView? = null
    private var back: ImageView? = null
    private var iv_camera: ImageView? = null
    private var tv_camera: TextView? = null
    private var tv_submit: TextView? = null
    private var customDialog: CustomDialog? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_face_verification
    }

    override fun initData() {
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "").toString()
    }

    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        iv_camera = findViewById(R.id.iv_camera)
        tv_camera = findViewById(R.id.tv_camera)
        tv_submit = findViewById(R.id.tv_submit)
        title?.text = "人脸抓拍"

        customDialog = CustomDialog(mContext, R.layout.catch_face_dialog, R.style.DialogTheme)

        back!!.setOnClickListener(this)
        iv_camera!!.setOnClickListener(this)
        tv_submit!!.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode && requestCode == CATCH) {
            //压缩拍摄的照片
            val path = data?.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")?.get(0)?.path
            Luban.with(mContext).load(path)
                    .ignoreBy(100)
                    .setTargetDir(getPath())
                    .setCompressListener(object : OnCompressListener {
                        override fun onStart() {
                        }

                        override fun onSuccess(file: File) {
                            facefile = file
                            tv_camera?.visibility = View.INVISIBLE
                            GlideUtils.loadImage(mContext, file.absolutePath, iv_camera)
                        }

                        override fun onError(e: Throwable) {
                        }
                    }).launch()
        }
    }

    private fun catchFace(facefile: File) {
        customDialog?.setCancelable(false)
        customDialog?.setCanceledOnTouchOutside(false)

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("token", token)
        for (key in keys) {
            builder.addFormDataPart(key, SharedPreferencesUtil.getData(mContext, "catch", key, "").toString())
        }
        val created = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), facefile)
        builder.addFormDataPart("faceimg", facefile.name, created)

        customDialog?.show()
        val call = RetrofitBuilder.buildRetrofit()?.create(ApiService::class.java)?.catchFace(builder.build().parts())
        call?.enqueue(object : Callback<Common> {
            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                customDialog?.dismiss()
                if (response.isSuccessful) {
                    ToastUtil.show(mContext, response.body()!!.message)
                    if (response.body()!!.code == "200") {
                        finish()
                    } else {
                        tv_camera?.visibility = View.VISIBLE
                    }
                } else {
                    ToastUtil.show(mContext, "程序出现问题，请联系管理员")
                }
            }

            override fun onFailure(call: Call<Common>, t: Throwable) {
                customDialog?.dismiss()
                ToastUtil.show(mContext, t.message + "请重试")
            }
        })
    }

    private fun getPath(): String {
        val path = Environment.getExternalStorageDirectory().toString() + "/study/"
        File(path).mkdirs()
        return path
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> finish()
            R.id.iv_camera -> EasyPhotos.createCamera(this)
                    .setFileProviderAuthority("com.md.study.fileprovider")
                    .start(CATCH)
            R.id.tv_submit -> {
                if (StringsUtil.isNotEmpty(facefile?.name)) {
                    catchFace(facefile!!)
                } else {
                    ToastUtil.show(mContext, "请先拍照")
                }
            }
        }
    }
}
