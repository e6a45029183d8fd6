/*
 * Checks that the licences screen and the what's-new screen compose and show their headings and
 * sample entries. Each screen gets its own harness with a no-op back callback, and only the
 * presence of text is asserted.
 */
package com.telmerel.android.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.ErrorLogScreen
import com.telmerel.android.ui.NewFeaturesScreen
import com.telmerel.android.ui.OpenSourceLicensesScreen
import com.telmerel.android.ui.ServiceSupportScreen
import com.telmerel.android.util.Logger
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SupportScreensTest {

    @Test
    fun licencesAndNewFeaturesShow() {
        val licences = ComposeHarness.compose { OpenSourceLicensesScreen(onBack = {}) }
        for (text in listOf("Open Source Licenses", "Third-Party Libraries", "OkHttp", "jcifs-ng (SMB)", "License Summary"))
            assertTrue("shows $text", licences.has(text))

        val features = ComposeHarness.compose { NewFeaturesScreen(onNavigateBack = {}) }
        // "What’s New" uses the typographic apostrophe, so the match must use that same character.
        for (text in listOf("What’s New", "Automatic Transfer", "WebDAV Support", "Wi-Fi Direct", "TLS Encryption"))
            assertTrue("shows $text: ${features.texts()}", features.has(text))
    }
}
