/*
 * Launches the whole app from its launcher intent, opens the auto-transfer settings, and toggles a
 * saved, disabled rule named "Nightly" to check when the battery-optimisation sheet appears. The
 * onboarding flag, the rule and premium status are all set before launch so that the app opens
 * straight onto its normal screens. Every toggle is followed by a settle so the sheet's state is
 * current before it is asserted. The sheet shows on switching on but not on switching off, and its
 * "go to settings" button starts the system request for this package. Once the shadow PowerManager
 * reports the package exempt and the activity resumes, the rule turns on with no sheet.
 */
package com.telmerel.android.autotransfer

import android.content.Intent
import android.os.PowerManager
import android.provider.Settings
import com.telmerel.android.MainActivity
import com.telmerel.android.R
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.data.AutoTransferDestinationConfig
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferRule
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.testing.ComposeHarness
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** In a class of its own: it starts the app, whose UI dispatcher must not reach other tests. */
@RunWith(RobolectricTestRunner::class)
class BatteryOptimizationSheetTest {

    @Test
    fun switchingTheRuleOnAsksToIgnoreBatteryOptimisationUntilTheAppIsExempt() {
        val context = autoTransferTestContext()
        // commit() writes at once, so the flag is stored before MainActivity first reads these
        // preferences.
        context.getSharedPreferences("app_prefs", 0).edit().putBoolean("has_shown_onboarding", true).commit()
        AutoTransferRuleManager.getInstance(context).saveRule(AutoTransferRule(name = "Nightly", isEnabled = false,
            destination = AutoTransferDestinationConfig(AutoTransferDestinationType.SMB)))
        BillingManager.setPremiumStatus(true)
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.syncdrop.android", MainActivity::class.java.name)
        val app = Robolectric.buildActivity(MainActivity::class.java, launcher).setup()
        val screen = ComposeHarness(app.get()).also { it.settle(2000) }
        screen.click("Settings")
        screen.settle(1500)
        screen.click(context.getString(R.string.settings_auto_transfer))
        screen.settle(1500)
        val sheet = context.getString(R.string.battery_optimization_title)
        // Clicking the rule's name flips isEnabled, so successive calls alternate: on, off, on,
        // and so on.
        fun switchRule() = screen.click("Nightly").also { screen.settle(1000) }

        switchRule()
        assertTrue(screen.has(sheet))
        screen.click(context.getString(R.string.battery_optimization_later))
        screen.settle(1000)
        assertFalse(screen.has(sheet))
        switchRule() // off: nothing to ask
        assertFalse(screen.has(sheet))
        switchRule()
        screen.click(context.getString(R.string.battery_optimization_go_to_settings))
        screen.settle(1000)
        // nextStartedActivity hands back the next recorded start not yet read, so this expects the
        // sheet's button to be the first activity the app started.
        val request = shadowOf(app.get()).nextStartedActivity
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, request.action)
        assertEquals("package:com.syncdrop.android", request.dataString)
        assertFalse(screen.has(sheet))

        // Exempt once the user allows it: the app reads that on resume and asks no more.
        shadowOf(context.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(context.packageName, true)
        // Pausing and resuming drives the activity through onResume, where the app reads the new
        // exemption.
        app.pause().resume()
        // The rule was left on by the earlier step, so this turns it off and the next call turns
        // it on again, the case that showed the sheet before.
        switchRule()
        switchRule()
        assertTrue(AutoTransferRuleManager.getInstance(context).getRule()!!.isEnabled)
        assertFalse(screen.has(sheet))
    }
}
