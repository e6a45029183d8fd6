/*
 * Keeps each service's trial start instant in preferences and judges the trial by its age in whole
 * days against the seven-day limit. init must run first; until then, writes are dropped and reads
 * report no trial. startTrial writes the instant, and the query methods read it back and compare
 * it with the current clock.
 */
package com.telmerel.android.trial

import android.content.Context
import android.content.SharedPreferences
import com.telmerel.android.util.Logger
import androidx.security.crypto.MasterKey
import java.time.Instant
import java.time.temporal.ChronoUnit
import androidx.security.crypto.EncryptedSharedPreferences

/**
 * CloudTrialManager - Per-Service 7-Day Free Trial
 *
 * Each cloud service (Google Drive, Google Photos) gets its own independent
 * 7-day free trial, tracked by the instant at which its trial was started.
 */
object CloudTrialManager {
    private const val TAG = "CloudTrialManager"
    private const val PREFS_NAME = "cloud_trial_prefs"
    private const val TRIAL_DURATION_DAYS = 7L

    private var prefs: SharedPreferences? = null

    fun init(context: Context) {
        // Later calls keep the first store, so repeated init calls do nothing.
        if (prefs != null) return
        try {
            val masterKeyBuilder = MasterKey.Builder(context)
            masterKeyBuilder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            val masterKey = masterKeyBuilder.build()

            prefs =
                EncryptedSharedPreferences.create(
                    context, PREFS_NAME, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            Logger.i(TAG, "CloudTrialManager initialized with encrypted storage")
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to initialize encrypted prefs, falling back to regular prefs", e)
            // Any exception while building the master key or the encrypted store falls back to
            // plain private preferences under the same file name.
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }
    }

    fun startTrial(service: CloudService) {
        val nowStr = Instant.now().toString()
        // The instant is stored as ISO-8601 text from Instant.toString, and a second call
        // overwrites the earlier start.
        prefs?.edit()?.putString(service.key, nowStr)?.apply()
        Logger.i(TAG, "🎉 Started trial for ${service.key} at $nowStr")
    }

    fun isTrialActive(service: CloudService): Boolean {
        val startDateStr = prefs?.getString(service.key, null) ?: return false

        return try {
            val startDate = Instant.parse(startDateStr)
            // DAYS.between counts whole elapsed days and truncates. A trial started 6 days 23
            // hours ago gives 6 and is still active; one started exactly 7 days ago gives 7 and
            // has expired.
            val daysSinceStart = ChronoUnit.DAYS.between(startDate, Instant.now())
            daysSinceStart < TRIAL_DURATION_DAYS
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to parse trial start date", e)
            false
        }
    }

    /**
     * This stays true once any start instant is stored, even after the trial has expired.
     */
    fun hasTrialStarted(service: CloudService): Boolean = prefs?.getString(service.key, null) != null

    fun trialDaysRemaining(service: CloudService): Int {
        val startDateStr =
            prefs?.getString(
                service.key,
                null
            ) ?: return 0

        return try {
            val startDate = Instant.parse(startDateStr)
            val daysSinceStart = ChronoUnit.DAYS.between(startDate, Instant.now())
            val daysLeft = TRIAL_DURATION_DAYS - daysSinceStart
            // A trial started 2.5 days ago gives between = 2, so 7 - 2 = 5 days remain. After 9
            // days, 7 - 9 = -2 is clamped to 0.
            maxOf(0, daysLeft.toInt())
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to calculate remaining days", e)
            0
        }
    }

    fun canAccessService(
        service: CloudService,
        isPremium: Boolean
    ): Boolean {
        // Premium skips the stored trial entirely; otherwise access follows isTrialActive.
        if (isPremium) return true
        return isTrialActive(service)
    }
}
