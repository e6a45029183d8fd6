/*
 * Exercises SettingsScreen: the unpaid upgrade card, theme and language choices, renaming the
 * device, the auto-transfer trial offer and the navigation callbacks. Each test composes the
 * screen in an AppCompatActivity through screen(), whose callbacks record navigation in opened and
 * the new name in renamedTo. Before each test, setup starts WorkManager and clears ThemeManager's
 * singleton, because both outlive a single test's application.
 */
package com.telmerel.android.settings

import android.content.Context
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.data.ThemeManager
import com.telmerel.android.data.ThemeMode
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.trial.TrialManager
import com.telmerel.android.ui.SettingsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    /** Android starts WorkManager from the app's startup provider, which Robolectric does not run. */
    @Before
    fun startWorkManager() {
        // WorkManager.initialize throws if it is called twice, so it runs only when no earlier
        // test in the process has done it.
        if (!WorkManager.isInitialized()) WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        // The theme singleton outlives the test's application (and its preferences): start anew.
        ThemeManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    /**
     * JUnit creates a new instance for each test method, so these start empty every time.
     */
    private var renamedTo: String? = null
    private val opened = mutableListOf<String>()

    // AppCompat hands the app's locales to the platform only through an AppCompat activity, as MainActivity is.
    private fun screen() = ComposeHarness.compose(AppCompatActivity::class.java) {
        SettingsScreen(
            onNavigateToAutoTransfer = { opened += "auto_transfer" },
            onNavigateToNetworkSharing = { opened += "network_sharing" },
            onNavigateToOnboarding = { opened += "onboarding" },
            onNavigateToOpenSourceLicenses = { opened += "licenses" },
            onNavigateToServiceSupport = { opened += "service_support" },
            onNavigateToNewFeatures = { opened += "new_features" },
            onNavigateToDestinations = { opened += "destinations" },
            onDeviceNameChanged = { renamedTo = it }
        )
    }

    @Test
    fun unpaidUserSeesUpgradeCardDeviceThemeLanguageAndSections() {
        val s = screen()
        // The default device name joins manufacturer and model with a dash.
        for (text in listOf(
            "Upgrade to Premium", "Unlock all features", "Device Name", "${Build.MANUFACTURER}-${Build.MODEL}",
            "Theme", "System default", "Language", "Destinations", "Auto Transfer", "Network Sharing",
            "Quick Start Guide", "Service and Support", "What’s New", "About"
        )) assertTrue("shows $text: ${s.texts()}", s.has(text))

        s.click("Upgrade to Premium")
        assertTrue(s.has("Go Premium"))
        // Tests have no store, so the paywall opened from the card shows the unavailable notice.
        assertTrue(s.has("The store is not available"))
    }

    @Test
    fun themeAndLanguageChoicesAreStoredAndApplied() {
        val s = screen()
        s.click("Theme")
        s.click("Dark")
        val context = s.activity.applicationContext
        assertEquals(ThemeMode.DARK, ThemeManager.getInstance(context).themeMode.value)
        // The theme is stored as the enum's ordinal; -1 means nothing was written.
        assertEquals(ThemeMode.DARK.ordinal, context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE).getInt("theme_mode", -1))
        assertTrue(s.has("Dark"))

        s.click("Language")
        s.click("German")
        // Choosing German sets the app-wide locales to the tag "de".
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags())
    }

    @Test
    fun renameIsStoredShownAndHandedOn() {
        val s = screen()
        s.click("Edit device name")
        // The typed name is trimmed before it is stored, so "  Den " is saved as "Den".
        s.type("Enter a device name", "  Den ")
        s.click("Save")
        val prefs = s.activity.getSharedPreferences("com.telmerel.android.device_id", Context.MODE_PRIVATE)
        assertEquals("Den", prefs.getString("custom_model_name", null))
        assertTrue(s.has("${Build.MANUFACTURER}-Den"))
        // The name handed on is "Android_" followed by manufacturer-name.
        assertEquals("Android_${Build.MANUFACTURER}-Den", renamedTo)
    }

    @Test
    fun autoTransferWithoutAccessOffersTheTrialWhichTheServerRefuses() {
        val s = screen()
        s.click("Auto Transfer")
        assertTrue(s.has("14-Day Free Trial"))
        s.click("Start Free Trial")
        // The refusal arrives asynchronously, so the loop polls for up to 30 s and settles the UI
        // between checks. If the refusal never shows, the assertion after the loop prints the
        // screen's texts.
        val deadline = System.currentTimeMillis() + 30_000
        while (!s.has("Could not start the trial") && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            s.settle(100)
        }
        assertTrue(s.texts().toString(), s.has("Could not start the trial"))
        // A refused trial opens no screen and grants access by no route: no trial, no app access
        // and no premium.
        assertTrue(opened.isEmpty())
        assertFalse(TrialManager.isTrialActive.value)
        assertFalse(AppAccessManager.hasAccessNow())
        assertFalse(BillingManager.isPremium.value)
    }

    @Test
    fun eachEntryOpensItsOwnScreen() {
        val s = screen()
        // Each click must fire exactly one callback, in this order. Open Source Licenses is
        // reached only through About, so it is clicked after About.
        for (text in listOf("Destinations", "Network Sharing", "Quick Start Guide", "Service and Support", "What’s New")) s.click(text)
        s.click("About")
        s.click("Open Source Licenses")
        assertEquals(listOf("destinations", "network_sharing", "onboarding", "service_support", "new_features", "licenses"), opened)
    }
}
