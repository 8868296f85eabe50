/*
 * Lets the picker library load its images with Glide: each uri goes into the given view and is
 * scaled with fitCenter, so the whole image fits inside the view.
 */
package com.md.study.utils

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.androidbigguy.easyandroid.matisse.engine.ImageEngine
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * @Description: 图片选择器的Glide加载引擎
 */
class Glide4Engine : ImageEngine {

    //加载选择器中的图片
    override fun loadImage(context: Context, imageView: ImageView, uri: Uri) {
        Glide.with(context).load(uri).apply(RequestOptions().fitCenter()).into(imageView)
    }
}
