/*
 * Composes FilesScreenContent over real files in Downloads/SyncDrop and drives it through
 * ComposeHarness. Listing and deleting run on the IO dispatcher, so each check waits with
 * waitUntil rather than asserting at once. receiveComplete is Compose state that the test flips to
 * make the screen reload the open folder. selectedFiles is the selection shared with the screen,
 * which empties it after a bulk delete.
 */
package com.telmerel.android.files

import android.content.Intent
import android.os.Environment
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.FilesScreenContent
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast

/** The Files tab's folder browser on real files in Downloads/SyncDrop (sending: transfer/TransferTest). */
@RunWith(RobolectricTestRunner::class)
class FilesScreenTest {

    /**
     * The SyncDrop folder inside the public Downloads directory. The first test deletes it to
     * check that the screen creates it.
     */
    private val syncDrop = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SyncDrop")
    /**
     * State list shared with the screen; the delete test fills it before composing.
     */
    private val selectedFiles = mutableStateListOf<File>()

    // Firebase Sessions, started by the app, can throw on a background thread under Robolectric;
    // Crashlytics' handler would then end the test VM.
    @Before
    fun keepTheVmOnBackgroundErrors() {
        // Uncaught errors are printed rather than passed on, so a failure on a background thread
        // does not end the test VM.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> System.err.println("Uncaught in $t: $e") }
        // As on a device, Download lies in the storage root that the FileProvider's external-path uses.
        ShadowEnvironment.setExternalStorageDirectory(syncDrop.parentFile!!.parentFile!!.toPath())
    }

    /**
     * Creates any missing parent folders and writes size zero bytes, 10 unless given.
     */
    private fun file(path: String, size: Int = 10) = File(syncDrop, path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    /**
     * It is read inside the composition, so setting it recomposes the screen with the new value.
     */
    private val receiveComplete = mutableStateOf(false)

    private fun compose() = ComposeHarness.compose {
        FilesScreenContent(selectedFiles, mutableStateListOf(), mutableStateOf(""), mutableStateOf(false), receiveComplete.value) {}
    }

    // Listing and deleting run on the IO dispatcher, so the test waits for them in real time.
    private fun ComposeHarness.await(what: String, cond: ComposeHarness.() -> Boolean) {
        waitUntil(what) { cond() }
    }

    @Test
    fun opensSyncDropCreatingItListsFoldersFirstEntersAndLeaves() {
        // Removed first, so an empty listing also shows that the screen created the folder.
        syncDrop.deleteRecursively()
        val h = compose()
        h.await("empty SyncDrop") { has("No files") }
        assertTrue(syncDrop.isDirectory)

        // A finished receive reloads the open folder.
        file("zeta/inner.txt")
        // 1536 bytes is 1536 / 1024 = 1.5 KB, shown as "1.50 KB".
        file("alpha.txt", 1536)
        receiveComplete.value = true
        h.await("SyncDrop listing") { has("alpha.txt") }
        val texts = h.texts()
        // The folder's index must be 0 or more and lower than the file's, so folders are listed
        // before files.
        assertTrue(texts.indexOf("zeta (1 items)") in 0 until texts.indexOf("alpha.txt"))
        assertTrue(h.has("1.50 KB"))

        h.click("zeta (1 items)")
        h.await("zeta listing") { has("inner.txt") && !has("alpha.txt") }
        h.click("Back")
        h.await("back in SyncDrop") { has("alpha.txt") && !has("inner.txt") }
    }

    @Test
    fun tappingAFileViewsItThroughTheFileProvider() {
        file("notes.txt")
        val h = compose()
        h.await("listing") { has("notes.txt") }
        h.click("notes.txt")

        // When nothing was started, the latest toast's text becomes the failure message.
        val intent = shadowOf(h.activity).nextStartedActivity ?: throw AssertionError(ShadowToast.getTextOfLatestToast())
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("content", intent.data!!.scheme)
        assertEquals("com.syncdrop.android.fileprovider", intent.data!!.authority)
        // The viewer must be given read permission on the content Uri.
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun deletesTheSelectionAndASwipedFileOnlyAfterConfirming() {
        val a = file("a.txt")
        val b = file("b.txt")
        val c = file("c.txt")
        selectedFiles += listOf(a, b)
        val h = compose()
        h.await("listing") { has("c.txt") }

        // The first Delete only opens a confirmation, and Cancel leaves both files in place.
        h.click("Delete")
        h.click("Cancel")
        assertTrue(a.exists() && b.exists())
        h.click("Delete")
        assertTrue(h.has("Delete 2 selected files?"))
        // The dialog's confirm button is also labelled "Delete".
        h.click("Delete")
        h.await("bulk delete") { !has("a.txt") && !has("b.txt") }
        assertFalse(a.exists() || b.exists())
        assertTrue(selectedFiles.isEmpty())

        // A left swipe asks about that one file alone, and Cancel keeps it and closes the prompt.
        h.swipeLeft("c.txt")
        assertTrue(h.has("Delete \"c.txt\"?"))
        h.click("Cancel")
        assertTrue(c.exists() && !h.has("Delete \"c.txt\"?"))
        h.swipeLeft("c.txt")
        h.click("Delete")
        h.await("single delete") { !has("c.txt") }
        assertFalse(c.exists())
    }
}
