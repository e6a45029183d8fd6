/*
 * Checks that the send sheet starts the Drive trial on the first tap, sends on later taps while
 * the trial runs, and offers the upgrade once the stored start time is eight days old. Trial state
 * lives in CloudTrialManager's preferences, which the test rewrites through reflection to move the
 * start time back.
 */
package com.telmerel.android.settings

import android.content.SharedPreferences
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.trial.CloudService
import com.telmerel.android.trial.CloudTrialManager
import com.telmerel.android.ui.components.FileSendBottomSheet
import java.time.Duration
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CloudTrialTest {

    @Test
    fun theSendSheetStartsTheDriveTrialOnceAndItEndsAfterSevenDays() {
        val sent = mutableListOf<String>()
        // Records each target the sheet hands on, so the list's size shows which taps actually
        // sent.
        val sheet = ComposeHarness.compose { FileSendBottomSheet(onDismiss = {}, onTargetSelected = { target, _ -> sent += target }) }

        sheet.click("Google Drive")
        sheet.click("Start trial")
        assertEquals(listOf("Google Drive"), sent)
        assertTrue(CloudTrialManager.isTrialActive(CloudService.GOOGLE_DRIVE))
        // Starting one service's trial leaves the other service untouched.
        assertFalse(CloudTrialManager.hasTrialStarted(CloudService.GOOGLE_PHOTOS))

        // While the trial runs, Drive sends without asking again.
        sheet.click("Google Drive")
        assertEquals(listOf("Google Drive", "Google Drive"), sent)

        // Eight days later it has ended: the sheet offers the upgrade instead of sending.
        val started = Instant.now().minus(Duration.ofDays(8)).toString()
        // The start time is overwritten as an ISO-8601 instant eight days ago, which is past the
        // seven-day trial.
        val store = CloudTrialManager::class.java.getDeclaredField("prefs").apply { isAccessible = true }.get(CloudTrialManager) as SharedPreferences
        store.edit().putString(CloudService.GOOGLE_DRIVE.key, started).commit()
        sheet.click("Google Drive")
        assertTrue(sheet.texts().toString(), sheet.has("Trial ended"))
        // Still two: the tap made after the trial ended sent nothing.
        assertEquals(2, sent.size)
    }
}
