package com.telmerel.android.autotransfer

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferHistoryManager
import com.telmerel.android.data.AutoTransferRunStatus
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.autotransfer.AutoTransferHistoryScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoTransferHistoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val history = AutoTransferHistoryManager.getInstance(context)

    // The manager is a process singleton: start each test from an empty list.
    @Before
    fun clear() = history.clearHistory()

    @Test
    fun keepsTheNewest50AndDropsSkippedRuns() {
        repeat(60) { history.logTransfer("run$it", AutoTransferDestinationType.SMB, it, AutoTransferRunStatus.SUCCESS) }
        history.logTransfer("skip", AutoTransferDestinationType.SMB, 0, AutoTransferRunStatus.SKIPPED)

        val entries = history.history.value
        assertEquals(50, entries.size)
        assertEquals("run59", entries.first().ruleName)
        assertEquals("run10", entries.last().ruleName)
    }

    @Test
    fun screenListsRunsAndClearsThem() {
        history.logTransfer("Nightly", AutoTransferDestinationType.SFTP, 4, AutoTransferRunStatus.SUCCESS)
        history.logTransfer("Nightly", AutoTransferDestinationType.SFTP, 0, AutoTransferRunStatus.FAILED, "Failed to connect")

        val ui = ComposeHarness.compose { AutoTransferHistoryScreen(onBack = {}) }
        assertTrue(ui.has("Error: Failed to connect"))
        assertTrue(ui.has("Items transferred: 4"))

        ui.click("Clear history")
        ui.click("Clear")
        assertTrue(history.history.value.isEmpty())
        assertTrue(ui.has("No transfer history yet"))
        assertFalse(ui.has("Nightly"))
    }
}
