/*
 * Holds one lazily built video cache proxy that writes into the app cache's video-cache folder,
 * and empties that folder on request.
 */
package com.md.study.utils

import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer
import java.io.File

/**
 * @Description: 视频缓存代理管理
 */
object ProxyVideoCacheManager {

    private var sharedProxy: HttpProxyCacheServer? = null

    //获取缓存代理，播放器播放它给出的地址
    fun getProxy(context: Context): HttpProxyCacheServer {
        // The proxy is built on the first call and reused afterwards, so later callers' contexts
        // are ignored.
        return sharedProxy ?: HttpProxyCacheServer.Builder(context)
            .cacheDirectory(cacheDir(context))
            .build().also { sharedProxy = it }
    }

    //清除所有视频缓存
    fun clearAllCache(context: Context) {
        // Only the contents are deleted; the video-cache folder itself stays.
        cacheDir(context).listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun cacheDir(context: Context): File {
        return File(context.applicationContext.cacheDir, "video-cache")
    }
}
