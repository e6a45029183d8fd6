package com.telmerel.android.storage

import android.net.Uri
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.transfer.TransferResult
import com.telmerel.android.transfer.UploadRequest
import com.telmerel.android.transfer.Uploader
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue

/** The upload job every storage uploader shares, checked against files the server wrote to disk. */
object UploadCheck {
    fun freePort(): Int = ServerSocket(0).use { it.localPort }

    fun local(dir: File, name: String, text: String): Uri =
        Uri.fromFile(File(dir, name).apply { parentFile!!.mkdirs(); writeText(text) })

    /** [remoteRoot] is where the server keeps the uploader's base directory "Backup". */
    fun run(uploader: Uploader, localDir: File, remoteRoot: File) {
        val a = local(localDir, "a.txt", "alpha")
        val b = local(localDir, "b.txt", "bravo!")
        val request = UploadRequest(listOf(a, b), "Backup", albumNameOverride = "Shared")
        val album = File(remoteRoot, "Backup/Shared")

        // Two files land, in the folder chain the uploader creates
        assertEquals(TransferResult.Success(2), runBlocking { uploader.upload(request) })
        assertEquals("alpha", File(album, "a.txt").readText())
        assertEquals("bravo!", File(album, "b.txt").readText())

        // A second run skips both: same name and size
        assertEquals(TransferResult.Success(2), runBlocking { uploader.upload(request) })
        assertEquals(setOf("a.txt", "b.txt"), album.list()!!.toSet())

        // Same name, other size: the new file gets "(1)", the old one stays
        local(localDir, "a.txt", "alpha, longer")
        assertEquals(TransferResult.Success(1), runBlocking { uploader.upload(request.copy(uris = listOf(a))) })
        assertEquals("alpha", File(album, "a.txt").readText())
        assertEquals("alpha, longer", File(album, "a(1).txt").readText())
        assertFalse(album.list()!!.any { it.endsWith(".syncdroptemp") })
        assertTrue(File(album, "b.txt").exists())
    }

    /**
     * A storage settings screen's check, as a user runs it: [fields] filled by label and a wrong
     * password until [failure] shows, then the right one ("secret") until [opened] holds.
     */
    fun ComposeHarness.checkWrongThenRightPassword(fields: List<Pair<String, String>>, failure: String, opened: () -> Boolean) {
        fields.forEach { (label, value) -> type(label, value) }
        type("Password", "wrong")
        click("Browse")
        waitUntil(failure) { has(failure) }
        // The buttons stay disabled until the failure snackbar has gone (its timeout runs on the wall clock)
        waitUntil("Browse") { has("Browse") }
        type("Password", "secret")
        click("Browse")
        waitUntil("the picker") { opened() }
    }
}
