/*
 * Tests the SMB client, the SMB uploader, the send flow and the SMB settings screen against a real
 * Samba smbd on 127.0.0.1. Class setup writes a private smb.conf under a temp directory and adds
 * the current OS user to its password database with password secret. It then starts smbd in the
 * foreground and waits until the port accepts connections. Teardown kills smbd and deletes the
 * tree. The server and its share last for the whole class, so state on disk carries over between
 * tests, and assertions ignore folders another test may leave.
 */
package com.telmerel.android.storage

import com.telmerel.android.model.SMBConfig
import com.telmerel.android.network.SMBManager
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.storage.UploadCheck.checkWrongThenRightPassword
import com.telmerel.android.transfer.SMBUploader
import com.telmerel.android.transfer.TestDevice
import com.telmerel.android.ui.album.NetworkIntegrationUI
import com.telmerel.android.ui.smb.SMBSettingsScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import java.io.File
import java.net.Socket
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** SMBManager (jcifs-ng) and SMBUploader against Samba's smbd on 127.0.0.1 at a high port. */
@RunWith(RobolectricTestRunner::class)
class SmbStorageTest {
    companion object {
        /**
         * Companion fields are created once per class, to match the class-wide smbd.
         */
        private val tmp = Files.createTempDirectory("smb").toFile()
        private val share = File(tmp, "share")
        /**
         * Opens and closes a socket on port 0 to learn a port that is free for smbd.
         */
        val port = UploadCheck.freePort()
        private var smbd: Process? = null

        @BeforeClass @JvmStatic
        fun startSmbd() {
            share.mkdirs()
            val d = tmp.path
            val conf = File(tmp, "smb.conf").apply {
                // smbd listens on the high port and on 445, bound to loopback only. Every state,
                // lock, cache and log path points under tmp, so no system Samba directories are
                // used. map to guest = never makes a bad password fail instead of falling back to
                // a guest login.
                writeText("""
                    [global]
                    smb ports = $port 445
                    interfaces = 127.0.0.1
                    bind interfaces only = yes
                    disable netbios = yes
                    server role = standalone server
                    passdb backend = tdbsam:$d/passdb.tdb
                    private dir = $d/private
                    lock directory = $d/lock
                    state directory = $d/state
                    cache directory = $d/cache
                    pid directory = $d/pid
                    ncalrpc dir = $d/ncalrpc
                    log file = $d/log.smbd
                    map to guest = never
                    [share]
                    path = ${share.path}
                    read only = no
                """.trimIndent())
            }
            // Creates the directories the config names before smbpasswd and smbd use them.
            listOf("private", "lock", "state", "cache", "pid", "ncalrpc").forEach { File(tmp, it).mkdirs() }
            val user = System.getProperty("user.name")
            // -a adds the user and -s reads the new password twice from stdin. A non-zero exit
            // fails setup, with smbpasswd's output as the message.
            ProcessBuilder("smbpasswd", "-c", conf.path, "-s", "-a", user).redirectErrorStream(true).start().apply {
                outputStream.use { it.write("secret\nsecret\n".toByteArray()) }
                check(waitFor() == 0) { inputStream.bufferedReader().readText() }
            }
            // smbd makes its own session, so its signals to its process group stay there
            smbd = ProcessBuilder("smbd", "--foreground", "-s", conf.path)
                .redirectErrorStream(true).redirectOutput(File(tmp, "smbd.out")).start()
            // Tries up to 100 times, 100 ms apart (about 10 s), until a TCP connect succeeds.
            // return leaves startSmbd on the first success.
            repeat(100) {
                if (runCatching { Socket("127.0.0.1", port).close() }.isSuccess) return
                Thread.sleep(100)
            }
            // Reached only if smbd never accepted a connection; its captured output is shown to
            // say why.
            error("smbd did not start: " + File(tmp, "smbd.out").readText())
        }

        @AfterClass @JvmStatic
        fun stopSmbd() { smbd?.destroy(); smbd?.waitFor(); tmp.deleteRecursively() }
    }

    /**
     * The username is the OS user registered with smbpasswd above. The uploader writes under
     * savedDirectory Backup.
     */
    private val config = SMBConfig("127.0.0.1", System.getProperty("user.name"), "share", port, savedDirectory = "Backup")

    @Test
    fun sharesConnectListAndWrongPassword() = runBlocking {
        val smb = SMBManager()
        // jcifs-ng enumerates shares over \\PIPE\\srvsvc at the default port whatever the URL says
        assertEquals(listOf("share"), smb.listShares(config.copy(port = 445), "secret"))
        // connect opens a session that the following calls use; they take bare paths, and
        // disconnect ends the session.
        assertTrue(smb.connect(config, "secret"))
        assertTrue(smb.createDirectory("Photos/"))
        File(share, "notes.txt").writeText("x")
        // Folders only; the other test may have left "Backup"
        assertEquals(listOf("Photos"), smb.listDirectory("").filter { it != "Backup" })
        // The path is relative to the share: (true, 1L) means the file exists and holds the one
        // byte "x".
        assertEquals(Pair(true, 1L), smb.getFileAttributes("/notes.txt"))
        smb.disconnect()

        // testConnection reports a rejected password as false rather than throwing.
        assertFalse(SMBManager().testConnection(config, "wrong"))
    }

    @Test
    fun uploaderLandsSkipsAndRenames() {
        val uploader = SMBUploader(RuntimeEnvironment.getApplication(), SMBManager(), config, "secret")
        // The remote root is the share directory itself, so Backup/Shared lands directly inside
        // it.
        UploadCheck.run(uploader, File(tmp, "local"), share)
    }

    @Test
    fun sendToSmbShowsProgressScreenUntilDone() {
        TestDevice.install()
        val vm = NetworkStorageViewModel(RuntimeEnvironment.getApplication())
        // The config and password are stored through the view model's own config manager before
        // the UI starts.
        vm.smbConfigManager.saveConfig(config, "secret")
        var finished = false
        val ui = ComposeHarness.compose {
            val state by vm.uiState.collectAsState()
            NetworkIntegrationUI(vm, state, {}, false, {}, {}, { finished = true })
        }
        // Picks the SMB target with one local file and album Album. The file must end up at
        // Backup/Album/c.txt in the share.
        vm.onTargetSelected("SMB", listOf(UploadCheck.local(File(tmp, "send"), "c.txt", "charlie")), "Album")
        // The upload runs off the main thread, so waitUntil keeps settling until Done shows.
        ui.waitUntil("Done") { ui.has("Done") }
        assertTrue(ui.texts().toString(), ui.has("1 files uploaded"))
        ui.click("Done")
        assertTrue(finished)
        // Clicking Done must both call the finish callback and clear the progress flag in the
        // state.
        assertFalse(vm.uiState.value.showSMBUploadProgress)
        assertEquals("charlie", File(share, "Backup/Album/c.txt").readText())
    }

    @Test
    fun settingsScreenConnectsSavesOpensPickerAndClears() {
        TestDevice.install()
        var picker = false
        // Android starts WorkManager from the app's startup provider, which Robolectric does not run.
        if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(), androidx.work.Configuration.Builder().build())
        val ui = ComposeHarness.compose { SMBSettingsScreen({}, {}, { picker = true }) }
        ui.checkWrongThenRightPassword(
            listOf("SMB Server Address" to "127.0.0.1", "Port" to port.toString(), "Username" to config.username, "Share name" to "share"),
            "Connection failed"
        ) { picker }
        val manager = com.telmerel.android.data.SMBConfigManager(RuntimeEnvironment.getApplication())
        // The form saves no saved directory, so the expected config is the test config with
        // savedDirectory null.
        assertEquals(config.copy(savedDirectory = null), manager.getConfig())
        assertEquals("secret", manager.getPassword())

        // Clear asks first; confirming drops the saved settings and empties the form
        ui.click("Clear")
        assertTrue(ui.has("Clear Settings?"))
        // Here the dialog's confirm button carries its own label, so it is clicked by that label.
        ui.click("Clear SMB Settings")
        assertNull(manager.getConfig())
        assertNull(manager.getPassword())
        // The confirmation text appears only after a later recomposition, hence the wait.
        ui.waitUntil("Settings cleared") { ui.has("Settings cleared") }
        assertTrue(ui.texts().toString(), !ui.texts().contains(config.username))
    }
}
