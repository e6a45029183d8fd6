/*
 * Runs GoogleDriveUploadManager and GoogleDriveDirectoryPicker against DriveStubServer, reached
 * through the "syncdrop.drive.rootUrl" property. Sign-in comes from GoogleSignInStandIn, and
 * ShadowGoogleAuthUtil shadows GoogleAuthUtil. Before each test the stub's URL is set, an account
 * signs in and the Drive service is initialized. An upload manager is then built on a saved config
 * whose folder id is "root". Uploads run in the background, so awaitEnd polls the state until the
 * batch ends. The tests cover folder creation, chunk counts, skipping a file of the same name and
 * size, restarting a batch after a session expires, and the folder picker.
 */
package com.telmerel.android.google

import android.content.Context
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.telmerel.android.data.GoogleDriveConfigManager
import com.telmerel.android.manager.GoogleDriveUploadManager
import com.telmerel.android.model.GoogleDriveConfig
import com.telmerel.android.network.GoogleDriveManager
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.googledrive.GoogleDriveDirectoryPicker
import com.telmerel.android.ui.googledrive.GoogleDriveUploadProgressScreen
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.google.DriveStubServer
import stubs.google.GoogleSignInStandIn
import stubs.google.ShadowGoogleAuthUtil

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleAuthUtil::class], instrumentedPackages = ["com.google.android.gms.auth.GoogleAuthUtil"])
class GoogleDriveTest {
    companion object {
        /**
         * Runs once, before any test in the class.
         */
        @JvmStatic @org.junit.BeforeClass
        fun host() = UncaughtOnHost.install()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A new stub for each test, closed in stop.
     */
    private val stub = DriveStubServer()
    private val driveManager = GoogleDriveManager(context)

    @Before
    fun signIn() {
        // Set before the Drive service is initialized, so its requests go to the stub.
        System.setProperty("syncdrop.drive.rootUrl", stub.rootUrl)
        GoogleSignInStandIn.signIn(context)
        driveManager.initializeDriveService(driveManager.getSignedInAccount()!!)
    }

    @After
    fun stop() = stub.close()

    private fun file(name: String, size: Int): Pair<Uri, ByteArray> {
        // The bytes follow index % 251, so they run 0 to 250 and start again at 0 from index 251.
        val bytes = ByteArray(size) { (it % 251).toByte() }
        val f = File(context.cacheDir, name).apply { writeBytes(bytes) }
        return Uri.fromFile(f) to bytes
    }

    private fun GoogleDriveUploadManager.awaitEnd() {
        // The loop gives up 30 seconds from now.
        val deadline = System.currentTimeMillis() + 30_000
        // Polls every 50 ms and stops when the upload ends or needs a new sign-in; it returns at
        // once if isUploading is already false.
        while (uploadState.value.isUploading && !uploadState.value.needsReAuth && System.currentTimeMillis() < deadline) Thread.sleep(50)
    }

    private fun uploadManager(): GoogleDriveUploadManager {
        val configManager = GoogleDriveConfigManager(context)
        // Saved before the manager is built, with folder id "root".
        configManager.saveConfig(GoogleDriveConfig("user@example.com", "root", "My Drive"))
        return GoogleDriveUploadManager(context, driveManager, configManager)
    }

    @Test
    fun uploadsIntoTheFolderChain() {
        val (big, bigBytes) = file("big.bin", 300_000)
        val (small, smallBytes) = file("small.txt", 10)
        val manager = uploadManager()

        // Both files go into a folder named "Trip", which the stub then holds as an entry.
        manager.startUpload(listOf(big, small), albumNameOverride = "Trip")
        manager.awaitEnd()
        assertTrue(manager.uploadState.value.toString(), manager.uploadState.value.isComplete)
        val folder = stub.folder("Trip")!!
        val uploaded = stub.entries.filter { it.parent == folder.id }
        assertArrayEquals(bigBytes, uploaded.single { it.name == "big.bin" }.bytes)
        assertArrayEquals(smallBytes, uploaded.single { it.name == "small.txt" }.bytes)
        // The stub counts two chunk requests across both files.
        assertEquals(2, stub.chunks)
    }

    @Test
    fun largeFileGoesUpInChunksAndASecondRunSkipsSameNameAndSize() {
        // 2 * 1024 * 1024 + 5000 = 2,102,152 bytes, which the stub receives as three chunks.
        val (big, bigBytes) = file("large.bin", 2 * 1024 * 1024 + 5000)
        val manager = uploadManager()

        manager.startUpload(listOf(big), albumNameOverride = "Trip")
        manager.awaitEnd()
        assertTrue(manager.uploadState.value.toString(), manager.uploadState.value.isComplete)
        assertArrayEquals(bigBytes, stub.entries.single { it.name == "large.bin" }.bytes)
        assertEquals(3, stub.chunks)

        // State is reset so that the second run starts from a clean state.
        manager.resetState()
        manager.startUpload(listOf(big), albumNameOverride = "Trip")
        manager.awaitEnd()
        assertTrue(manager.uploadState.value.toString(), manager.uploadState.value.isComplete)
        // One "large" entry means the second run skipped the file, and one "Trip" means the folder
        // was reused, not created again.
        assertEquals(1, stub.entries.count { it.name.startsWith("large") })
        assertEquals(1, stub.entries.count { it.name == "Trip" })
    }

    @Test
    fun expiredSessionAsksToSignInAgainAndTheBatchRestarts() {
        val (uri, bytes) = file("a.jpg.bin", 1000)
        val manager = uploadManager()
        // While this is set, the stub fails uploads as an expired session would.
        stub.expireUploads = true

        manager.startUpload(listOf(uri))
        manager.awaitEnd()
        assertTrue(manager.uploadState.value.toString(), manager.uploadState.value.needsReAuth)
        val screen = ComposeHarness.compose { GoogleDriveUploadProgressScreen(manager) {} }
        assertTrue(screen.texts().toString(), screen.has(context.getString(com.telmerel.android.R.string.google_drive_session_expired)))

        // The screen's sign-in button starts Google's sign-in; the stand-in answers it with an account.
        stub.expireUploads = false
        screen.click(context.getString(com.telmerel.android.R.string.google_drive_sign_in))
        val started = org.robolectric.Shadows.shadowOf(screen.activity).nextStartedActivityForResult
        org.robolectric.Shadows.shadowOf(screen.activity)
            .receiveResult(started.intent, android.app.Activity.RESULT_OK, GoogleSignInStandIn.resultIntent(context))
        // awaitEnd would return at once while isUploading is still false, so the pause lets the
        // restarted batch begin first.
        Thread.sleep(200)
        manager.awaitEnd()
        assertTrue(manager.uploadState.value.isComplete)
        assertArrayEquals(bytes, stub.entries.single { it.name == "a.jpg.bin" }.bytes)
    }

    @Test
    fun pickerListsOpensAndPicksAFolder() {
        // Two folders placed straight under "root" for the picker to list.
        stub.entries += DriveStubServer.Entry("f1", "Camera", DriveStubServer.FOLDER, "root")
        stub.entries += DriveStubServer.Entry("f2", "Backup", DriveStubServer.FOLDER, "root")
        var picked: Pair<String, String>? = null
        val ui = ComposeHarness.compose { GoogleDriveDirectoryPicker(driveManager, { id, name -> picked = id to name }, {}) }
        ui.waitUntil("Backup") { ui.has("Backup") }
        assertTrue(ui.has("Camera"))

        ui.click("Camera")
        val empty = context.getString(com.telmerel.android.R.string.picker_no_folders)
        // Camera has no subfolders, so the picker shows its empty text.
        ui.waitUntil(empty) { ui.has(empty) }
        ui.click(context.getString(com.telmerel.android.R.string.picker_select_here))
        // "Select here" reports the opened folder's id and name.
        assertEquals("f1" to "Camera", picked)
    }
}
