/*
 * Tests the update check: fetching the latest published version, comparing version strings, and
 * the banner that offers the update. The fetch goes to the URL named by a system property. The
 * test points that property at a local stub server and clears it after each test, so no other test
 * inherits it.
 */
package com.telmerel.android.shell

import com.telmerel.android.BuildConfig
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.components.UPDATE_URL_PROPERTY
import com.telmerel.android.ui.components.UpdateBanner
import com.telmerel.android.ui.components.compareVersions
import com.telmerel.android.ui.components.fetchLatestVersion
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.update.VersionServer

@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {

    @After
    fun clear() {
        System.clearProperty(UPDATE_URL_PROPERTY)
    }

    @Test
    fun aNewerPublishedVersionShowsTheBannerAndNoServerMeansNoUpdate() {
        // With the property unset, the fetch must give null rather than throw.
        assertNull(runBlocking { fetchLatestVersion() })

        // The JSON carries an unknown extra field, so this only passes if parsing ignores keys it
        // does not know.
        VersionServer("""{"version":"1.0.10","download_url":"https://example.invalid/app","release_notes":"Faster sends","extra":1}""").use { server ->
            System.setProperty(UPDATE_URL_PROPERTY, server.url)
            val (version, _, notes) = runBlocking { fetchLatestVersion() }!!
            assertEquals("1.0.10", version)
            // The built version must sort below 1.0.10, or showing the banner would not follow
            // from the fetched version.
            assertTrue(compareVersions(BuildConfig.VERSION_NAME, version) < 0)

            var updated = false
            // The third argument is the update action; the flag records that clicking the button
            // invoked it.
            val banner = ComposeHarness.compose { UpdateBanner(version, notes, { updated = true }, {}) }
            assertTrue(banner.texts().toString(), banner.has("1.0.10") && banner.has("Faster sends"))
            banner.click("Update Now")
            assertTrue(updated)
        }
    }

    @Test
    fun versionsCompareByNumberPartByPart() {
        // The comparison is numeric per part: 9 < 10, although "9" sorts after "10" as text.
        assertTrue(compareVersions("1.0.9", "1.0.10") < 0)
        // A missing part counts as zero, so 1.0 equals 1.0.0.
        assertEquals(0, compareVersions("1.0", "1.0.0"))
        assertTrue(compareVersions("2.0", "1.9.9") > 0)
    }
}
