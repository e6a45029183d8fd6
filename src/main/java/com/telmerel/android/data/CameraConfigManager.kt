/*
 * Persists the camera instant-transfer switch and its destination as one JSON string in private
 * shared preferences. getConfig decodes that string, saveConfig encodes and writes it, and
 * hasDestination reads through getConfig. getInstance hands out one shared instance built on the
 * application context.
 */
package com.telmerel.android.data

import android.content.Context
import android.content.SharedPreferences
import com.telmerel.android.util.Logger
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

class CameraConfigManager(context: Context) {
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * ignoreUnknownKeys lets stored JSON with extra fields still decode. encodeDefaults writes
     * default-valued fields out as well.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }

    @Serializable
    data class CameraConfig(
        val isInstantTransferEnabled: Boolean = false,
        val destination: AutoTransferDestinationConfig = AutoTransferDestinationConfig(
            type = AutoTransferDestinationType.COMPUTER
        )
    )

    fun getConfig(): CameraConfig {
        /**
         * With no stored string, the defaults apply: transfer off, with a computer destination.
         */
        val configJson = prefs.getString(KEY_CONFIG, null) ?: return CameraConfig()
        return try {
            json.decodeFromString(CameraConfig.serializer(), configJson)
        } catch (e: Exception) {
            Logger.e("CameraConfigManager", "Failed to decode camera config", e)
            CameraConfig()
        }
    }

    fun hasDestination(): Boolean {
        val config = getConfig()
        if (!config.isInstantTransferEnabled) return false
        return when (config.destination.type) {
            // A computer destination counts only once nsdServiceName is set. Any other type counts
            // as soon as transfer is enabled.
            AutoTransferDestinationType.COMPUTER -> config.destination.nsdServiceName != null
            else -> true
        }
    }

    fun saveConfig(config: CameraConfig) {
        val configJson = json.encodeToString(CameraConfig.serializer(), config)
        // apply() updates the in-memory preferences at once and writes to disk later, so an
        // immediate getConfig already sees the new value.
        prefs.edit().putString(KEY_CONFIG, configJson).apply()
        Logger.d("CameraConfigManager", "Saved camera config: enabled=${config.isInstantTransferEnabled}, dest=${config.destination.type}")
    }

    companion object {
        private const val PREFS_NAME = "camera_transfer_prefs"
        private const val KEY_CONFIG = "camera_config"

        @Volatile
        private var instance: CameraConfigManager? = null

        fun getInstance(context: Context): CameraConfigManager {
            // Double-checked locking: the volatile read skips the lock once the instance exists,
            // and the second check stops two threads from both constructing it.
            return instance ?: synchronized(this) {
                instance ?: CameraConfigManager(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
}
