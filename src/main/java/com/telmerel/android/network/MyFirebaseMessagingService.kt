/*
 * Turns incoming FCM messages into high-priority system notifications that open MainActivity when
 * tapped. onMessageReceived is the entry point, and only messages that carry a notification
 * payload reach showNotification; data-only messages are just logged. On each call,
 * showNotification registers the channel, builds a PendingIntent, and posts the notification.
 */
package com.telmerel.android.network

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.telmerel.android.MainActivity
import com.telmerel.android.util.Logger

/**
 * Firebase Cloud Messaging (FCM) service for handling push notifications.
 *
 * Shows incoming notification messages as high-priority system notifications.
 */
class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Create a high-priority notification from FCM data.
     */
    private fun showNotification(title: String?, message: String?) {
        Logger.i("FCM", "\uD83D\uDCE3 Attempting to show notification: $title - $message")
        
        val noti_manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        
        // Create high-importance channel
        val channel_id = "urgent_channel_v2"
        val channel = NotificationChannel(
            channel_id,
            "Urgent Notifications",
            NotificationManager.IMPORTANCE_HIGH
        ).apply {
            description = "Channel for high-priority Firebase notifications"
            enableLights(true)
            enableVibration(true)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            setBypassDnd(true) // Try to bypass silence/Do Not Disturb if possible
        }
        
        // Calling this on every notification is harmless, because creating a channel whose id
        // already exists does not reset its importance or any settings the user changed.
        noti_manager.createNotificationChannel(channel)
        Logger.i("FCM", "\u2705 Urgent Notification channel created/verified")

        val intent = Intent(this, MainActivity::class.java).apply {
            // Together these flags clear any existing task, so tapping always starts MainActivity
            // fresh in a new task.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        
        // Every notification uses request code 0, so they all share one PendingIntent;
        // FLAG_UPDATE_CURRENT replaces it, and FLAG_IMMUTABLE is required when targeting Android
        // 12 and later.
        val pending_intent = PendingIntent.getActivity(
            this, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val noti_builder = NotificationCompat.Builder(this, channel_id)
            .setSmallIcon(android.R.drawable.ic_dialog_info) 
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setAutoCancel(true)
            .setContentIntent(pending_intent)
            .setFullScreenIntent(pending_intent, true) // Try full screen intent
            
        try {
            // The id is the current time truncated to its low 32 bits, so separate notifications
            // usually get distinct ids and do not replace one another.
            noti_manager.notify(
                System.currentTimeMillis().toInt(),
                noti_builder.build()
            )
            Logger.i("FCM", "\u2705 Notification sent to system manager")
        } catch (e: Exception) {
            Logger.e("FCM", "\u274C Error showing notification: ${e.message}", e)
        }
    }

    /**
     * Only the notification part of the message is shown; any data payload is ignored here.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Logger.i("FCM", "From: ${remoteMessage.from}")

        // Handle notification
        remoteMessage.notification?.let {
            Logger.i("FCM", "Message Notification Body: ${it.body}")
            showNotification(it.title, it.body)
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token is only logged; it is not stored or sent anywhere.
        Logger.i("FCM", "\u2705 New FCM Token received")
    }
}
