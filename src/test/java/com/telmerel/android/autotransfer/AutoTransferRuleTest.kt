/*
 * Checks how the single saved rule drives WorkManager, and when a run may start. Saving, enabling,
 * disabling and deleting the rule are traced through the unique works auto_transfer_worker and
 * media_trigger_worker. App opens go through AutoTransferTriggerService and are checked against
 * premium status and battery level. A direct executor run by an unpaid user is checked to leave
 * the rule and the history untouched. The rule and history managers are process singletons, so
 * both are emptied before each test.
 */
package com.telmerel.android.autotransfer

import android.content.Context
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

@RunWith(RobolectricTestRunner::class)
class AutoTransferRuleTest {
    private val context: Context = autoTransferTestContext()
    private val manager = AutoTransferRuleManager.getInstance(context)

    // The managers are process singletons: start each test from an empty store.
    @Before
    fun clear() {
        manager.deleteRule()
        AutoTransferHistoryManager.getInstance(context).clearHistory()
    }

    /**
     * Returns the latest WorkInfo under a unique work name, or null if nothing was ever enqueued
     * there. Calling get() blocks on WorkManager's future.
     */
    private fun work(name: String): WorkInfo? =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().lastOrNull()

    /**
     * A disabled rule that sends to a computer named "Desk PC" through NSD. Tests use copy() to
     * switch it on.
     */
    private fun rule() = AutoTransferRule(
        name = "Backup",
        isEnabled = false,
        destination = AutoTransferDestinationConfig(AutoTransferDestinationType.COMPUTER, nsdServiceName = "Desk PC")
    )

    @Test
    fun enablingSchedulesBothWorkersAndDisablingOrDeletingCancelsThem() {
        manager.saveRule(rule())
        assertEquals(false, manager.getRule()!!.isEnabled)

        // Enabling should enqueue two works. One is the periodic worker, which requires an
        // unmetered network, charging and a battery that is not low. The other is a trigger worker
        // that watches three content URIs.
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

        // The rule is enabled again so that deleting it has live work to cancel.
        manager.updateEnabled(true)
        manager.deleteRule()
        assertNull(manager.getRule())
        assertEquals(WorkInfo.State.CANCELLED, work("auto_transfer_worker")!!.state)
        assertEquals(WorkInfo.State.CANCELLED, work("media_trigger_worker")!!.state)
    }

    @Test
    fun appOpenStartsARunOnlyForAPaidUserWhenTheConditionsAreMet() {
        context.joinWifi()
        context.reportBattery(20, charging = true)
        manager.saveRule(rule().copy(isEnabled = true))
        // The service must be monitoring before onAppOpened can see the Wi-Fi and battery state
        // set above.
        val service = AutoTransferTriggerService(context, true).also { it.startMonitoring() }
        fun immediate() = work("auto_transfer_worker_immediate")

        service.onAppOpened()
        // Wi-Fi is up and the device is charging, but without premium no immediate work may be
        // enqueued.
        assertNull("unpaid", immediate())

        com.telmerel.android.billing.BillingManager.setPremiumStatus(true)
        // The premium flag reaches hasPremiumAccess asynchronously, so the test polls for it
        // before the next open.
        TestDevice.waitFor { com.telmerel.android.billing.AppAccessManager.hasPremiumAccess.value }
        service.onAppOpened()
        assertNull("battery 20% under the rule's 30%", immediate())

        context.reportBattery(90, charging = true)
        // Draining the main looper delivers the new battery level to the service before the app is
        // opened again.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        service.onAppOpened()
        assertEquals(WorkInfo.State.ENQUEUED, immediate()?.state)
        service.stopMonitoring()
    }

    @Test
    fun unpaidRunAbortsWithoutTouchingTheRuleOrHistory() {
        context.joinWifi()
        manager.saveRule(rule().copy(isEnabled = true))

        // The executor gets an NsdHelper that has discovered nothing, because the premium check
        // must fail before any device is needed.
        val result = runBlocking { AutoTransferExecutor.getInstance(context).executeTransfer(NsdHelper(context)) }

        assertEquals(TransferResult.Error("Premium required"), result)
        // A null lastRunStatus shows that the aborted run recorded nothing on the rule.
        assertNull(manager.getRule()!!.lastRunStatus)
        assertTrue(AutoTransferHistoryManager.getInstance(context).history.value.isEmpty())
    }
}
