/*
 * Stores an SFTP connection config as JSON in plain private SharedPreferences and keeps its
 * password apart, in EncryptedSharedPreferences. Every password access builds a new master key and
 * encrypted preferences handle. saveConfig and clearConfig change both stores, each with its own
 * apply, so the two writes are independent. hasConfig checks only the JSON key.
 */
package com.telmerel.android.data

import android.content.Context
import android.content.SharedPreferences
import com.telmerel.android.model.SFTPConfig
import com.telmerel.android.util.Logger
import androidx.security.crypto.MasterKey
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import androidx.security.crypto.EncryptedSharedPreferences

class SFTPConfigManager(private val context: Context) {
    private val PREFS_NAME = "sftp_config_prefs"
    private val KEY_CONFIG = "sftp_config_json"
    private val KEY_PASSWORD = "sftp_password"
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * AES256_SIV encrypts key names deterministically, so the same key name can be found again.
     * AES256_GCM encrypts the values. MasterKey keeps its key in the Android Keystore.
     */
    private fun getEncryptedPrefs(): SharedPreferences {
        val keyBuilder = MasterKey.Builder(context)
        keyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        val masterKey = keyBuilder.build()
        return EncryptedSharedPreferences.create(
            context, "secure_sftp_prefs", masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    private fun getStandardPrefs(): SharedPreferences {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun getConfig(): SFTPConfig? {
        // Returns null both when nothing is stored and when the stored JSON fails to decode. A
        // decode failure is logged, and unknown JSON keys are ignored.
        val jsonString = getStandardPrefs().getString(KEY_CONFIG, null) ?: return null
        return try {
            json.decodeFromString<SFTPConfig>(jsonString)
        } catch (e: Exception) {
            Logger.e("SFTPConfig", "Failed to decode config", e)
            null
        }
    }

    fun getPassword(): String? {
        return getEncryptedPrefs().getString(KEY_PASSWORD, null)
    }

    fun hasConfig(): Boolean {
        return getStandardPrefs().contains(KEY_CONFIG)
    }

    fun saveConfig(config: SFTPConfig, password: String) {
        val jsonString = json.encodeToString(config)
        getStandardPrefs().edit().putString(KEY_CONFIG, jsonString).apply()
        getEncryptedPrefs().edit().putString(KEY_PASSWORD, password).apply()
    }

    fun clearConfig() {
        getStandardPrefs().edit().remove(KEY_CONFIG).apply()
        getEncryptedPrefs().edit().remove(KEY_PASSWORD).apply()
    }
}
