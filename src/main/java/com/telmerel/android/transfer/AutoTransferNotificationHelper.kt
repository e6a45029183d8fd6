/*
 * Posts auto-transfer notifications on a single low-importance channel that is created when the
 * helper is built. Progress uses one id and is updated in place, while the result goes under a
 * second id. showSuccessNotification removes the progress notification before posting the result,
 * and cancelProgress only removes it.
 */
package com.telmerel.android.transfer

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Progress and result notifications of auto-transfer runs (AutoTransferExecutor).
 */
@SuppressLint("MissingPermission")
class AutoTransferNotificationHelper(private val context: Context) {

    private val manager = NotificationManagerCompat.from(context)

    init {
        // The channel is created on every construction; posting to a channel that already exists
        // under the same id is allowed, so each new helper can repeat this.
        val channel = NotificationChannel(CHANNEL_ID, "Auto Transfer", NotificationManager.IMPORTANCE_LOW)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(channel)
    }

    /** A total of 0 shows an indeterminate bar. */
    fun showProgressNotification(current: Int, total: Int, text: String) {
        // Posts nothing while notifications are disabled for the app.
        if (!manager.areNotificationsEnabled()) return
        // The same PROGRESS_ID is used on every call, so updates replace one notification, and
        // setOnlyAlertOnce keeps the updates from alerting again. For example, (3, 10) shows a bar
        // at 30 percent.
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_upload)
            .setContentTitle("Auto Transfer")
            .setContentText(text)
            .setProgress(total, current, total == 0)
            .setOnlyAlertOnce(true)
            .build()
        manager.notify(PROGRESS_ID, notification)
    }

    fun showSuccessNotification(count: Int) {
        // The progress notification is cancelled before the enabled check, so it goes away even
        // when no result can be shown.
        manager.cancel(PROGRESS_ID)
        if (!manager.areNotificationsEnabled()) return
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_upload_done)
            .setContentTitle("Auto Transfer")
            .setContentText("$count items transferred")
            .setAutoCancel(true)
            .build()
        manager.notify(RESULT_ID, notification)
    }

    fun cancelProgress() {
        manager.cancel(PROGRESS_ID)
    }

    companion object {
        private const val CHANNEL_ID = "auto_transfer_channel"
        private const val PROGRESS_ID = 1003
        private const val RESULT_ID = 1004
    }
}
