package com.telmerel.android.autotransfer

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.work.Configuration
import androidx.work.WorkManager
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.testing.ComposeHarness
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The app's context for the auto-transfer tests. */
internal fun autoTransferTestContext(): Context = RuntimeEnvironment.getApplication().also {
    // Android starts WorkManager from the app's startup provider, which Robolectric does not run.
    if (!WorkManager.isInitialized()) WorkManager.initialize(it, Configuration.Builder().build())
    // Start the access flow's collector now: a start posted to the main looper near the end of
    // an earlier test is dropped by Robolectric's looper reset, and the flow would then stay false.
    AppAccessManager.hasPremiumAccess
    shadowOf(Looper.getMainLooper()).idle()
}

/** The active network is Wi-Fi, with internet. */
internal fun Context.joinWifi() {
    val cm = getSystemService(ConnectivityManager::class.java)
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    })
}

/** The battery state a sticky ACTION_BATTERY_CHANGED reports. */
internal fun Context.reportBattery(level: Int, charging: Boolean) {
    sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_STATUS, if (charging) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING))
}

/**
 * Ends what a test composed. The managers are process-wide, so a screen left composed would go on
 * collecting them into the next test, whose looper reset can drop the UI dispatcher's turn.
 */
internal fun ComposeHarness.dispose() {
    (activity as ComponentActivity).setContent {}
    settle()
}
