/*
 * Drives the auto-transfer screens through ComposeHarness. It covers the five-step wizard, the
 * main screen's premium gate, enable switch, Run Now and delete, the trigger step's power card,
 * and the Check Conditions dialog. UI actions are confirmed against the rule store and against
 * WorkManager's state for the named works. The rule store is a singleton emptied before each test.
 * Premium is switched off after each test and awaited, because the access flag updates
 * asynchronously.
 */
package com.telmerel.android.autotransfer

import android.content.Context
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.transfer.TestDevice
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferFolderStructure
import com.telmerel.android.data.AutoTransferRule
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.StartDateType
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.ui.autotransfer.AutoTransferMainScreen
import com.telmerel.android.ui.autotransfer.AutoTransferWizardScreen
import android.net.wifi.WifiManager
import android.os.BatteryManager
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.telmerel.android.data.AutoTransferTriggerConfig
import com.telmerel.android.transfer.AutoTransferTriggerService
import com.telmerel.android.ui.autotransfer.steps.Step2Trigger
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWifiInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoTransferScreensTest {
    private val context: Context = autoTransferTestContext()
    private val manager = AutoTransferRuleManager.getInstance(context)

    @Before
    fun clear() = manager.deleteRule()

    @After
    fun unpaid() {
        BillingManager.setPremiumStatus(false)
        TestDevice.waitFor { !AppAccessManager.hasPremiumAccess.value }
    }

    /**
     * Returns the state of the latest work enqueued under the name, or null if there is none.
     */
    private fun work(name: String) =
        WorkManager.getInstance(context).getWorkInfosForUniqueWork(name).get().lastOrNull()?.state

    @Test
    fun wizardWalksFiveStepsAndSavesADisabledRule() {
        // The user has set up a WebDAV server, so its card can be chosen.
        context.getSharedPreferences("webdav_config_prefs", Context.MODE_PRIVATE).edit()
            .putString("webdav_config_json", "{}").commit()
        var saved: AutoTransferRule? = null
        val ui = ComposeHarness.compose {
            // The save callback both records the rule for comparison and stores it, as the app's
            // caller would.
            AutoTransferWizardScreen(null, NsdHelper(context), { saved = it; manager.saveRule(it) }, {})
        }
        // The steps are destination, trigger, start date, folder structure and name. Each is left
        // with "Next", and the last with "Save".
        ui.click("WebDAV Server")
        ui.click("Next")
        // The trigger step shows "While charging". The power-card test below turns this off with
        // the third switch.
        assertTrue(ui.texts().toString(), ui.has("While charging"))
        ui.click("Next")
        ui.click("From now on")
        ui.click("Next")
        ui.click("By Album")
        ui.click("Next")
        ui.type("Rule name", "Nightly")
        ui.click("Save")

        val rule = manager.getRule()!!
        // The rule handed to the callback and the stored rule must share the same id.
        assertEquals(saved!!.id, rule.id)
        assertEquals("Nightly", rule.name)
        assertFalse(rule.isEnabled)
        assertEquals(AutoTransferDestinationType.WEBDAV, rule.destination.type)
        assertEquals(StartDateType.NOW, rule.content.startDateType)
        assertEquals(AutoTransferFolderStructure.BY_ALBUM, rule.folderStructure)
        // The scan starts at the chosen instant.
        assertEquals(rule.content.startDateMillis, rule.lastScannedDateTaken)
        ui.dispose()
    }

    @Test
    fun mainScreenGatesTheRuleForUnpaidUsersAndTogglesItsWorkWhenPaid() {
        manager.saveRule(AutoTransferRule(name = "Nightly", isEnabled = false,
            destination = com.telmerel.android.data.AutoTransferDestinationConfig(AutoTransferDestinationType.SMB, serverDisplayName = "NAS")))
        // An unpaid composition with no-op callbacks, which shows the premium banner next to the
        // saved rule.
        val ui = ComposeHarness.compose { AutoTransferMainScreen({}, {}, {}) }
        assertTrue(ui.has("Upgrade to Premium to use Auto Transfer"))
        assertTrue(ui.has("NAS"))

        // Unpaid: switching on opens the paywall and schedules nothing.
        ui.click("Nightly")
        // The stored rule stays off and no periodic work exists.
        assertFalse(manager.getRule()!!.isEnabled)
        assertNull(work("auto_transfer_worker"))

        BillingManager.setPremiumStatus(true)
        // This second composition is built after premium is turned on, with an executor and an
        // NsdHelper.
        val paid = ComposeHarness.compose {
            AutoTransferMainScreen({}, {}, {}, executor = com.telmerel.android.transfer.AutoTransferExecutor.getInstance(context),
                nsdHelper = com.telmerel.android.transfer.NsdHelper(context))
        }
        assertFalse(paid.has("Upgrade to Premium to use Auto Transfer"))
        paid.click("Nightly")
        assertTrue(manager.getRule()!!.isEnabled)
        // Switching on as a paid user saves the rule as enabled and enqueues the periodic worker.
        assertEquals(WorkInfo.State.ENQUEUED, work("auto_transfer_worker"))

        // Run Now with no network: the failure opens its details, OK clears them
        paid.click("Run Now")
        // This test never joins Wi-Fi, so the run fails. The run is asynchronous, so the test
        // waits until the error text appears.
        paid.waitUntil("the error details") { paid.has("No network connection") }
        paid.click("OK")
        assertFalse(paid.has("No network connection"))

        paid.click("Delete Rule")
        paid.click("Delete")
        assertNull(manager.getRule())
        assertTrue(paid.has("No auto transfer rule yet"))
        // Deleting the rule cancels its periodic work.
        assertEquals(WorkInfo.State.CANCELLED, work("auto_transfer_worker"))
        ui.dispose()
        paid.dispose()
    }

    @Test
    fun stepTwoPowerCardSetsChargingAndMinimumBattery() {
        var config = AutoTransferTriggerConfig()
        val ui = ComposeHarness.compose {
            // Held in remember so that each change recomposes the card. config keeps the latest
            // value for the assertions.
            val state = remember { mutableStateOf(config) }
            Step2Trigger(state.value, { state.value = it; config = it }, {})
        }
        // The minimum battery starts at 30%.
        assertTrue(ui.has("30%"))
        // slide(0, …) moves the first slider. 70 sets a 70% minimum, and 0 clears the minimum to
        // null, shown as "No minimum".
        ui.slide(0, 70f)
        assertEquals(70, config.minimumBatteryPercentage)
        assertTrue(ui.has("Battery at 70% or higher"))
        ui.slide(0, 0f)
        assertNull(config.minimumBatteryPercentage)
        assertTrue(ui.has("No minimum"))
        // Switches in order: Wi-Fi only, location, charging, new media.
        ui.toggle(2)
        assertFalse(config.chargingOnly)
        assertFalse(ui.has("While charging"))
        ui.dispose()
    }

    @Test
    fun checkConditionsListsWifiChargingAndBatteryMetOrNot() {
        context.joinWifi()
        val battery = shadowOf(context.getSystemService(BatteryManager::class.java))
        // At 40% and charging, Wi-Fi and charging are met but the rule's 50% minimum is not.
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 40)
        battery.setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
        manager.saveRule(AutoTransferRule(name = "Nightly", isEnabled = false, destination = com.telmerel.android.data.AutoTransferDestinationConfig(AutoTransferDestinationType.SMB, serverDisplayName = "NAS"),
            trigger = AutoTransferTriggerConfig(wifiOnly = true, chargingOnly = true, minimumBatteryPercentage = 50)))
        val service = AutoTransferTriggerService(context, true).also { it.startMonitoring() }
        val ui = ComposeHarness.compose { AutoTransferMainScreen({}, {}, {}, triggerService = service) }

        ui.click("Check Conditions")
        assertTrue(ui.texts().toString(), ui.has("Wi-Fi connection: Connected"))
        assertTrue(ui.has("Charging: Charging"))
        assertTrue(ui.has("Some conditions are not met yet."))
        // Only the failed condition is named in the reason.
        assertTrue(ui.texts().contains("Battery at least 50%: Current level: 40%"))
        ui.click("OK")

        // Unplugged at 80%: the battery monitor's broadcast turns the result round.
        context.reportBattery(80, charging = false)
        ui.settle()
        ui.click("Check Conditions")
        // After the broadcast, charging fails and 80% meets the 50% minimum.
        assertTrue(ui.texts().contains("Charging: Not charging"))
        assertTrue(ui.has("Battery at least 50%: Current level: 80%"))
        service.stopMonitoring()
        ui.dispose()
    }

    @Test
    fun anAllowedNetworkIsMetOnlyByItsWholeName() {
        val wifi = context.getSystemService(WifiManager::class.java)
        // The connected network is "Home", and the rule allows only "Home5G".
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID("Home") })
        context.joinWifi()
        manager.saveRule(AutoTransferRule(name = "Nightly", isEnabled = false, destination = com.telmerel.android.data.AutoTransferDestinationConfig(AutoTransferDestinationType.SMB, serverDisplayName = "NAS"),
            trigger = AutoTransferTriggerConfig(wifiOnly = false, allowedWifiSSIDs = listOf("Home5G"))))
        val service = AutoTransferTriggerService(context, true).also { it.startMonitoring() }
        val ui = ComposeHarness.compose { AutoTransferMainScreen({}, {}, {}, triggerService = service) }

        ui.click("Check Conditions")
        // "Home" is part of "Home5G" but not the whole name, so the condition fails and its line
        // shows the network actually connected.
        assertTrue(ui.texts().toString(), ui.texts().contains("Wi-Fi network: Home5G: Current network: Home"))
        service.stopMonitoring()
        ui.dispose()
    }
}
