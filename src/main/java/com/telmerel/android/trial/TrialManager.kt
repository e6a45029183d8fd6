/*
 * Tracks a time-limited trial for this device as a status string and an expiry time in epoch
 * milliseconds, kept in SharedPreferences and mirrored in two StateFlows. init must run first: it
 * opens storage, derives a hashed device key and checks the stored status against the clock.
 * startTrial and syncWithServer send that key to TrialApiClient on an IO coroutine. They pass each
 * reply they accept to updateLocalState, the only place that writes the flows and storage.
 * getRemainingDays reads the stored expiry directly rather than the flows.
 */
package com.telmerel.android.trial

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.telmerel.android.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.security.MessageDigest

object TrialManager {
    private const val TAG = "TrialManager"
    private const val PREFS_NAME = "app_trial_prefs"
    /**
     * Stays null until init runs; every reader uses ?. with defaults, and writes are skipped while
     * it is null.
     */
    private var prefs: SharedPreferences? = null
    private const val KEY_STATUS = "trial_status"
    private const val KEY_EXPIRES_AT = "trial_expires_at"

    private val _isTrialActive = MutableStateFlow(false)
    val isTrialActive: StateFlow<Boolean> = _isTrialActive.asStateFlow()

    private val _trialStatus = MutableStateFlow("available")
    val trialStatus: StateFlow<String> = _trialStatus.asStateFlow()

    /**
     * Set by init from the device's ANDROID_ID through hashString and passed as the device key to
     * both TrialApiClient calls.
     */
    private var deviceHash: String = ""

    @SuppressLint("HardwareIds")
    fun init(context: Context) {
        // Returns early once storage exists, so repeated calls keep the first storage, device hash
        // and restored state.
        if (prefs != null) return
        try {
            val masterKeyAlias =
                    MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()

            prefs =
                    EncryptedSharedPreferences.create(
                            context,
                            PREFS_NAME,
                            masterKeyAlias,
                            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
            Logger.i(TAG, "TrialManager initialized with encrypted storage")
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to initialize encrypted prefs, falling back to regular prefs", e)
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }

        // A missing ANDROID_ID is replaced by a fixed literal, so every such device hashes to the
        // same value.
        val androidId =
                Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
                        ?: "unknown_device"
        deviceHash = hashString(androidId)

        restoreLocalState()
    }

    private fun hashString(input: String): String {
        return try {
            val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray())
            bytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            input
        }
    }

    private fun restoreLocalState() {
        val savedStatus = prefs?.getString(KEY_STATUS, "available") ?: "available"
        val expiresAt = prefs?.getLong(KEY_EXPIRES_AT, 0L) ?: 0L
        val currentTime = System.currentTimeMillis()
        
        // Expiry is checked against the local clock without the network; an "active" record with
        // no stored expiry reads as 0 and so becomes "expired" at once.
        if (savedStatus == "active") {
            if (currentTime > expiresAt) {
                Logger.i(TAG, "Trial expired locally via offline check")
                updateLocalState("expired", expiresAt)
            } else {
                updateLocalState("active", expiresAt)
            }
        } else {
            updateLocalState(savedStatus, expiresAt)
        }
    }

    fun getRemainingDays(): Int {
        val expiresAt = prefs?.getLong(KEY_EXPIRES_AT, 0L) ?: 0L
        if (expiresAt == 0L) return 0
        
        val diff = expiresAt - System.currentTimeMillis()
        if (diff <= 0) return 0
        
        // Whole days are truncated and then one is added, so any partial day counts: 1.5 days left
        // (129,600,000 ms) gives 1 + 1 = 2, and 10 ms left gives 1.
        return (diff / (1000 * 60 * 60 * 24)).toInt() + 1
    }

    private fun updateLocalState(status: String, expiresAt: Long?) {
        _trialStatus.value = status
        _isTrialActive.value = (status == "active")
        // A null expiresAt leaves the stored expiry untouched; only the status is rewritten.
        prefs?.edit()?.apply {
            putString(KEY_STATUS, status)
            if (expiresAt != null) {
                putLong(KEY_EXPIRES_AT, expiresAt)
            }
        }?.apply()
    }

    fun startTrial(onResult: (Boolean) -> Unit) {
        // The request runs on IO, and the callback runs on Main; it reports true only for a
        // non-null reply whose status is exactly "active".
        CoroutineScope(Dispatchers.IO).launch {
            val response = TrialApiClient.startTrial(deviceHash)
            withContext(Dispatchers.Main) {
                if (response != null && response.status == "active") {
                    updateLocalState(response.status, response.expiresAt)
                    onResult(true)
                } else {
                    onResult(false)
                }
            }
        }
    }

    fun syncWithServer() {
        // Past "available", every non-null reply is applied, even one going back to "available"; a
        // null reply changes nothing.
        if (_trialStatus.value != "available") {
            // Already started or expired locally, just check status
            CoroutineScope(Dispatchers.IO).launch {
                val response = TrialApiClient.getStatus(deviceHash)
                if (response != null) {
                    val currentTime = System.currentTimeMillis()
                    val expiresAt = response.expiresAt ?: 0L
                    // A reply marked "active" whose expiry is already past, or missing and so read
                    // as 0, is stored as "expired" instead.
                    if (response.status == "active" && currentTime > expiresAt) {
                        updateLocalState("expired", expiresAt)
                    } else {
                        updateLocalState(response.status, response.expiresAt)
                    }
                }
            }
            return
        }

        // Local is "available", check whether the server has a trial state to restore
        CoroutineScope(Dispatchers.IO).launch {
            val response = TrialApiClient.getStatus(deviceHash)
            // From "available", only a server status other than "available" is applied, so a state
            // the server holds for this device hash replaces the local default.
            if (response != null && response.status != "available") {
                Logger.i(TAG, "Restored trial state from server: ${response.status}")
                
                val currentTime = System.currentTimeMillis()
                val expiresAt = response.expiresAt ?: 0L
                if (response.status == "active" && currentTime > expiresAt) {
                    updateLocalState("expired", expiresAt)
                } else {
                    // Otherwise take the server's state as is
                    updateLocalState(response.status, response.expiresAt)
                }
            }
        }
    }
}
