/*
 * Stores an optional Google Drive configuration as a JSON string under one key in private shared
 * preferences, fetched afresh on each call. saveConfig encodes and writes it, getConfig decodes
 * it, and clearConfig removes the key.
 */
package com.telmerel.android.data

import android.content.Context
import android.content.SharedPreferences
import com.telmerel.android.model.GoogleDriveConfig
import com.telmerel.android.util.Logger
import kotlinx.serialization.json.Json

class GoogleDriveConfigManager(private val context: Context) {
    private fun getStandardPrefs(): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    
    private val PREFS_NAME = "google_drive_config_prefs"
    private val KEY_CONFIG = "google_drive_config_json"

    private val json = Json {
        ignoreUnknownKeys = true
    }

    fun clearConfig() {
        getStandardPrefs().edit().remove(KEY_CONFIG).apply()
    }

    fun getConfig(): GoogleDriveConfig? {
        // A missing key means no config. A stored string that fails to decode is logged and also
        // yields null.
        val string = getStandardPrefs().getString(KEY_CONFIG, null) ?: return null
        return try {
            json.decodeFromString(GoogleDriveConfig.serializer(), string)
        } catch (e: Exception) {
            Logger.e("GoogleDriveConfig", "Failed to decode config", e)
            null
        }
    }

    fun hasConfig(): Boolean {
        // This checks only that the key exists, so it can be true while getConfig returns null for
        // undecodable JSON.
        return getStandardPrefs().contains(KEY_CONFIG)
    }

    fun saveConfig(config: GoogleDriveConfig) {
        val string = json.encodeToString(GoogleDriveConfig.serializer(), config)
        getStandardPrefs().edit().putString(KEY_CONFIG, string).apply()
    }
}
