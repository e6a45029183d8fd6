/*
 * Creates and stores the identity this device presents to others. The identity has three parts: a
 * manufacturer-model name with an optional user-chosen model, an "Android_" service name built
 * from it, and a random UUID that is generated once and kept. All persisted values live in one
 * private SharedPreferences file, which is opened lazily on first use. Writes use apply(), so they
 * return before the data reaches disk.
 */
package com.telmerel.android.utils

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.provider.Settings
import com.telmerel.android.R
import com.telmerel.android.util.Logger
import java.util.UUID
import kotlin.jvm.JvmStatic

/**
 * 设备标识符工具类
 * 用于生成唯一标识符（UUID）和设备名称，并持久化保存
 */
class DeviceIdentifier(private val context: Context) {

    companion object {
        private const val TAG = "DeviceIdentifier"
        private const val PREFS_NAME = "com.telmerel.android.device_id"

        @JvmStatic
        fun getDisplayName(context: Context): String {
            // Creates a fresh instance on each call; the preferences file is opened through that
            // instance's lazy property.
            return DeviceIdentifier(context).getDisplayName()
        }

        private const val KEY_CUSTOM_MODEL_NAME = "custom_model_name"
        private const val KEY_DEVICE_UUID = "persistent_device_uuid"
        private const val KEY_DEVICE_NAME = "persistent_device_name"
    }

    /**
     * Opened on first access, so building a DeviceIdentifier does no I/O until a preference is
     * read or written.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 获取服务名称 (Service Name)
     * 格式：Android_Manufacturer-Model
     */
    fun getServiceName(): String {
        val cleanModelName = getDeviceModelName()

        // With manufacturer "Maker" and model "M1", this returns "Android_Maker-M1".
        return "Android_$cleanModelName"
    }

    /**
     * 获取清理后的设备名称（与服务名称相同）
     */
    fun getSanitizedDeviceName(): String {
        return getServiceName()
    }

    /**
     * 自定义型号名称 (Custom Model Name)
     */
    fun getCustomModelName(): String? {
        // Returns null when the key is unset, including after setCustomModelName is called with a
        // blank name.
        return sharedPreferences.getString(KEY_CUSTOM_MODEL_NAME, null)
    }

    /**
     * 获取当前设备的型号名称（不带平台前缀）
     * 主要用于 UI 展示
     */
    fun getDeviceModelName(): String {
        // A custom name replaces only the model part; the manufacturer is always prefixed, so
        // "Studio" becomes "Maker-Studio".
        val modelName = getCustomModelName() ?: Build.MODEL
        return "${Build.MANUFACTURER}-$modelName"
    }

    fun getDisplayName(): String {
        return getDeviceModelName()
    }

    /**
     * 去除名称中的平台前缀
     * 例如: "iOS_iPhone" -> "iPhone"
     */
    fun stripPlatformPrefix(name: String): String {
        val prefixes = listOf("Android_", "iOS_", "Mac_", "Win_")
        // Only the first matching prefix is removed, and only once, and matching is
        // case-sensitive; "Android_iOS_x" becomes "iOS_x".
        for (prefix in prefixes) {
            if (name.startsWith(prefix)) {
                return name.substring(prefix.length)
            }
        }
        return name
    }

    /**
     * 生成或获取持久化 UUID
     *
     * 工作流程：
     * 1. 从 SharedPreferences 读取保存的 UUID
     * 2. 如果不存在，生成新的随机 UUID 并保存
     *
     * @return 字符串形式的 UUID（带连字符）
     */
    fun getPersistentDeviceUUID(): String {
        // 1. 尝试从 SharedPreferences 读取
        val savedUUID = sharedPreferences.getString(KEY_DEVICE_UUID, null)

        // Once stored, the same UUID is returned on every call until clearDeviceUUID removes it.
        if (savedUUID != null) {
            Logger.d(TAG, "🔑 从 SharedPreferences 读取 UUID: $savedUUID")
            return savedUUID
        }

        val newUUID = UUID.randomUUID().toString()

        // 保存 UUID 和设备名称
        try {
            sharedPreferences.edit().apply {
                putString(KEY_DEVICE_UUID, newUUID)
                putString(KEY_DEVICE_NAME, getDeviceModelName())
                // apply() writes to disk asynchronously, so a failed disk write does not reach
                // this catch.
                apply()
            }
            Logger.i(TAG, "🆕 生成新的持久化 UUID: $newUUID")
        } catch (e: Exception) {
            Logger.e(TAG, "⚠️ 保存 UUID 失败: ${e.message}")
            // 即使保存失败，仍然返回新的 UUID
        }

        // If saving failed, the next call finds no stored UUID and returns a different one.
        return newUUID
    }

    /**
     * 获取设备信息摘要（用于调试和日志）
     *
     * @return 包含关键设备信息的格式化字符串
     */
    fun getDeviceInfo(): String {
        return """
            设备型号: ${getDeviceModelName()}
            系统版本: ${Build.VERSION.SDK_INT}
            服务名称: ${getServiceName()}
            设备 ID: ${Build.ID}
            Android ID: $androidId
        """.trimIndent()
    }

    /**
     * 获取设备的可用容量
     * @return 格式化后的可用空间文本
     */
    fun getFreeDiskSpace(): String {
        return try {
            val path = android.os.Environment.getDataDirectory()
            val stat = android.os.StatFs(path.path)
            val blockSize = stat.blockSizeLong
            val availableBlocks = stat.availableBlocksLong
            // Free space is available blocks times block size on the data partition; for example,
            // 1,000 blocks of 4,096 bytes give 4,096,000 bytes.
            val availableBytes = blockSize * availableBlocks

            val formattedSize = android.text.format.Formatter.formatFileSize(context, availableBytes)

            // 从资源中获取本地化字符串
            context.getString(R.string.settings_free_space, formattedSize)
        } catch (e: Exception) {
            // On failure, an empty string is returned instead of an error, so callers should be
            // ready to show nothing.
            Logger.e(TAG, "Failed to get free disk space: ${e.message}")
            ""
        }
    }


    /**
     * 清除持久化 UUID
     */
    fun clearDeviceUUID() {
        // After clearing, the next getPersistentDeviceUUID call generates and stores a new random
        // UUID.
        try {
            sharedPreferences.edit().apply {
                remove(KEY_DEVICE_UUID)
                remove(KEY_DEVICE_NAME)
                apply()
            }
            Logger.w(TAG, "🗑️ 已清除持久化 UUID")
        } catch (e: Exception) {
            Logger.e(TAG, "清除 UUID 失败: ${e.message}")
        }
    }

    /**
     * 设置自定义型号名称
     *
     * @param name 新的型号名称（如果为 null 或空，则恢复默认）
     */
    fun setCustomModelName(name: String?) {
        try {
            sharedPreferences.edit().apply {
                // A blank name removes the key and restores the Build.MODEL fallback; any other
                // name is stored with surrounding whitespace trimmed.
                if (name.isNullOrBlank()) {
                    remove(KEY_CUSTOM_MODEL_NAME)
                } else {
                    putString(KEY_CUSTOM_MODEL_NAME, name.trim())
                }
                apply()
            }
            // Logs the name as passed in, before trimming, and also logs null or blank values that
            // caused a removal.
            Logger.i(TAG, "🆕 自定义型号名称已更新: $name")
        } catch (e: Exception) {
            Logger.e(TAG, "⚠️ 保存自定义型号名称失败: ${e.message}")
        }
    }

    /**
     * 获取设备的 Android ID，读取失败时返回 "UNKNOWN"
     */
    private val androidId: String
        get() {
            return try {
                // Both a null result and an exception give the literal "UNKNOWN".
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "UNKNOWN"
            } catch (e: Exception) {
                "UNKNOWN"
            }
        }
}
