/*
 * Runs GooglePhotosUploadManager against a PhotosStubServer under Robolectric, with the upload
 * base URL taken from a system property. It writes two files to the cache directory, uploads them,
 * and checks the stub's library for order, description and bytes. A second upload made while the
 * stub's expired flag is set must stop in the needs-re-auth state. retryAfterReAuth then finishes
 * that upload once the flag is cleared.
 */
package com.telmerel.android.google

import android.content.Context
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.telmerel.android.R
import com.telmerel.android.manager.GooglePhotosUploadManager
import com.telmerel.android.network.GooglePhotosManager
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.googlephotos.GooglePhotosUploadProgressScreen
import java.io.File
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.google.GoogleSignInStandIn
import stubs.google.PhotosStubServer
import stubs.google.ShadowGoogleAuthUtil

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowGoogleAuthUtil::class], instrumentedPackages = ["com.google.android.gms.auth.GoogleAuthUtil"])
class GooglePhotosTest {
    /**
     * Installed before the class's first test, so an exception left uncaught on a background
     * thread is printed and does not end the run.
     */
    companion object {
        @JvmStatic @org.junit.BeforeClass
        fun host() = UncaughtOnHost.install()
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * A new stub for each test instance, closed in stop, so every test starts with an empty
     * library.
     */
    private val stub = PhotosStubServer()

    @After
    fun stop() = stub.close()


    /**
     * Polls every 50 ms for up to 30 s and returns quietly on timeout, so a hang shows up as a
     * failed assertion afterwards.
     */
    private fun GooglePhotosUploadManager.awaitEnd() {
        val deadline = System.currentTimeMillis() + 30_000
        // Stopping on needsReAuth as well as on the end of uploading lets the expired round return
        // as soon as it halts for sign-in.
        while (uploadState.value.isUploading && !uploadState.value.needsReAuth && System.currentTimeMillis() < deadline) Thread.sleep(50)
    }

    @Test
    fun uploadsTwoFilesThroughUploadTokenAndBatchCreateAndSignsInAgainAfter401() {
        System.setProperty("syncdrop.photos.baseUrl", stub.baseUrl)
        val photosManager = GooglePhotosManager(context).apply { initializeService(GoogleSignInStandIn.signIn(context)) }
        val manager = GooglePhotosUploadManager(context, photosManager)
        // The sizes are 20,000 and 20,001 bytes, and each byte is the low 8 bits of its index, so
        // swapped contents would fail the byte comparison.
        val files = listOf("one.bin", "two.bin").mapIndexed { i, name ->
            File(context.cacheDir, name).apply { writeBytes(ByteArray(20_000 + i) { it.toByte() }) }
        }

        manager.startUpload(files.map { Uri.fromFile(it) })
        manager.awaitEnd()
        assertTrue(manager.uploadState.value.toString(), manager.uploadState.value.isComplete)
        // The library must keep the order in which the files were passed to startUpload.
        assertEquals(listOf("one.bin", "two.bin"), stub.library.map { it.fileName })
        assertEquals("Uploaded via SyncDrop", stub.library[0].description)
        assertArrayEquals(files[1].readBytes(), stub.library[1].bytes)
        // The progress screen, composed after completion, must offer the Close action.
        val done = ComposeHarness.compose { GooglePhotosUploadProgressScreen(manager) {} }
        assertTrue(done.texts().toString(), done.has(context.getString(R.string.close)))

        // While expired is set, the stub rejects the token, which is the 401 case the test name
        // refers to.
        stub.expired = true
        manager.startUpload(files.take(1).map { Uri.fromFile(it) })
        manager.awaitEnd()
        assertTrue(manager.uploadState.value.toString(), manager.uploadState.value.needsReAuth)
        stub.expired = false
        manager.retryAfterReAuth()
        manager.awaitEnd()
        assertTrue(manager.uploadState.value.isComplete)
        // Three items: the first round's two plus the one file retried, so the rejected attempt
        // added nothing.
        assertEquals(3, stub.library.size)
    }
}
