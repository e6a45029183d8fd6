/*
 * Foreground service driven by intent actions. The start action posts an ongoing notification and
 * promotes the service to foreground. The stop action removes that notification and stops the
 * service. The channel is created in onCreate, which runs before onStartCommand, so the channel
 * exists before the notification is built. Binding is refused because onBind returns null.
 */
package com.telmerel.android.transfer

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.telmerel.android.R

class TransferService : Service() {

    companion object {
        const val CHANNEL_ID = "TransferServiceChannel"
        const val NOTIFICATION_ID = 1
        const val ACTION_START_FOREGROUND_SERVICE = "ACTION_START_FOREGROUND_SERVICE"
        const val ACTION_STOP_FOREGROUND_SERVICE = "ACTION_STOP_FOREGROUND_SERVICE"
    }

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START_FOREGROUND_SERVICE -> {
                startForegroundService()
            }
            ACTION_STOP_FOREGROUND_SERVICE -> {
                stopForegroundService()
            }
        }
        // A null or unknown action does nothing. START_NOT_STICKY means the system does not
        // recreate the service after killing it.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun createNotificationChannel() {
        val serviceChannel = NotificationChannel(
            CHANNEL_ID,
            "Transfer Service Channel",
            NotificationManager.IMPORTANCE_DEFAULT
        )
        val manager = getSystemService(NotificationManager::class.java)
        manager.createNotificationChannel(serviceChannel)
    }

    private fun startForegroundService() {
        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("PhotoSync Transfer")
            .setContentText("Transferring files...")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)

        val notification = builder.build()

        // The overload that takes a foreground service type exists only from Android 10, so older
        // versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10+
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    private fun stopForegroundService() {
        // STOP_FOREGROUND_REMOVE also dismisses the ongoing notification. stopSelf then ends the
        // service.
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
    }
}
