/*
 * Lets the user photograph their face, compress the shot and upload it with the stored login token
 * for verification. A tap on the camera image or text opens the camera with request code FACE.
 * onActivityResult compresses the first returned photo into the study folder on external storage,
 * keeps the result in facefile and previews it. The submit tap calls faceVerification only once
 * facefile has a name. That method posts a multipart form while a non-cancelable dialog shows, and
 * on server code "200" it deletes the study folder, clears the open activities and returns to
 * login.
 */
package com.md.study.ui.activity

import android.content.Intent
import android.os.Environment
import android.text.TextUtils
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
import com.md.study.AppApplication
import com.md.study.R
import com.md.study.entity.Common
import com.md.study.utils.DelFileUtil
import com.md.study.utils.RetrofitBuilder
import java.io.File
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import unnamed.ApiService

open class FaceVerificationActivity : BaseActivity(), View.OnClickListener {

    /**
     * Request code given to the camera in onClick and matched in onActivityResult; both must use
     * the same value or the captured photo is ignored.
     */
    private val FACE = 100              //识别
    /**
     * Set only by a successful compression; while it is null the submit tap shows a toast instead
     * of uploading.
     */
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
        // Read once at start and sent as the "token" form field on every upload.
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "").toString()
    }

    override fun initView() {
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        iv_camera = findViewById(R.id.iv_camera)
        tv_camera = findViewById(R.id.tv_camera)
        tv_submit = findViewById(R.id.tv_submit)
        title?.text = "人脸识别"

        // One dialog is created here and reused for each upload: it is shown before the request is
        // queued and dismissed in both callbacks.
        customDialog = CustomDialog(mContext, R.layout.catch_face_dialog, R.style.DialogTheme)

        back!!.setOnClickListener(this@FaceVerificationActivity)
        iv_camera!!.setOnClickListener(this@FaceVerificationActivity)
        tv_camera!!.setOnClickListener(this@FaceVerificationActivity)
        tv_submit!!.setOnClickListener(this@FaceVerificationActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result for FACE is handled; a cancelled capture or any other request
        // code leaves the screen unchanged.
        when {
            (RESULT_OK == resultCode && requestCode == FACE) -> {
                //选择图片压缩
                val path = data?.getParcelableArrayListExtra<Photo>("keyOfEasyPhotosResult")?.get(0)?.path
                // The first path from the returned photo list is compressed, and the output goes
                // into the folder that getPath creates.
                Luban.with(mContext).load(path)                                   // 传入要压缩的图片
                        .ignoreBy(100)                                  // 忽略不压缩图片的大小
                        .setTargetDir(getPath())                        // 设置压缩后文件存储位置
                        .setFocusAlpha(false)                           // 压缩后的图片是否保留透明通道
                        .filter { path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) }
                        .setRenameListener { filePath ->
                            try {
                                // The extension is taken from the last dot to the end, so
                                // "/a/IMG_1.jpg" yields ".jpg" for the new name.
                                val indexOf = filePath.lastIndexOf(".")
                                val ext = filePath.substring(indexOf, filePath.length)
                                val digest = MessageDigest.getInstance("MD5")
                                digest.update(filePath.toByteArray())
                                // The MD5 of the full source path is read as a non-negative number
                                // and written in base 32, so the same source path always maps to
                                // the same file name.
                                return@setRenameListener BigInteger(1, digest.digest()).toString(32) + ext
                            } catch (e: NoSuchAlgorithmException) {
                                e.printStackTrace()
                            }
                            ""
                        }
                        .setCompressListener(object : OnCompressListener {
                            override fun onStart() {
                            }

                            // The compressed file becomes the upload candidate, the camera prompt
                            // text is hidden and the preview replaces the camera icon.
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
    }

    /**
     * Open so that a subclass can replace the upload; the caller passes the photo to send.
     */
    protected open fun faceVerification(facefile: File?) {
        // While the request is in flight the user cannot close the dialog by back press or outside
        // touch, so only the callbacks close it.
        customDialog?.setCancelable(false)
        customDialog?.setCanceledOnTouchOutside(false)

        // If the builder yields null, both service and call stay null and no request is queued.
        val service = RetrofitBuilder.buildRetrofit()?.create(ApiService::class.java)
        var call: Call<Common>? = null

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("token", token)
        // The image part is added only when the file has a name; the onClick check already
        // requires this before calling.
        if (StringsUtil.isNotEmpty(facefile?.name)) {
            val created = RequestBody.create(MediaType.parse("image/*"), facefile!!)
            builder.addFormDataPart("faceimg", facefile.name, created)
        }

        customDialog?.show()

        val body = builder.build()
        // The API method takes the list of parts rather than the built body, so each form field is
        // passed as its own part.
        val list = body.parts()
        service?.let {
            call = it.faceVerification(list)
        }
        call?.enqueue(object : Callback<Common> {
            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                customDialog?.dismiss()
                if (response.isSuccessful) {
                    // An HTTP success is not enough: the body code must also equal "200" for
                    // verification to count as passed.
                    if (response.body()!!.code == "200") {
                        tv_submit?.text = "认证成功"
                        ToastUtil.show(mContext, "认证成功，请重新登录")

                        // Removes the study folder, which includes the compressed photos written
                        // there through getPath.
                        DelFileUtil.deleteDir("${Environment.getExternalStorageDirectory()}/study/")

                        // All tracked activities are closed before login opens, so the user has to
                        // sign in again.
                        AppApplication.instance.clearActivity()
                        startActivity(Intent(mContext, LoginActivity::class.java))
                        finish()
                    } else {
                        // The camera prompt comes back so the user can retake the photo after the
                        // server rejects it.
                        tv_camera?.visibility = View.VISIBLE
                        ToastUtil.show(mContext, response.body()!!.message)
                    }
                } else {
                    ToastUtil.show(mContext, "程序出现问题，请联系管理员")
                }
            }

            // On a network failure the error text is shown with a retry hint and the dialog is
            // closed so the user can submit again.
            override fun onFailure(call: Call<Common>, t: Throwable) {
                ToastUtil.show(mContext, t.message + "请重试")
                customDialog?.dismiss()
            }
        })

    }

    /**
     * Builds the study folder path under external storage with a trailing slash and creates any
     * missing folders; the returned path is never null.
     */
    private fun getPath(): String? {
        val path = Environment.getExternalStorageDirectory().toString() + "/study/"
        val file = File(path)
        file.mkdirs()
        return path
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.back -> finish()
            R.id.tv_camera -> EasyPhotos.createCamera(this)
                    .setFileProviderAuthority("com.md.study.fileprovider")
                    .start(FACE)
            R.id.iv_camera -> EasyPhotos.createCamera(this)
                    .setFileProviderAuthority("com.md.study.fileprovider")
                    .start(FACE)
            // The upload starts only after a compressed photo exists; otherwise a toast asks the
            // user to take one first.
            R.id.tv_submit -> {
                if (StringsUtil.isNotEmpty(facefile?.name)) {
                    faceVerification(facefile)
                } else {
                    ToastUtil.show(mContext, "请先拍照")
                }
            }
        }
    }
}
