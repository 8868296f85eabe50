/*
 * Wraps Glide requests in fixed option sets: placeholder and error drawables, crop shape, target
 * size and cache policy. The helpers load into an ImageView, preload, or fetch a file on a worker
 * thread. Nullable parameters are forced with !!, so a null context or ImageView throws before
 * Glide is reached. dip2px converts density-independent units to pixels.
 */
package com.md.study.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.md.study.R
import java.io.File

/**
 * @Description: glide辅助工具
 */

object GlideUtil {

    //加载图片
    fun loadImage(context: Context?, url: String?, imageView: ImageView?) {
        val requestOptions = RequestOptions().centerCrop()
            .placeholder(R.mipmap.zwimg) //占位图
            .error(R.mipmap.error) //错误图
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(context!!).load(url).apply(requestOptions)
            .into(imageView!!)
    }
    //使用skipMemoryCache()跳过内存缓存
    fun loadImageSkipMemoryCache(context: Context, url: String, imageView: ImageView) {
        // Both the memory and disk caches are bypassed, so every call fetches the image again.
        val options =
            RequestOptions().centerCrop().circleCrop().skipMemoryCache(true).diskCacheStrategy(
                DiskCacheStrategy.NONE
            )
        Glide.with(context).load(url).apply(options)
            .into(imageView)
    }
    //Glide.preload()：提前加载图片
    fun preloadImage(context: Context?, url: String?) {
        Glide.with(context!!).load(url).preload()
    }
   //Glide下载图片
    fun downloadImage(context: Context?, url: String?) {
        // submit().get() blocks until the file is ready, which is why it runs off the main thread.
        // The File is not kept, so the only effect is the fetch itself, and any exception is just
        // printed.
        Thread(Runnable {
            try {
                //通过Glide获取下载图片文件，downloadImage这步需要在子线程完成
                val futureTarget: FutureTarget<File> =
                    Glide.with(context!!).asFile().load(url).submit()
                futureTarget.get()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }).start()
    }
    //加载指定尺寸的图片
    fun loadImageSize(context: Context?, url: String?,imageView:ImageView?, width: Int, height: Int) {
        val requestOptions = RequestOptions().centerCrop()
            .placeholder(R.mipmap.zwimg) //占位图
            .error(R.mipmap.error) //错误图
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(context!!).load(url).apply(requestOptions)
            .into(imageView!!)
    }
    //只使用内存缓存，不缓存到硬盘
    fun loadImageSizekipMemoryCache(context: Context, url: String?,imageView:ImageView) {
        // Unlike the similarly named method above, memory caching stays on with
        // skipMemoryCache(false), and only disk caching is turned off.
        val options = RequestOptions().placeholder(R.mipmap.zwimg)
            .skipMemoryCache(false)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
        Glide.with(context).load(url).apply(options).into(imageView);
    }
    //加载圆形图片，加载失败时显示默认头像
    fun loadCircleImage(context: Context?, url: String?, imageView: ImageView?) {
        // The avatar drawable serves as both placeholder and error image, so a missing or failing
        // URL shows it.
        val options = RequestOptions().centerCrop().circleCrop().placeholder(R.mipmap.touxiang)
            .error(R.mipmap.touxiang)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        Glide.with(context!!).load(url).apply(options) .into(imageView!!)
    }
    private fun loadGif(context: Context, url: String?, imageView: ImageView) {
        val requestOptions = RequestOptions()
            .placeholder(R.mipmap.zwimg)
            .error(R.mipmap.error)
        Glide.with(context)
            .load(url)
            .apply(requestOptions)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any, target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable?,
                    model: Any,
                    target: Target<Drawable>,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    return false
                }
            })
            .into(imageView)
    }

    //dp转px
    fun dip2px(context: Context, dp: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10 dp gives
        // 27.5 + 0.5 = 28.
        return (dp * scale + 0.5f).toInt()
    }

}
