/*
 * Builds and shows a modal AlertDialog around a view the caller supplies, then resizes its window
 * to 80% of the display width and centres it. Back presses and touches outside the dialog cannot
 * close it, so the caller must dismiss the returned dialog.
 */
package com.md.study.utils

import android.app.Activity
import android.app.AlertDialog
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager

object AlertDialogUtil {
    // 显示自定义dialog、宽度为屏幕的百分之80
    fun showDialog(activity: Activity, dialogView: View): AlertDialog {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.setView(dialogView)
        val dialog: AlertDialog = builder.create()
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show()

        //设置dialog的宽度为当前手机屏幕宽度的80%
        val window: Window? = dialog.getWindow()

        val wm: WindowManager = activity.getWindowManager()
        val display: Display = wm.getDefaultDisplay()
        val attributes: WindowManager.LayoutParams = window!!.getAttributes()
        // On a display 1080 pixels wide this gives 864; toInt() drops any fraction.
        attributes.width = (display.getWidth() * 0.8).toInt()
        attributes.gravity = Gravity.CENTER

        window.setAttributes(attributes)
        return dialog
    }
}
