/*
 * Runs as a sticky foreground service that keeps AutoTransferTriggerService monitoring while the
 * app is in the background. onCreate builds the trigger service, gets the rule manager and
 * registers the low-importance notification channel. onStartCommand then promotes the service to
 * the foreground with an ongoing notification on that channel, starts monitoring and refreshes
 * rule schedules. On API 34 and above the foreground types come from granted permissions, and
 * onDestroy stops monitoring.
 */
package com.telmerel.android.transfer

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.util.Logger

/**
 * Foreground service that keeps the detection monitor alive when app is in background
 */
class BackgroundMonitoringService : Service() {
    
    /**
     * Both are set in onCreate, which the system runs before onStartCommand and onDestroy, so
     * those methods can use them directly.
     */
    private lateinit var triggerService: AutoTransferTriggerService
    private lateinit var ruleManager: AutoTransferRuleManager
    
    companion object {
        private const val TAG = "BackgroundMonitorSvc"
        private const val CHANNEL_ID = "background_monitoring_channel"
        private const val NOTIFICATION_ID = 1002
    }
    
    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null
    
    override fun onCreate() {
        super.onCreate()
        Logger.i(TAG, "Creating BackgroundMonitoringService")
        triggerService = AutoTransferTriggerService(this)
        ruleManager = AutoTransferRuleManager.getInstance(this)
        // The channel has to exist before onStartCommand posts its notification on CHANNEL_ID.
        createNotificationChannel()
    }
    
    override fun onDestroy() {
        Logger.i(TAG, "Destroying BackgroundMonitoringService")
        triggerService.stopMonitoring()
        super.onDestroy()
    }
    
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.i(TAG, "Starting BackgroundMonitoringService monitoring")
        val notification = createNotification()
        // On API 34 and above the service types are passed explicitly; older versions use the
        // two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            val types = getRequiredServiceTypes()
            Logger.d(TAG, "Starting foreground with types: $types")
            startForeground(NOTIFICATION_ID, notification, types)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        
        // Runs on every start command, including the restart after START_STICKY recreates the
        // service.
        triggerService.startMonitoring()
        // Also refresh schedules on start
        ruleManager.refreshSchedules()
        
        return START_STICKY
    }

    /**
     * Builds the foreground-type bit mask passed to startForeground; below API 34 it returns 0.
     */
    private fun getRequiredServiceTypes(): Int {
        var types = 0
        
        if (Build.VERSION.SDK_INT < 34) {
            return types
        }

        // Special use is always requested; location only when all its permissions are granted
        types = android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE

        val hasFineLocation = checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
        val hasCoarseLocation = checkSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
        val hasLocationPermission = hasFineLocation || hasCoarseLocation
                                    
        val hasLocationFgsPermission = checkSelfPermission("android.permission.FOREGROUND_SERVICE_LOCATION") == android.content.pm.PackageManager.PERMISSION_GRANTED

        // Either fine or coarse location is enough, but the foreground-location permission is also
        // required. For example, coarse location without FOREGROUND_SERVICE_LOCATION yields the
        // special-use type alone.
        if (hasLocationPermission && hasLocationFgsPermission) {
            types = types or android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION
        } else {
            Logger.w(TAG, "Location permissions NOT granted. Skipping location FGS type. (fine=$hasFineLocation, coarse=$hasCoarseLocation, fgs_loc=$hasLocationFgsPermission)")
        }
        
        return types
    }
    
    private fun createNotificationChannel() {
        val channel = NotificationChannel(
            CHANNEL_ID,
            "Background Monitoring",
            NotificationManager.IMPORTANCE_LOW
        ).apply {
            description = "Keeps auto-transfer monitoring active in the background"
        }
        
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        manager.createNotificationChannel(channel)
    }
    
    /**
     * Ongoing and low priority, matching the low-importance channel it is posted to.
     */
    private fun createNotification(): Notification = NotificationCompat.Builder(this, CHANNEL_ID)
        .setContentTitle("Auto-Transfer Monitoring")
        .setContentText("Watching for new photos and videos...")
        .setSmallIcon(android.R.drawable.ic_menu_upload)
        .setPriority(NotificationCompat.PRIORITY_LOW)
        .setOngoing(true)
        .build()
}
