/*
 * Keeps an optional Google Photos configuration as JSON under a single key in private shared
 * preferences, looked up on every call. saveConfig serializes and stores it, getConfig parses it
 * back, and clearConfig deletes the key.
 */
package com.telmerel.android.data

import android.content.Context
import android.content.SharedPreferences
import com.telmerel.android.model.GooglePhotosConfig
import com.telmerel.android.util.Logger
import kotlinx.serialization.json.Json

class GooglePhotosConfigManager(private val context: Context) {
    private fun getStandardPrefs(): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    
    private val PREFS_NAME = "google_photos_config_prefs"
    private val KEY_CONFIG = "google_photos_config_json"

    private val json = Json {
        // Fields in the stored JSON that GooglePhotosConfig lacks are skipped instead of failing
        // the decode.
        ignoreUnknownKeys = true
    }

    fun clearConfig() {
        getStandardPrefs().edit().remove(KEY_CONFIG).apply()
    }

    fun getConfig(): GooglePhotosConfig? {
        // No stored key gives null. A parse failure is logged and gives null too.
        val string = getStandardPrefs().getString(KEY_CONFIG, null) ?: return null
        return try {
            json.decodeFromString(GooglePhotosConfig.serializer(), string)
        } catch (e: Exception) {
            Logger.e("GooglePhotosConfig", "Failed to decode config", e)
            null
        }
    }

    fun hasConfig(): Boolean {
        // This is true whenever the key is present, even if its JSON no longer decodes and
        // getConfig returns null.
        return getStandardPrefs().contains(KEY_CONFIG)
    }

    fun saveConfig(config: GooglePhotosConfig) {
        val string = json.encodeToString(GooglePhotosConfig.serializer(), config)
        getStandardPrefs().edit().putString(KEY_CONFIG, string).apply()
    }
}
