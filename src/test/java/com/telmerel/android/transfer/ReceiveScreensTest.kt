package com.telmerel.android.transfer

import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.ReceiveProgressScreen
import com.telmerel.android.ui.components.ReceivePermissionDialog
import com.telmerel.android.viewmodels.FileItem
import com.telmerel.android.viewmodels.FileReceiverViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The receiver's prompt and progress screen, driven by the receiver view model. */
@RunWith(RobolectricTestRunner::class)
class ReceiveScreensTest {
    private val vm = FileReceiverViewModel()

    @Test
    fun promptNamesTheSenderAndAllowAnswersTheRequest() {
        val answer = vm.requestPermission("Win_Desk", 2)
        val ui = ComposeHarness.compose {
            vm.receiveState.value.permissionRequest?.let { ReceivePermissionDialog(it, { vm.respondToPermissionRequest(true) }, { vm.respondToPermissionRequest(false) }) }
        }
        assertTrue(ui.texts().toString(), ui.has("Win_Desk wants to send you files."))

        ui.click("Accept")

        assertTrue(runBlocking { answer.await() })
    }

    @Test
    fun progressShowsTheBatchAndBackClearsIt() {
        var dismissed = false
        vm.onReceivingStarted(2, listOf(FileItem("a.txt", 3), FileItem("b.jpg", 5)))
        vm.onFileStarted("a.txt", 0)
        val ui = ComposeHarness.compose { ReceiveProgressScreen(vm) { dismissed = true } }
        assertTrue(ui.has("Receiving…"))
        assertTrue(ui.has("1/2  a.txt"))

        vm.onFileCompleted(0, "/sdcard/Download/SyncDrop/a.txt")
        vm.onFileCompleted(1, null)
        vm.onReceivingComplete()
        ui.settle()
        assertTrue(ui.texts().toString(), ui.has("Files received"))
        assertTrue(ui.has("Open"))
        ui.click("Back")

        assertTrue(dismissed)
        assertFalse(vm.receiveState.value.isComplete)
        assertEquals(0, vm.receiveState.value.fileList.size)
    }
}
