/*
 * Launches MainActivity as the launcher would and follows a first run: onboarding, each bottom
 * tab, Destinations and back, then the monitoring service following the auto-transfer switch.
 * launch builds the activity through Robolectric and wraps it in a ComposeHarness settled for 2 s.
 * The settle after each step gives navigation and animation time to finish before texts are
 * checked.
 */
package com.telmerel.android.shell

import android.content.Context
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.telmerel.android.MainActivity
import com.telmerel.android.R
import com.telmerel.android.testing.ComposeHarness
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    /** Android starts WorkManager from the app's startup provider, which Robolectric does not run. */
    @Before
    fun startWorkManager() {
        // Initialising twice throws, so only the first test in the process does it.
        if (!WorkManager.isInitialized()) WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
    }

    private fun launch(): Pair<MainActivity, ComposeHarness> {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.syncdrop.android", MainActivity::class.java.name)
        // setup() takes the activity through create, start and resume before the harness wraps it.
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        return activity to ComposeHarness(activity).also { it.settle(2000) }
    }

    @Test
    fun firstRunOnboardingThenTabsReachEachScreen() {
        val context = RuntimeEnvironment.getApplication()
        val (activity, screen) = launch()
        assertTrue(screen.has(context.getString(R.string.onboarding_title_1)))
        // The tabs are hidden while onboarding shows.
        assertFalse(screen.has("Settings"))
        screen.click("Next")
        screen.settle(1500)
        assertTrue(screen.has(context.getString(R.string.onboarding_title_2)))
        // Skipping from the second page ends onboarding and records it in app_prefs, which is
        // checked next.
        screen.click("Skip")
        screen.settle(2000)

        assertTrue(context.getSharedPreferences("app_prefs", 0).getBoolean("has_shown_onboarding", false))
        // The home screen asks for photo access because none was granted.
        assertTrue(screen.has("Allow access to your photos"))
        // Each pair is a tab label and a text that only that tab's screen shows.
        for ((tab, shown) in listOf("Paste" to "Paste from Clipboard", "Text" to "Send Message", "Files" to "Download/SyncDrop", "Settings" to "Device Name")) {
            screen.click(tab)
            screen.settle(1500)
            assertTrue("$tab: ${screen.texts()}", screen.has(shown))
        }
        screen.click("Destinations")
        screen.settle(1500)
        assertTrue(screen.has("Cloud and Servers"))
        // System back from Destinations must return to Settings.
        activity.onBackPressedDispatcher.onBackPressed()
        screen.settle(1500)
        assertTrue(screen.has("Device Name"))
        assertFalse(screen.has("Cloud and Servers"))

        // While an auto-transfer rule is on, the app keeps its background monitoring service running
        val rules = com.telmerel.android.data.AutoTransferRuleManager.getInstance(context)
        // The rule gets an SMB destination; only the enabled switch matters below.
        rules.saveRule(com.telmerel.android.data.AutoTransferRule(name = "Nightly",
            destination = com.telmerel.android.data.AutoTransferDestinationConfig(com.telmerel.android.data.AutoTransferDestinationType.SMB)))
        val monitoring = com.telmerel.android.transfer.BackgroundMonitoringService::class.java.name
        val app = org.robolectric.Shadows.shadowOf(context)
        rules.updateEnabled(true)
        screen.settle(1000)
        // Robolectric records started services, and draining that record must turn up the
        // monitoring service.
        assertTrue(generateSequence { app.nextStartedService }.any { it.component?.className == monitoring })
        generateSequence { app.nextStoppedService }.count() // the stop asked for at launch, with no rule on
        // Turning rules off must stop the service again. Earlier stop requests were drained just
        // above, so only a new one can match.
        rules.updateEnabled(false)
        screen.settle(1000)
        assertTrue(generateSequence { app.nextStoppedService }.any { it.component?.className == monitoring })
    }
}
