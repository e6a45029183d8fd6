/*
 * Sends app analytics events to Firebase through one process-wide instance. Every public log
 * method builds a Bundle and passes it to logEvent. logEvent adds the "aos_" prefix to the event
 * name and sets a "user_type" parameter from the billing premium flag at that moment. When the
 * instance is first created, it also records the app version and user type as user properties.
 */
package com.telmerel.android.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.util.Logger

/**
 * Firebase Analytics 助手类
 * 提供统一的埋点接口，自动添加 aos_ 前缀和用户类型属性
 */
class AnalyticsHelper private constructor(context: Context) {
    /**
     * Declared before the init block, so it is already assigned when init calls setAppVersion;
     * property initializers and init blocks run in declaration order.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    companion object {
        @Volatile
        private var instance: AnalyticsHelper? = null

        fun getInstance(context: Context): AnalyticsHelper {
            return instance ?: synchronized(this) {
                // Double-checked locking: only the first caller builds the instance. The
                // application context is stored, so a passed-in Activity is not kept alive by the
                // singleton.
                instance ?: AnalyticsHelper(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * Runs once per process, because the constructor is private and only reached through
     * getInstance.
     */
    init {
        // 设置应用版本
        setAppVersion("1.0.4")
    }

    /**
     * 获取用户类型
     */
    private fun getUserType(): String {
        // Read on every call, so each event reflects the premium state at the moment it is logged.
        return if (BillingManager.isPremium.value) "premium" else "free"
    }

    /**
     * 向参数中添加用户类型属性
     */
    private fun addUserTypeToBundle(bundle: Bundle): Bundle {
        // Overwrites any "user_type" entry the caller already put in the bundle.
        bundle.putString("user_type", getUserType())
        return bundle
    }

    /**
     * 记录事件，自动添加 aos_ 前缀和用户类型属性
     * @param name 事件名称（不带 aos_ 前缀）
     * @param params 事件参数
     */
    private fun logEvent(name: String, params: Bundle? = null) {
        val eventName = "aos_$name"
        // A caller-supplied bundle is changed in place by the next step; a null bundle is replaced
        // with a new empty one.
        val eventParams = params ?: Bundle()

        // 添加用户类型属性
        addUserTypeToBundle(eventParams)

        // 记录事件
        firebaseAnalytics.logEvent(eventName, eventParams)

        Logger.d(
            "Analytics",
            "Logged: $eventName" +
                " - user_type=${getUserType()}" +
                " params=$eventParams"
        )
    }

    // ==================== 菜单点击事件 ====================

    fun logMenuClick(menuName: String, menuCategory: String = "") {
        val params = Bundle().apply {
            if (menuCategory.isNotEmpty()) {
                putString("menu_category", menuCategory)
            }
        }
        // The menu name itself becomes the event name; for example, "settings" is logged as
        // "aos_settings".
        logEvent(menuName, params)
    }

    // ==================== 传输相关事件 ====================

    fun logTransferStart(destination: String, type: String, count: Int) {
        val params = Bundle().apply {
            putString("destination", destination)
            putString("type", type)
        }
        logEvent("transfer_start", params)
    }

    fun logTransferComplete(destination: String, count: Int, durationSec: Long, success: Boolean) {
        val params = Bundle().apply {
            putString("destination", destination)
            putString("status", if (success) "success" else "failed")
        }
        logEvent("transfer_complete", params)
    }

    // ==================== 功能事件 ====================

    fun logTextSent(destination: String) {
        val params = Bundle().apply {
            putString("destination", destination)
        }
        logEvent("text_msg_sent", params)
    }

    fun logNetworkSharingToggle(enabled: Boolean) {
        val params = Bundle().apply {
            putBoolean("enabled", enabled)
        }
        logEvent("network_sharing_toggle", params)
    }

    fun logAccountLinked(provider: String) {
        val params = Bundle().apply {
            putString("provider", provider)
        }
        logEvent("account_linked", params)
    }

    fun logAutoTransferToggle(enabled: Boolean) {
        val params = Bundle().apply {
            putBoolean("enabled", enabled)
        }
        logEvent("auto_transfer_toggle", params)
    }

    // ==================== 投屏相关事件 ====================

    fun logCastingStart(deviceName: String, mediaType: String) {
        val params = Bundle().apply {
            putString("device_name", deviceName)
            putString("media_type", mediaType)
        }
        logEvent("casting_start", params)
    }

    fun logCastingResult(deviceName: String, success: Boolean, error: String? = null) {
        val params = Bundle().apply {
            putString("device_name", deviceName)
            putString("status", if (success) "success" else "failed")
            // The "error" key is added only when an error text is given, so successful results
            // normally carry just the device name and status.
            if (error != null) {
                putString("error", error)
            }
        }
        logEvent("casting_result", params)
    }

    fun logCastingDebugInfo(ip: String, mediaUrl: String) {
        val params = Bundle().apply {
            putString("local_ip", ip)
            putString("media_url", mediaUrl)
        }
        logEvent("casting_debug", params)
    }

    // ==================== DLNA 相关事件 ====================

    fun logDLNADeviceDiscovered(deviceName: String, location: String) {
        val params = Bundle().apply {
            putString("device_name", deviceName)
            putString("location", location)
        }
        logEvent("dlna_device_discovered", params)
    }

    // ==================== Paywall 事件 ====================

    fun logPaywallShow() {
        logEvent("paywall_show")
    }

    fun logPaywallUpgradeClick(productId: String?) {
        val params = Bundle().apply {
            // A null product id is sent as the literal "unknown", so the parameter is always
            // present.
            putString("product_id", productId ?: "unknown")
        }
        logEvent("paywall_upgrade_click", params)
    }

    /**
     * 设置用户属性
     */
    fun setAppVersion(version: String) {
        firebaseAnalytics.setUserProperty("app_version", version)
        // The user_type property is captured only when this method runs, so a later change in
        // premium status is not reflected until setAppVersion is called again.
        firebaseAnalytics.setUserProperty("user_type", getUserType())

        Logger.d(
            "Analytics",
            "User property set: app_version=$version, user_type=${getUserType()}"
        )
    }
}
