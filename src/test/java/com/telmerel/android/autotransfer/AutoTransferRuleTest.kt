package com.telmerel.android.autotransfer

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.NetworkType
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.telmerel.android.data.AutoTransferDestinationConfig
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferHistoryManager
import com.telmerel.android.data.AutoTransferRule
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.transfer.AutoTransferExecutor
import com.telmerel.android.transfer.TestDevice
import com.telmerel.android.transfer.AutoTransferTriggerService
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.TransferResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class AutoTransferRuleTest {
    // Android starts WorkManager from the app's startup provider, which Robolectric does not run.
    private val context: Context = RuntimeEnvironment.getApplication().also {
        if (!WorkManager.isInitialized()) WorkManager.initialize(it, Configuration.Builder().build())
        // Start the access flow's collector now: a start posted to the main looper near the end of
        // an earlier test is dropped by Robolectric's looper reset, and the flow would then stay false.
        com.telmerel.android.billing.AppAccessManager.hasPremiumAccess
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
    }
    private val manager = AutoTransferRuleManager.getInstance(context)

    // The managers are process singletons: start each test from an empty store.
    @Before
    fun clear() {
        manager.deleteRule()
        AutoTransferHistoryManager.getInstance(context).clearHistory()
    }

    private fun work(name: String): WorkInfo? =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().lastOrNull()

    private fun rule() = AutoTransferRule(
        name = "Backup",
        isEnabled = false,
        destination = AutoTransferDestinationConfig(AutoTransferDestinationType.COMPUTER, nsdServiceName = "Desk PC")
    )

    @Test
    fun enablingSchedulesBothWorkersAndDisablingOrDeletingCancelsThem() {
        manager.saveRule(rule())
        assertEquals(false, manager.getRule()!!.isEnabled)

        manager.updateEnabled(true)
        val periodic = work("auto_transfer_worker")!!
        assertEquals(WorkInfo.State.ENQUEUED, periodic.state)
        assertEquals(NetworkType.UNMETERED, periodic.constraints.requiredNetworkType)
        assertTrue(periodic.constraints.requiresCharging())
        assertTrue(periodic.constraints.requiresBatteryNotLow())
        val trigger = work("media_trigger_worker")!!
        assertEquals(WorkInfo.State.ENQUEUED, trigger.state)
        assertEquals(3, trigger.constraints.contentUriTriggers.size)

        manager.updateEnabled(false)
        assertEquals(WorkInfo.State.CANCELLED, work("auto_transfer_worker")!!.state)
        assertEquals(WorkInfo.State.CANCELLED, work("media_trigger_worker")!!.state)

        manager.updateEnabled(true)
        manager.deleteRule()
        assertNull(manager.getRule())
        assertEquals(WorkInfo.State.CANCELLED, work("auto_transfer_worker")!!.state)
        assertEquals(WorkInfo.State.CANCELLED, work("media_trigger_worker")!!.state)
    }

    @Test
    fun appOpenStartsARunOnlyForAPaidUserWhenTheConditionsAreMet() {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        })
        context.sendStickyBroadcast(android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
            .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 20).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
            .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_CHARGING))
        manager.saveRule(rule().copy(isEnabled = true))
        val service = AutoTransferTriggerService(context, true).also { it.startMonitoring() }
        fun immediate() = work("auto_transfer_worker_immediate")

        service.onAppOpened()
        assertNull("unpaid", immediate())

        com.telmerel.android.billing.BillingManager.setPremiumStatus(true)
        TestDevice.waitFor { com.telmerel.android.billing.AppAccessManager.hasPremiumAccess.value }
        service.onAppOpened()
        assertNull("battery 20% under the rule's 30%", immediate())

        context.sendStickyBroadcast(android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
            .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 90).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
            .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_CHARGING))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        service.onAppOpened()
        assertEquals(WorkInfo.State.ENQUEUED, immediate()?.state)
        service.stopMonitoring()
    }

    @Test
    fun unpaidRunAbortsWithoutTouchingTheRuleOrHistory() {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        manager.saveRule(rule().copy(isEnabled = true))

        val result = runBlocking { AutoTransferExecutor.getInstance(context).executeTransfer(NsdHelper(context)) }

        assertEquals(TransferResult.Error("Premium required"), result)
        assertNull(manager.getRule()!!.lastRunStatus)
        assertTrue(AutoTransferHistoryManager.getInstance(context).history.value.isEmpty())
    }
}
