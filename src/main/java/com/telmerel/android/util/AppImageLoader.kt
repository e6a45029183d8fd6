package com.telmerel.android.util

import android.content.Context
import android.net.Uri
import com.telmerel.android.coil.ContentUriThumbnailFetcher
import j8.j_2
import j8.k
import kotlin.io.FilesKt
import l8.u_2
import s8.e_2
import u.y0_2
import vc.f0_2
import vc.g0_2

/**
 * Coil 图片加载器单例
 * 配置自定义的 Fetcher 以加载 Uri 对应的缩略图
 */
object AppImageLoader {
    
    /**
     * Built on the first get() and reused after that; later calls ignore the context they pass.
     */
    private var instance: k? = null
    
    /**
     * 获取或创建 ImageLoader 实例
     * 使用单例模式确保整个 App 只有一个 ImageLoader 实例
     */
    fun get(context: Context): k {
        // The second null check inside the lock stops two threads that both saw null from each
        // building a loader.
        return instance ?: synchronized(this) {
            instance ?: buildImageLoader(context).also { instance = it }
        }
    }
    
    /**
     * 构建配置好的 ImageLoader
     */
    private fun buildImageLoader(context: Context): k {
        val builder = j_2(context)
        // 注册自定义的 Fetcher
        // 处理 content:// URI
        val fetcherFactories = ArrayList<Pair<ContentUriThumbnailFetcher.Factory, Class<Uri>>>()
        // The factory is paired with Uri so it handles requests whose data is a Uri.
        fetcherFactories.add(ContentUriThumbnailFetcher.Factory() to Uri::class.java)
        // 注册解码器
        val decoderFactories = ArrayList<u_2>()
        decoderFactories.add(u_2())
        builder.e = j8.b_2(
            y0_2.i(ArrayList()),
            y0_2.i(ArrayList()),
            y0_2.i(ArrayList()),
            y0_2.i(fetcherFactories),
            y0_2.i(decoderFactories)
        )
        // Both caches are built on first use, not while get() builds the loader.
        builder.c = lazy { buildMemoryCache(context) }
        builder.d = lazy { buildDiskCache(context) }
        // 复制默认请求选项，仅替换第 5 项
        val defaults = builder.b
        // Every argument is copied from the current defaults except the fifth, which becomes
        // x8.a_2(100).
        builder.b = u8.b_2(
            defaults.a,
            defaults.b,
            defaults.c,
            defaults.d,
            x8.a_2(100),
            defaults.f,
            defaults.g,
            defaults.h,
            defaults.i,
            defaults.j,
            defaults.k,
            defaults.l,
            defaults.m,
            defaults.n,
            defaults.o
        )
        return builder.a()
    }
    
    /**
     * 创建内存缓存
     */
    private fun buildMemoryCache(context: Context): e_2 {
        return s8.a_2(context)
            .apply {
                // 设置缓存大小比例
                b = 0.25
            }
            .a()
    }

    /**
     * 创建磁盘缓存
     */
    private fun buildDiskCache(context: Context): m8.b_2 {
        return m8.a_2()
            .apply {
                // The disk cache lives under the app's cacheDir, which the system may clear when
                // storage runs low.
                a = f0_2.b(g0_2.Companion, FilesKt.b(context.cacheDir))
                // 设置缓存大小
                c = 0.02
            }
            .a()
    }
}
