package com.telmerel.android

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.FirebaseApp
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.network.SFTPManager
import com.telmerel.android.util.Logger

/**
 * Custom Application class for TelmeRel.
 */
class PhotoSyncApplication : Application() {
    private fun createNotificationChannels() {
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // This runs on every start, so "default_channel" never persists and only the urgent
        // channel is left.
        notificationManager.deleteNotificationChannel("default_channel")

        // The app cannot change importance and similar settings once a channel exists, so
        // different settings need a different id.
        val channel = NotificationChannel(
            "urgent_channel_v2",
            "Urgent Notifications",
            NotificationManager.IMPORTANCE_HIGH // 🔴 Disturbing / Pop-up
        ).apply {
            description = "Channel for high-priority Firebase notifications"
            enableLights(true)
            enableVibration(true)
            // shows on lock screen
            setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC)
            // allow it to ring even in Do Not Disturb
            setBypassDnd(true)
        }

        // This is safe to call on each start. For an existing id it only updates the name and
        // description.
        notificationManager.createNotificationChannel(channel)
        Logger.i("PhotoSyncApplication", "✅ Urgent Notification channel registered on startup")
    }

    override fun onCreate() {
        super.onCreate()

        // Initialize our logger at the very start
        Logger.init(this)
        SFTPManager.knownHostsFile = java.io.File(filesDir, "sftp_known_hosts")

        // Create the urgent notification channel for Firebase
        createNotificationChannels()

        // Initialize Firebase and Crashlytics
        try {
            FirebaseApp.initializeApp(this)
            Logger.i("PhotoSyncApplication", "✅ Firebase initialized")
            
            // Tag Crashlytics reports with the persistent device ID
            val deviceIdentifier = com.telmerel.android.utils.DeviceIdentifier(this)
            // Any failure in this block leaves Crashlytics without a user ID. Billing still
            // initializes below.
            val uuid = deviceIdentifier.getPersistentDeviceUUID()
            com.telmerel.android.transfer.CrashlyticsHelper.setUserId(uuid)
            Logger.i("PhotoSyncApplication", "🚀 Crashlytics User ID set: $uuid")
        } catch (e: Exception) {
            Logger.e("PhotoSyncApplication", "❌ Failed to initialize Firebase: ${e.message}")
        }

        // Initialize BillingManager
        BillingManager.initialize(this)
    }
}
