package com.telmerel.android.util

import android.content.Context
import android.net.Uri
import coil.ImageLoader
import coil.decode.BitmapFactoryDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.telmerel.android.coil.ContentUriThumbnailFetcher
import okio.Path.Companion.toOkioPath

/**
 * Coil 图片加载器单例
 * 配置自定义的 Fetcher 以加载 Uri 对应的缩略图
 */
object AppImageLoader {
    
    /**
     * Built on the first get() and reused after that; later calls ignore the context they pass.
     */
    @Volatile
    private var instance: ImageLoader? = null
    
    /**
     * 获取或创建 ImageLoader 实例
     * 使用单例模式确保整个 App 只有一个 ImageLoader 实例
     */
    fun get(context: Context): ImageLoader {
        // The second null check inside the lock stops two threads that both saw null from each
        // building a loader.
        return instance ?: synchronized(this) {
            instance ?: buildImageLoader(context).also { instance = it }
        }
    }
    
    /**
     * 构建配置好的 ImageLoader
     */
    private fun buildImageLoader(context: Context): ImageLoader {
        val builder = ImageLoader.Builder(context)
        builder.components {
            // 注册自定义的 Fetcher
            // 处理 content:// URI
            // The factory is paired with Uri so it handles requests whose data is a Uri.
            add(ContentUriThumbnailFetcher.Factory(), Uri::class.java)
            // 注册解码器
            add(BitmapFactoryDecoder.Factory())
        }
        // Both caches are built on first use, not while get() builds the loader.
        builder.memoryCache { buildMemoryCache(context) }
        builder.diskCache { buildDiskCache(context) }
        // 复制默认请求选项，仅替换第 5 项
        // Every default request option is kept except the transition, which becomes a
        // 100 ms crossfade.
        builder.crossfade(100)
        return builder.build()
    }
    
    /**
     * 创建内存缓存
     */
    private fun buildMemoryCache(context: Context): MemoryCache {
        return MemoryCache.Builder(context)
            .apply {
                // 设置缓存大小比例
                maxSizePercent(0.25)
            }
            .build()
    }

    /**
     * 创建磁盘缓存
     */
    private fun buildDiskCache(context: Context): DiskCache {
        return DiskCache.Builder()
            .apply {
                // The disk cache lives under the app's cacheDir, which the system may clear when
                // storage runs low.
                directory(context.cacheDir.resolve("image_cache").toOkioPath())
                // 设置缓存大小
                maxSizePercent(0.02)
            }
            .build()
    }
}
