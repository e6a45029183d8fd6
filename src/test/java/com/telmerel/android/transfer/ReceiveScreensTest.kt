/*
 * Drives the receiver's Compose screens from a FileReceiverViewModel under Robolectric and checks
 * both the rendered text and the state left in the view model. Each test first puts the model into
 * a state, then composes a screen through ComposeHarness. It acts on the UI by visible label and
 * asserts on text, on an awaited answer, on a callback flag or on the intent the click started.
 */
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
import android.content.Intent
import android.os.Environment
import androidx.navigation.NavController
import com.telmerel.android.manager.RecentReceivedManager
import com.telmerel.android.ui.RecentReceivedScreen
import kotlinx.coroutines.flow.first
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The receiver's prompt and progress screen, driven by the receiver view model. */
@RunWith(RobolectricTestRunner::class)
class ReceiveScreensTest {
    /**
     * JUnit creates a new instance of the class for each test method, so every test gets its own
     * view model and no state carries over between tests.
     */
    private val vm = FileReceiverViewModel()

    @Test
    fun promptNamesTheSenderAndAllowAnswersTheRequest() {
        // The returned deferred is kept so the test can await the answer given through the dialog.
        val answer = vm.requestPermission("Win_Desk", 2)
        val ui = ComposeHarness.compose {
            // While permissionRequest is null nothing is composed. The two callbacks answer
            // respondToPermissionRequest with true and with false.
            vm.receiveState.value.permissionRequest?.let { ReceivePermissionDialog(it, { vm.respondToPermissionRequest(true) }, { vm.respondToPermissionRequest(false) }) }
        }
        // All visible texts are passed as the failure message, which shows what was rendered if
        // the sender's name is missing.
        assertTrue(ui.texts().toString(), ui.has("Win_Desk wants to send you files."))

        ui.click("Accept")

        // runBlocking waits on the deferred, and the test expects Accept to have completed it with
        // true.
        assertTrue(runBlocking { answer.await() })
    }

    @Test
    fun progressShowsTheBatchAndBackClearsIt() {
        var dismissed = false
        // Two files are announced and the first is started at index 0, so the screen should show
        // position 1 of 2 with that name, as asserted below.
        vm.onReceivingStarted(2, listOf(FileItem("a.txt", 3), FileItem("b.jpg", 5)))
        vm.onFileStarted("a.txt", 0)
        val ui = ComposeHarness.compose { ReceiveProgressScreen(vm) { dismissed = true } }
        assertTrue(ui.has("Receiving…"))
        assertTrue(ui.has("1/2  a.txt"))

        // The second file completes with a null path. The test still expects the batch to end in
        // the completed view with an Open action.
        vm.onFileCompleted(0, "/sdcard/Download/SyncDrop/a.txt")
        vm.onFileCompleted(1, null)
        vm.onReceivingComplete()
        // This is called after state was changed outside the composition and before the texts are
        // read again.
        ui.settle()
        assertTrue(ui.texts().toString(), ui.has("Files received"))
        assertTrue(ui.has("Open"))
        ui.click("Back")

        // Back is expected to do two things: call the dismiss callback and reset the receive state
        // so it is not complete and the file list is empty.
        assertTrue(dismissed)
        assertFalse(vm.receiveState.value.isComplete)
        assertEquals(0, vm.receiveState.value.fileList.size)
    }

    @Test
    fun recentReceivedOpensAnItemThroughTheFileProviderAndClears() {
        val app = RuntimeEnvironment.getApplication()
        // A real file is written under the public Downloads folder, so the item that gets opened
        // exists on disk.
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SyncDrop/notes.txt")
            .apply { parentFile!!.mkdirs(); writeText("hi") }
        // Three parents up from the file is the directory that holds Downloads. It is made the
        // external storage directory so that the saved path lies under it when the expected
        // content URI is built.
        ShadowEnvironment.setExternalStorageDirectory(saved.parentFile!!.parentFile!!.parentFile!!.toPath())
        val recent = RecentReceivedManager(app)
        // The recent list is cleared first because its stored data can remain from earlier tests
        // in the same process. Then one item is added that points at the saved file.
        runBlocking { recent.clearAll(); recent.addItem("notes.txt", saved.absolutePath, false) }
        val ui = ComposeHarness.compose { RecentReceivedScreen(recent, vm, NavController(app)) }
        // The list shows up asynchronously, so the main looper is run until the name appears.
        TestDevice.waitFor { ui.settle(50); ui.has("notes.txt") }

        ui.click("notes.txt")
        // Robolectric records activities started from the harness activity instead of launching
        // them, so the next recorded one is the intent this click produced.
        val intent = shadowOf(ui.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The content URI is checked in full: the authority, the downloads root and the path below
        // it.
        assertEquals("content://com.syncdrop.android.fileprovider/downloads/SyncDrop/notes.txt", intent.data.toString())
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        // Clear is expected to empty the stored list while leaving the file itself on disk.
        ui.click("Clear")
        TestDevice.waitFor { ui.settle(50); !ui.has("notes.txt") }
        assertTrue(runBlocking { recent.recentItems.first() }.isEmpty())
        assertTrue(saved.exists())
    }
}
