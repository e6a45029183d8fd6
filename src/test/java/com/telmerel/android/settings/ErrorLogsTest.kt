/*
 * Follows error logs end to end. Logger writes an entry, the support screen links to the log
 * screen, and the log screen shows the entry, copies it to the clipboard and exports every log
 * file as a zip through FileProvider. Logger writes on its own thread, so the test polls the log
 * directory before composing the screens. The exported zip is read back through the content
 * resolver to check its entry names.
 */
package com.telmerel.android.settings

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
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
class ErrorLogsTest {

    @Test
    fun errorLogsListCopyAndExportAZipOfTheLogFiles() {
        // An empty composition, used only to get an activity as the context.
        val s0 = ComposeHarness.compose { }
        val context = s0.activity
        Logger.init(context)
        Logger.e("Upload", "disk full")
        Logger.flush()
        // The log file is written on Logger's own thread.
        val logs = context.getExternalFilesDir("logs") ?: java.io.File(context.filesDir, "logs")
        // Polls for up to 30 s. If the text never appears, the loop ends quietly and the later
        // has("disk full") assertion fails instead.
        val end = System.currentTimeMillis() + 30_000
        while (logs.listFiles().orEmpty().none { it.readText().contains("disk full") } && System.currentTimeMillis() < end) Thread.sleep(50)

        var openedLogs = false
        val support = ComposeHarness.compose { ServiceSupportScreen(onBack = {}, onErrorLogs = { openedLogs = true }) }
        // The support screen lists the photo library permission, which is shown as denied because
        // this test grants none.
        assertTrue(support.has("Photo Library") && support.has("Denied"))
        support.click("Error Logs")
        assertTrue(openedLogs)

        val s = ComposeHarness.compose { ErrorLogScreen(onBack = {}) }
        assertTrue(s.texts().toString(), s.has("disk full"))
        s.click("Copy Log")
        val clip = (s.activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        // The copied text joins tag and message as "tag: message".
        assertTrue(clip.getItemAt(0).text.contains("Upload: disk full"))

        // FileProvider keeps each authority's roots process-wide: drop those of an earlier test's app.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        s.click("Export & Share All Logs")
        // Sharing goes through a chooser, and the actual send intent is carried in its
        // EXTRA_INTENT.
        val chooser = shadowOf(s.activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/zip", send.type)
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The URI must come from the app's own FileProvider authority, which is the package name
        // plus ".fileprovider".
        assertEquals("${context.packageName}.fileprovider", uri.authority)
        val names = ZipInputStream(context.contentResolver.openInputStream(uri)).use { zip ->
            generateSequence { zip.nextEntry?.name }.toList()
        }
        // The zip must hold at least one entry, and every entry must be named log_*.txt.
        assertTrue(names.toString(), names.isNotEmpty() && names.all { it.startsWith("log_") && it.endsWith(".txt") })
    }
}
