/*
 * Collects a person's name, ID number and front and back ID-card photos, then uploads them as one
 * multipart form. Tapping a front or back view opens a Matisse picker with camera capture, and the
 * chosen path returns through onActivityResult under the FRONT or BACK request code. There Luban
 * compresses the image into the study folder, and the result is stored in frontfile or backfile
 * and previewed. Submit goes ahead only once both text fields and both files are set, and upidcard
 * then sends the token, the text fields and the photos through ApiService.upIdCard. A body code of
 * "200" moves on to FaceVerificationActivity, while other codes hide the previews and raise count.
 */
package com.md.study.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.androidbigguy.easyandroid.luban.Luban
import com.androidbigguy.easyandroid.luban.OnCompressListener
import com.androidbigguy.easyandroid.matisse.Matisse
import com.androidbigguy.easyandroid.matisse.MimeType
import com.androidbigguy.easyandroid.matisse.internal.entity.CaptureStrategy
import com.androidbigguy.easyandroid.rxpermissions.RxPermissions
import com.androidbigguy.easyandroid.utils.GlideUtils
import com.androidbigguy.easyandroid.utils.LogUtilx
import com.androidbigguy.easyandroid.utils.SharedPreferencesUtil
import com.androidbigguy.easyandroid.utils.StringsUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.androidbigguy.easyandroid.view.CustomDialog
import com.md.study.R
import com.md.study.entity.Common
import com.md.study.utils.Glide4Engine
import com.md.study.utils.NoQuickClicks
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

/**
 * Each clickable view shares this activity as its listener, so onClick dispatches on view id: two
 * ids lead to the front picker and two lead to the back picker.
 */
class UpIdCardActivity : BaseActivity(), View.OnClickListener {
    var back: ImageView? = null
    var title: TextView? = null
    var tv_idfront: ImageView? = null
    var tv_idfronta: ImageView? = null
    var tv_idbacka: ImageView? = null
    var ed_name: EditText? = null
    var ed_id: EditText? = null
    var tv_idback: ImageView? = null
    var tv_submit: TextView? = null

    //选择身份证正反面照片的请求码
    val FRONT = 100
    val BACK = 200
    var name: String? = null
    var idcard: String? = null
    /**
     * Set only from Luban's onSuccess callback and null until a photo has been compressed, which
     * onClick treats as missing through the null name.
     */
    var frontfile: File? = null
    var backfile: File? = null


    var token: String? = null
    var customDialog: CustomDialog? = null
    /**
     * Counts responses whose body code isn't "200" during this activity's lifetime; nothing here
     * resets it, and its value decides which toast upidcard shows.
     */
    var count = 0

    override fun initData() {
        // Reads the value stored in "user" under key "token" with an empty default; toString turns
        // it into the string sent as the token form field.
        token = SharedPreferencesUtil.getData(mContext, "user", "token", "").toString()
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_up_idcard
    }

    override fun initView() {
        // Requests the storage and camera permissions used by photo capture and by writing into
        // the external storage folder.
        getPermission()
        title = findViewById(R.id.title)
        back = findViewById(R.id.back)
        ed_name = findViewById(R.id.ed_name)
        ed_id = findViewById(R.id.ed_id)
        tv_idfront = findViewById(R.id.tv_idfront)
        tv_idfronta = findViewById(R.id.tv_idfronta)
        tv_idbacka = findViewById(R.id.tv_idbacka)
        tv_idback = findViewById(R.id.tv_idback)
        tv_submit = findViewById(R.id.tv_submit)
        // One dialog instance serves every upload: it is shown before the request is queued and
        // dismissed in both callbacks.
        customDialog = CustomDialog(mContext, R.layout.custdialog, R.style.DialogTheme)
        back!!.setOnClickListener(this)
        tv_idfront!!.setOnClickListener(this)
        tv_idfronta!!.setOnClickListener(this)
        tv_idbacka!!.setOnClickListener(this)
        tv_idback!!.setOnClickListener(this)
        tv_submit!!.setOnClickListener(this)

        title?.text = "信息认证"
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.back -> finish()
            R.id.tv_idfront, R.id.tv_idfronta -> front()
            R.id.tv_idbacka, R.id.tv_idback -> back()
            R.id.tv_submit -> {
                // Submit runs only when NoQuickClicks.isFastClick() returns true; otherwise the
                // tap is dropped without a toast.
                if (NoQuickClicks.isFastClick()) {
                    // ed_name?.text.toString() yields the string "null" if the view is absent, so
                    // name is not null after this line, which the later !! relies on.
                    name = ed_name?.text.toString()
                    idcard = ed_id?.text.toString()
                    if (StringsUtil.isNotEmpty(name) && StringsUtil.isNotEmpty(idcard)) {
                        // A missing photo leaves frontfile or backfile null, so the ?.name is null
                        // and the check fails with the same toast as empty text.
                        if (StringsUtil.isNotEmpty(frontfile?.name) && StringsUtil.isNotEmpty(backfile?.name)) {
                            upidcard(name!!, idcard!!)
                        } else {
                            ToastUtil.show(mContext, "请完善信息")
                        }
                    } else {
                        ToastUtil.show(mContext, "请完善信息")
                    }
                }
            }
        }
    }

    private fun front() {
        // Opens the picker for one image, with camera captures saved through the app's file
        // provider authority; forResult(FRONT) routes the chosen path back to onActivityResult.
        Matisse.from(this@UpIdCardActivity)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .capture(true)
            .captureStrategy(
                CaptureStrategy(true, "com.md.study.fileprovider")
            )
            .maxSelectable(1)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .thumbnailScale(1f)
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(FRONT)
    }

    /**
     * Same picker setup as front() except for the BACK request code, which is the only thing
     * onActivityResult uses to tell the two sides apart.
     */
    private fun back() {
        Matisse.from(this@UpIdCardActivity)
            .choose(MimeType.ofImage(), false)
            .countable(true)
            .capture(true)
            .captureStrategy(
                CaptureStrategy(true, "com.md.study.fileprovider")
            )
            .maxSelectable(1)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .thumbnailScale(0.85f)
            .imageEngine(Glide4Engine())
            .thumbnailScale(1f)
            .originalEnable(true)
            .maxOriginalSize(10)
            .forResult(BACK)
    }

    /**
     * Both branches run the same Luban pipeline and differ only in which field and view receive
     * the result; a cancelled pick gives a resultCode other than RESULT_OK and nothing happens.
     * ignoreBy(100) sets the size in kilobytes under which Luban keeps a file as is, and the
     * filter returns false for empty paths and for names ending in .gif in any letter case.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //身份证正面照片选择完成
        if (requestCode == FRONT && resultCode == RESULT_OK) {
            //压缩选择的照片
            Luban.with(mContext)
                .load(Matisse.obtainPathResult(data))
                .ignoreBy(100)
                .setTargetDir(path)
                .setFocusAlpha(false)
                .filter { path ->
                    !(TextUtils.isEmpty(path) || path!!.toLowerCase()
                        .endsWith(".gif"))
                }
                .setRenameListener { filePath ->
                    try {
                        // The extension keeps its dot: for "/dcim/IMG_1.JPG" lastIndexOf finds the
                        // last '.', so type becomes ".JPG" with the original case.
                        val indexOf = filePath.lastIndexOf(".")
                        val type = filePath.substring(indexOf, filePath.length)
                        LogUtilx.i("imgtype", type)
                        val digest = MessageDigest.getInstance("MD5")
                        digest.update(filePath.toByteArray())
                        // The new name is the MD5 of the full source path written as a positive
                        // base-32 number; 128 bits need at most 26 base-32 digits, and fewer when
                        // leading digits are zero, so one source path always maps to the same file
                        // name.
                        return@setRenameListener BigInteger(1, digest.digest()).toString(32) + type
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                        // If MD5 is unavailable, the rename listener returns an empty name.
                        return@setRenameListener ""
                    }
                }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        // TODO 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    override fun onSuccess(file: File) {
                        // Storing the compressed file here is what lets submit pass, and the view
                        // is made visible again because a rejected upload hides it.
                        frontfile = file
                        tv_idfront?.visibility = View.VISIBLE
                        GlideUtils.loadImage(mContext, file.absolutePath, tv_idfront)
                    }

                    override fun onError(e: Throwable?) {
                        // TODO 当压缩过程出现问题时调用
                    }
                }).launch()
        }
        //身份证反面照片选择完成
        if (requestCode == BACK && resultCode == RESULT_OK) {
            //压缩选择的照片
            Luban.with(mContext)
                .load(Matisse.obtainPathResult(data))
                .ignoreBy(100)
                .setTargetDir(path)
                .setFocusAlpha(false)
                .filter { path ->
                    !(TextUtils.isEmpty(path) || path!!.toLowerCase()
                        .endsWith(".gif"))
                }
                .setRenameListener { filePath ->
                    try {
                        val indexOf = filePath.lastIndexOf(".")
                        val type = filePath.substring(indexOf, filePath.length)
                        LogUtilx.i("imgtype", type)
                        val digest = MessageDigest.getInstance("MD5")
                        digest.update(filePath.toByteArray())
                        // Same naming as the front branch, so picking the same source file for
                        // both sides gives both the same target path in the study folder.
                        return@setRenameListener BigInteger(1, digest.digest()).toString(32) + type
                    } catch (e: NoSuchAlgorithmException) {
                        e.printStackTrace()
                        return@setRenameListener ""
                    }
                }
                .setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                        // TODO 压缩开始前调用，可以在方法内启动 loading UI
                    }

                    override fun onSuccess(file: File) {
                        // Used both by the submit check and as the idback part of the upload.
                        backfile = file
                        tv_idback?.visibility = View.VISIBLE
                        GlideUtils.loadImage(mContext, file.absolutePath, tv_idback)
                    }

                    override fun onError(e: Throwable?) {
                        // TODO 当压缩过程出现问题时调用
                    }
                }).launch()
        }
    }

    private val path: String
        get() {
            // The path is rebuilt on every read; mkdirs creates "<external storage>/study/" when
            // needed, and the string is returned whatever mkdirs reports.
            val storage = Environment.getExternalStorageDirectory()
            val path = "$storage/study/"
            File(path).mkdirs()
            return path
        }

    /// 动态权限申请
    private fun getPermission() {
        LogUtilx.i("imgtype", "getPermission")
        // requestEach emits a separate result for each of the three permissions, sorted below
        // first by granted and then by whether a rationale should be shown.
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .requestEach(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE
            )
            .subscribe { permission ->
                if (permission.granted) {
                    permission.name + " is granted."
                } else if (permission.shouldShowRequestPermissionRationale) {
                    permission.name + " is denied. More info should be provided."
                } else {
                    permission.name + " is denied."
                }
            }
    }

    private fun upidcard(name: String, idcard: String) {
        // The ?. chain from buildRetrofit through create, upIdCard and enqueue means a null at any
        // step sends no request.
        val service =
            RetrofitBuilder.buildRetrofit()?.create(
                ApiService::class.java
            )

        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
        body.addFormDataPart("token", token)
        body.addFormDataPart("name", name)
        body.addFormDataPart("idcard", idcard)
        // These checks repeat onClick's, so each photo part is added only when that file is set.
        if (StringsUtil.isNotEmpty(frontfile?.name)) {
            val photoRequestBody = RequestBody.create(
                MediaType.parse("image/*"),
                frontfile
            )
            body.addFormDataPart("idfront", frontfile?.name, photoRequestBody)
        }
        if (StringsUtil.isNotEmpty(backfile?.name)) {
            val photoRequestBody = RequestBody.create(
                MediaType.parse("image/*"),
                backfile
            )
            body.addFormDataPart("idback", backfile?.name, photoRequestBody)
        }
        if (customDialog != null) {
            customDialog!!.show()
        }
        // The built body is split back into its parts because upIdCard takes the list of parts
        // rather than the body.
        val parts = body.build().parts()
        val call = service?.upIdCard(parts)
        call?.enqueue(object : Callback<Common> {
            override fun onResponse(call: Call<Common>, response: Response<Common>) {
                if (customDialog != null) {
                    customDialog!!.dismiss()
                }
                if (response.isSuccessful) {
                    // Success is judged by the body's code string "200", not by the HTTP status,
                    // so a 2xx response with another code counts as a rejection.
                    if (response.body()!!.code.equals("200")) {
                        ToastUtil.show(mContext, response.body()!!.message)
                        startActivity(
                            Intent(
                                mContext,
                                FaceVerificationActivity::class.java
                            )
                        )
                        finish()
                    } else {
                        // Example: the first and second rejections leave count at 1 and 2 and show
                        // the server message; from the third on, count is 3 or more and the fixed
                        // contact-the-administrator text appears instead. Both previews are
                        // hidden, but frontfile and backfile keep their files, so a resubmit can
                        // send them again without picking new ones.
                        count++
                        tv_idfront?.visibility = View.INVISIBLE
                        tv_idback?.visibility = View.INVISIBLE
                        if (count < 3) {
                            ToastUtil.show(mContext, response.body()!!.message)

                        } else {
                            ToastUtil.show(mContext, "多次未通过，请联系管理员")
                        }
                    }
                } else {
                    // A non-2xx HTTP status leaves count unchanged.
                    ToastUtil.show(mContext, "程序出现问题，请联系管理员")
                }
            }

            override fun onFailure(call: Call<Common>, t: Throwable) {
                customDialog?.dismiss()
                // Network errors and response conversion errors reach this callback and also leave
                // count unchanged.
                ToastUtil.show(mContext, "认证失败，请重试")
            }
        })
    }


}
