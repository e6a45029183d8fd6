/*
 * Exercises the SFTP client, the SFTP uploader and the SFTP settings screen against an in-process
 * Apache MINA SSHD server on 127.0.0.1. Each test gets a fresh temp directory and a server whose
 * virtual filesystem is rooted at the root folder inside it. It also gets a config pointing at the
 * port that server bound. The server accepts only user tester with password secret, so tests can
 * check both success and authentication failure. The After hook stops the server and deletes the
 * whole tree.
 */
package com.telmerel.android.storage

import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.WorkManager
import com.telmerel.android.model.SFTPConfig
import com.telmerel.android.network.SFTPManager
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.storage.UploadCheck.checkWrongThenRightPassword
import com.telmerel.android.transfer.SFTPUploader
import com.telmerel.android.transfer.TestDevice
import com.telmerel.android.ui.sftp.SFTPSettingsScreen
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.apache.sshd.server.SshServer
import org.apache.sshd.server.auth.password.PasswordAuthenticator
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory
import org.apache.sshd.sftp.server.SftpSubsystemFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** SFTPManager (JSch) and SFTPUploader against Apache MINA SSHD on 127.0.0.1, chrooted to [root]. */
@RunWith(RobolectricTestRunner::class)
class SftpStorageTest {
    /**
     * JUnit creates a new instance for each test, so every test gets its own temp tree and host
     * key files.
     */
    private val tmp = Files.createTempDirectory("sftp").toFile()
    private val root = File(tmp, "root").apply { mkdirs() }
    private lateinit var server: SshServer
    private lateinit var config: SFTPConfig

    @Before
    fun startServer() {
        // Port 0 lets the server bind any free port. The config is built afterwards so that it
        // carries server.port as read after start().
        server = sshServer(0, "hostkey")
        config = SFTPConfig(host = "127.0.0.1", port = server.port, username = "tester", savedDirectory = "/Backup")
    }

    private fun sshServer(port: Int, keyFile: String) = SshServer.setUpDefaultServer().apply {
        host = "127.0.0.1"
        this.port = port
        // The host key is generated on first use and kept in the named file. Another file name
        // gives another key, and the impostor check depends on that.
        keyPairProvider = SimpleGeneratorHostKeyProvider(File(tmp, keyFile).toPath())
        passwordAuthenticator = PasswordAuthenticator { user, pw, _ -> user == "tester" && pw == "secret" }
        subsystemFactories = listOf(SftpSubsystemFactory())
        // Every session is rooted at root, so a remote path such as /Photos maps to root/Photos on
        // disk.
        fileSystemFactory = VirtualFileSystemFactory(root.toPath())
        start()
    }

    @After
    fun stop() { server.stop(true); tmp.deleteRecursively() }

    @Test
    fun checkListCreateAndWrongPassword() = runBlocking {
        val sftp = SFTPManager()
        assertTrue(sftp.testConnection(config, "secret").isSuccess)
        assertTrue(sftp.createDirectory(config, "secret", "/Photos").isSuccess)
        // An existing folder is fine
        assertTrue(sftp.createDirectory(config, "secret", "/Photos").isSuccess)
        File(root, "notes.txt").writeText("x")
        // Listing returns directories only: notes.txt exists on disk but must not appear.
        assertEquals(listOf("/Photos"), sftp.listDirectory(config, "secret", "/").getOrThrow())

        val failure = sftp.testConnection(config, "wrong").exceptionOrNull()
        assertTrue(failure?.message, failure?.message?.contains("Auth fail") == true)

        // Another server on the same address, with a key of its own, is refused
        server.stop(true)
        // Reuses the same address and port with a freshly generated key. The expected error is
        // JSch's message for a host key that differs from the one it recorded for that host.
        server = sshServer(config.port, "otherkey")
        val impostor = sftp.testConnection(config, "secret").exceptionOrNull()
        assertTrue(impostor?.message, impostor?.message?.contains("HostKey has been changed") == true)
    }

    @Test
    fun uploaderLandsSkipsAndRenames() {
        // The remote root passed is root, because the virtual filesystem maps / there.
        val uploader = SFTPUploader(RuntimeEnvironment.getApplication(), SFTPManager(), config, "secret")
        UploadCheck.run(uploader, File(tmp, "local"), root)
    }

    @Test
    fun settingsScreenChecksSavesOpensPickerAndClears() {
        TestDevice.install()
        // Android starts WorkManager from the app's startup provider, which Robolectric does not run.
        if (!WorkManager.isInitialized()) WorkManager.initialize(RuntimeEnvironment.getApplication(), Configuration.Builder().build())
        var picker = false
        // The third callback opens the directory picker, and the flag records that it ran.
        val ui = ComposeHarness.compose { SFTPSettingsScreen({}, {}, { picker = true }) }
        ui.checkWrongThenRightPassword(
            listOf("Host or IP address" to "127.0.0.1", "Port" to server.port.toString(), "Username" to "tester"),
            "Connection failed: Auth fail"
        ) { picker && ui.has("Connection successful") }
        val manager = SFTPConfigManager(RuntimeEnvironment.getApplication())
        // Only host, port and username come from the form, so savedDirectory keeps its default.
        assertEquals(SFTPConfig("127.0.0.1", server.port, "tester"), manager.getConfig())
        assertEquals("secret", manager.getPassword())

        // Clear asks first; confirming drops the saved settings and empties the form
        ui.click("Clear")
        assertTrue(ui.has("Clear Settings?"))
        // Windows are searched newest first, so this second Clear hits the confirm button in the
        // dialog, not the screen's own button.
        ui.click("Clear")
        assertNull(manager.getConfig())
        assertTrue(ui.texts().toString(), !ui.texts().contains("tester"))
    }
}
