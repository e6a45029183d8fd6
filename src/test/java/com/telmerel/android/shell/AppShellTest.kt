package com.telmerel.android.shell

import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.telmerel.android.MainActivity
import com.telmerel.android.testing.ComposeHarness
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppShellTest {

    private fun launch(): ComposeHarness {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.syncdrop.android", MainActivity::class.java.name)
        return ComposeHarness(Robolectric.buildActivity(MainActivity::class.java, intent).setup().get())
            .also { it.settle(2000) }
    }

    @Test
    fun firstRunOnboardingThenTabsReachEachScreen() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val screen = launch()
        assertTrue(screen.has(context.getString(com.telmerel.android.R.string.onboarding_title_1)))
        assertFalse(screen.has("Settings"))
        repeat(4) { screen.click("Next"); screen.settle(1500) }
        screen.click("Get Started")
        screen.settle(2000)

        assertTrue(context.getSharedPreferences("app_prefs", 0).getBoolean("has_shown_onboarding", false))
        listOf("Photos", "Paste", "Text", "Files", "Settings").forEach { assertTrue(it, screen.has(it)) }

        screen.click("Settings")
        screen.settle(1500)
        assertTrue(screen.has(context.getString(com.telmerel.android.R.string.settings_title)))
    }
}
