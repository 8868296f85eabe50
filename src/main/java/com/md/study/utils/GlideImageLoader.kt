/*
 * Hands banner images to GlideUtil; path must be a String, because any other type fails the cast.
 */
package com.md.study.utils

import android.content.Context
import android.widget.ImageView
import com.androidbigguy.easyandroid.banner.loader.ImageLoader

/**
 * @Description: 轮播图图片加载器，用glide加载图片地址
 */
class GlideImageLoader : ImageLoader() {

    override fun displayImage(context: Context, path: Any, imageView: ImageView) {
        GlideUtil.loadImage(context, path as String, imageView)
    }
}
