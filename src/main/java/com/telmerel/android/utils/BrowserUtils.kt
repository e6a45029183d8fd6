/*
 * Opens a URL in a Custom Tab and falls back to a plain ACTION_VIEW intent if launching the tab
 * throws. Failures are only logged, so the caller gets no result either way.
 */
package com.telmerel.android.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.telmerel.android.util.Logger
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

/**
 * 浏览器工具类
 * 提供统一的方式打开应用内浏览器或外部浏览器
 */
object BrowserUtils {
    /**
     * 使用应用内浏览器打开 URL
     * 优先使用 Chrome Custom Tabs，如果不可用则回退到外部浏览器
     * 
     * @param context Context
     * @param url 要打开的 URL
     */
    fun openInAppBrowser(context: Context, url: String?) {
        // A null or blank URL is logged and ignored, so Uri.parse is never reached with empty
        // input.
        if (url.isNullOrBlank()) {
            Logger.e("BrowserUtils", "Cannot open browser: URL is null or blank")
            return
        }
        
        // Any exception from building or starting the Custom Tab, such as no handling activity,
        // leads to the second attempt below.
        try {
            // 优先使用 Chrome Custom Tabs
            val customTabsIntent = CustomTabsIntent.Builder()
                .setShowTitle(true)
                .build()
                .also { it.intent.data = Uri.parse(url) }
            
            // 启动 Custom Tab
            ContextCompat.startActivity(context, customTabsIntent.intent, customTabsIntent.startAnimationBundle)
        } catch (e: Exception) {
            // 如果 Custom Tabs 不可用，回退到外部浏览器
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                // Launching from a non-Activity context without FLAG_ACTIVITY_NEW_TASK can throw
                // here; such an exception ends up in the catch below.
                context.startActivity(intent)
            } catch (e2: Exception) {
                Logger.e("BrowserUtils", "Failed to open browser: ${e2.message}")
            }
        }
    }
}
