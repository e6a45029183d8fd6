/*
 * Holds the network sharing settings for the whole process: stored as JSON in private
 * SharedPreferences and mirrored in a StateFlow for observers. The one instance loads the stored
 * config once, at construction. saveConfig sets the flow first and then writes the JSON with
 * apply, so getConfig and configFlow show the change at once. The password sits under its own key
 * in the same file, apart from the JSON, and is read from storage on every call.
 */
package com.telmerel.android.data

import android.content.Context
import android.content.SharedPreferences
import com.telmerel.android.model.NetworkSharingConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class NetworkSharingConfigManager private constructor(private val context: Context) {
    companion object {
        @Volatile private var INSTANCE: NetworkSharingConfigManager? = null

        /**
         * Double-checked locking: the volatile field makes a published instance visible to every
         * thread. The second null check inside the lock stops two racing callers from each
         * building one. Only the application context is kept.
         */
        fun getInstance(context: Context): NetworkSharingConfigManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: NetworkSharingConfigManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }

    private val PREFS_NAME = "network_sharing_config_prefs"
    private val KEY_CONFIG = "network_sharing_config_json"
    private val KEY_PASSWORD = "network_sharing_password"
    private val json = Json { ignoreUnknownKeys = true }

    private fun getPrefs(): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    private val _configFlow = MutableStateFlow(NetworkSharingConfig())
    val configFlow: StateFlow<NetworkSharingConfig> = _configFlow.asStateFlow()

    init {
        loadConfig()
    }

    /**
     * Missing or undecodable JSON yields the default config instead of an error. Unknown keys are
     * ignored, so JSON with extra fields still decodes.
     */
    private fun loadConfig() {
        val jsonString = getPrefs().getString(KEY_CONFIG, null)
        val config = if (jsonString != null) {
            try {
                json.decodeFromString<NetworkSharingConfig>(jsonString)
            } catch (e: Exception) {
                NetworkSharingConfig()
            }
        } else {
            NetworkSharingConfig()
        }
        // A loaded config always starts with isServerRunning = false
        _configFlow.value = config.copy(isServerRunning = false)
    }

    fun getConfig(): NetworkSharingConfig {
        return _configFlow.value
    }

    fun getPassword(): String? {
        return getPrefs().getString(KEY_PASSWORD, null)
    }

    fun saveConfig(config: NetworkSharingConfig) {
        _configFlow.value = config
        val jsonString = json.encodeToString(config)
        getPrefs().edit().putString(KEY_CONFIG, jsonString).apply()
    }

    fun savePassword(password: String) {
        getPrefs().edit().putString(KEY_PASSWORD, password).apply()
    }
}
