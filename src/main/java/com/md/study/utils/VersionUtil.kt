/*
 * Checks the server for a newer app version and, when one exists, runs the version-check library
 * through a prompt dialog, a download and a progress display. checkUpdates fetches the remote
 * version code and compares it with the installed one. It then stores the mandatory flag in isMust
 * and configures the shared VersionService.builder, whose second request body is turned into
 * dialog data by crateUIData. Both dialog factories read isMust when they build a dialog, so it is
 * set before excuteMission runs. The two dialogs use the same layout, and the downloading one also
 * shows and advances a progress bar.
 */
package com.md.study.utils

import android.app.Dialog
import android.content.Context
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.http.StringHelper
import com.androidbigguy.easyandroid.tastytoast.TastyToast
import com.androidbigguy.easyandroid.utils.GetvVersionUtil
import com.androidbigguy.easyandroid.utils.ToastUtil
import com.androidbigguy.easyandroid.versionchecklib.v2.AllenVersionChecker
import com.androidbigguy.easyandroid.versionchecklib.v2.CustUpdataAppBaseDialog
import com.androidbigguy.easyandroid.versionchecklib.v2.builder.UIData
import com.androidbigguy.easyandroid.versionchecklib.v2.callback.CustomDownloadingDialogListener
import com.androidbigguy.easyandroid.versionchecklib.v2.callback.CustomVersionDialogListener
import com.androidbigguy.easyandroid.versionchecklib.v2.callback.RequestVersionListener
import com.androidbigguy.easyandroid.versionchecklib.v2.ui.VersionService
import com.androidbigguy.easyandroid.view.NumberProgressBar
import com.google.gson.Gson
import com.md.study.R
import com.md.study.entity.UpdateCommon
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import unnamed.ApiService

object VersionUtil {

    // "1" marks a mandatory update: the dialogs cannot be dismissed
    private var isMust: String? = null

    /**
     * Only the caller value "fragment" gets the up-to-date toast, so any other caller checks
     * silently.
     */
    fun checkUpdates(context: Context, caller: String) {

        StringHelper.createService(
            Retrofit.Builder().baseUrl(RetrofitBuilder.api()),
            ApiService::class.java
        ).getVersionCode("Android").enqueue(object : Callback<UpdateCommon> {

            override fun onResponse(call: Call<UpdateCommon>, response: Response<UpdateCommon>) {
                // An unsuccessful response ends here, so neither the update flow nor the
                // up-to-date toast appears.
                if (!StringHelper.isResponseSuccessful(call, "call", response, "response"))
                    return

                // A strict comparison: installed 5 against remote 6 starts the update, while
                // remote 5 falls to the else branch.
                if (GetvVersionUtil.getVersionCode(context.applicationContext) < response.body()?.versionCode!!) {
                    isMust = response.body()?.isMust
                    // The builder goes into the static VersionService.builder field, and the calls
                    // below configure that same instance in place.
                    VersionService.builder =
                        AllenVersionChecker.getInstance().requestVersion().setRequestUrl(RetrofitBuilder.api() + "update")
                            .request(object : RequestVersionListener {
                                override fun onRequestVersionSuccess(result: String): UIData? {
                                    // The body of the "update" request is parsed as UpdateCommon
                                    // JSON to build the dialog data.
                                    return crateUIData(result)
                                }

                                override fun onRequestVersionFailure(message: String) {

                                }

                            })
                    // The APK is saved to a "study" folder under the external storage root.
                    VersionService.builder!!.setDownloadAPKPath(Environment.getExternalStorageDirectory().toString() + "/study/")
                    VersionService.builder!!.setForceRedownload(true)
                    VersionService.builder!!.setOnCancelListener { TastyToast.makeText(context, "取消升级", 0, 3) }
                    VersionService.builder!!.setCustomVersionDialogListener(createCustomDialog())
                    VersionService.builder!!.setCustomDownloadingDialogListener(createCustomDownloadingDialog())
                    // Every setter runs before this call, so the task starts fully configured,
                    // including the isMust-aware dialogs.
                    VersionService.builder!!.excuteMission(context)

                } else {
                    if (caller == "fragment") {
                        ToastUtil.show(context, "当前版本是最新版本")
                    }
                }
            }

            override fun onFailure(call: Call<UpdateCommon>, t: Throwable) {

            }

        })
    }

    fun crateUIData(result: String?): UIData {
        val common = Gson().fromJson(result, UpdateCommon::class.java)
        val data = UIData.create()
        // The log holds literal backslash-r-backslash-n sequences, and this turns them into real
        // line breaks, so "a\\r\\nb" shows as two lines.
        val content = common.updateLog.replace("\\r\\n","\r\n")
        data.title = common.version
        data.content = content
        data.downloadUrl = common.url
        return data

    }

    fun createCustomDialog(): CustomVersionDialogListener {
        return CustomVersionDialogListener { context, uiData ->
            val dialog = CustUpdataAppBaseDialog(context, R.style.BaseDialog, R.layout.updata_layout)
            val tv_msg = dialog.findViewById<TextView>(R.id.tv_msg)
            val tv_title = dialog.findViewById<TextView>(R.id.tv_title)
            val line = dialog.findViewById<TextView>(R.id.line)

            val cancel = dialog.findViewById<ImageView>(R.id.versionchecklib_version_dialog_cancel)
            // A mandatory update hides the close icon and its divider and blocks both back and
            // outside-touch dismissal. Otherwise only outside-touch dismissal is switched on
            // explicitly.
            if (isMust == "1") {
                cancel.visibility = View.INVISIBLE
                line.visibility = View.INVISIBLE
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
            } else {
                dialog.setCanceledOnTouchOutside(true)
            }

            tv_msg.text = uiData.content
            tv_title.text = uiData.title
            // As the lambda's last expression, the dialog is the listener's return value.
            dialog
        }
    }

    fun createCustomDownloadingDialog(): CustomDownloadingDialogListener {
        return object : CustomDownloadingDialogListener {

            override fun getCustomDownloadingDialog(
                context: Context,
                progress: Int,
                uiData: UIData
            ): Dialog {
                // Built fresh for the download phase from the prompt's layout, with the same
                // isMust rules for dismissal.
                val dialog = CustUpdataAppBaseDialog(context, R.style.BaseDialog, R.layout.updata_layout)

                val tv_msg = dialog.findViewById<TextView>(R.id.tv_msg)
                val tv_title = dialog.findViewById<TextView>(R.id.tv_title)
                val line = dialog.findViewById<TextView>(R.id.line)

                val cancel = dialog.findViewById<ImageView>(R.id.versionchecklib_version_dialog_cancel)
                if (isMust == "1") {
                    cancel.visibility = View.INVISIBLE
                    line.visibility = View.INVISIBLE
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setCancelable(false)
                } else {
                    dialog.setCanceledOnTouchOutside(true)
                }

                tv_msg.text = uiData.content
                tv_title.text = uiData.title
                return dialog
            }

            /**
             * On each progress callback, the bar inside the downloading dialog is made visible and
             * set to the library's progress value.
             */
            override fun updateUI(dialog: Dialog, progress: Int, versionBundle: UIData) {
                val npb = dialog.findViewById<NumberProgressBar>(R.id.npb)
                npb.visibility = View.VISIBLE
                npb.progress = progress
            }

        }
    }

}
