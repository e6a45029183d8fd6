/*
 * Tests the WebDAV client, the WebDAV uploader, the settings screen and the directory picker
 * against an embedded Tomcat serving WebdavServlet on 127.0.0.1. Each test starts its own Tomcat
 * on a free port, with one folder exposed twice, under /dav and at the root. A filter guards both
 * and admits only the exact Basic header for tester and secret. The test config points at /dav
 * with saved directory /Backup; the settings screen and the picker work at the root path.
 */
package com.telmerel.android.storage

import com.telmerel.android.model.WebDAVConfig
import com.telmerel.android.network.AuthenticationException
import com.telmerel.android.network.WebDAVManager
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.storage.UploadCheck.checkWrongThenRightPassword
import com.telmerel.android.transfer.TestDevice
import com.telmerel.android.transfer.WebDAVUploader
import com.telmerel.android.ui.webdav.WebDAVDirectoryPicker
import com.telmerel.android.ui.webdav.WebDAVSettingsScreen
import jakarta.servlet.Filter
import jakarta.servlet.http.HttpServletRequest
import jakarta.servlet.http.HttpServletResponse
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import okhttp3.Credentials
import org.apache.catalina.servlets.WebdavServlet
import org.apache.catalina.startup.Tomcat
import org.apache.tomcat.util.descriptor.web.FilterDef
import org.apache.tomcat.util.descriptor.web.FilterMap
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** WebDAVManager (OkHttp) and WebDAVUploader against Tomcat's WebdavServlet on 127.0.0.1 with Basic auth. */
@RunWith(RobolectricTestRunner::class)
class WebDavStorageTest {
    private val tmp = Files.createTempDirectory("webdav").toFile()
    private val root = File(tmp, "root").apply { mkdirs() }
    private lateinit var tomcat: Tomcat
    private lateinit var config: WebDAVConfig

    @Before
    fun startServer() {
        // Port 0 picks a free port; the real port is read from the connector after start.
        tomcat = Tomcat().apply {
            setBaseDir(File(tmp, "tomcat").path)
            setPort(0)
            // Binds to loopback only.
            connector.setProperty("address", "127.0.0.1")
        }
        // The filter compares the whole Authorization header with this string, so any other user,
        // password or scheme gets 401.
        val basic = Credentials.basic("tester", "secret")
        // The same folder at /dav and at the root, where the settings screen looks
        for (path in listOf("/dav", "")) {
            val ctx = tomcat.addContext(path, root.path)
            Tomcat.addServlet(ctx, "webdav", WebdavServlet()).apply {
                // With readonly false the servlet accepts write requests; otherwise creating
                // folders and uploading would be refused.
                addInitParameter("readonly", "false")
                addInitParameter("listings", "true")
            }
            ctx.addServletMappingDecoded("/*", "webdav")
            ctx.addFilterDef(FilterDef().apply {
                filterName = "basic"
                filter = Filter { req, res, chain ->
                    if ((req as HttpServletRequest).getHeader("Authorization") == basic) chain.doFilter(req, res)
                    else (res as HttpServletResponse).sendError(401)
                }
            })
            // The filter covers every path, so no request reaches the servlet without the
            // credentials.
            ctx.addFilterMap(FilterMap().apply { filterName = "basic"; addURLPattern("/*") })
        }
        tomcat.start()
        // Built after start, because only then does the connector know its bound port.
        config = WebDAVConfig("127.0.0.1", tomcat.connector.localPort, "tester", "/dav", savedDirectory = "/Backup")
    }

    @After
    fun stop() { tomcat.stop(); tomcat.destroy(); tmp.deleteRecursively() }

    @Test
    fun testListCreateAndWrongPassword() = runBlocking {
        val dav = WebDAVManager()
        assertTrue(dav.testConnection(config, "secret").isSuccess)
        assertTrue(dav.createDirectory(config, "secret", "/Photos").isSuccess)
        // Creating /Photos/2024 relies on /Photos, made just before.
        assertTrue(dav.createDirectory(config, "secret", "/Photos/2024").isSuccess)
        // An existing collection (405) is fine
        assertTrue(dav.createDirectory(config, "secret", "/Photos").isSuccess)
        File(root, "notes.txt").writeText("x")
        // Only collections are listed, so notes.txt is skipped; paths are relative to the config's
        // /dav path.
        assertEquals(listOf("/Photos"), dav.listDirectory(config, "secret", "/").getOrThrow())
        assertEquals(listOf("/Photos/2024"), dav.listDirectory(config, "secret", "/Photos").getOrThrow())
        // The metadata pair is (exists, size): (true, 1) for the one-byte file and (false, 0) for
        // a missing one.
        assertEquals(Pair(true, 1L), dav.getFileMetadata(config, "secret", "/notes.txt"))
        assertEquals(Pair(false, 0L), dav.getFileMetadata(config, "secret", "/none.txt"))

        // The filter's 401 must come back as an AuthenticationException inside the Result.
        assertTrue(dav.testConnection(config, "wrong").exceptionOrNull() is AuthenticationException)
    }

    @Test
    fun uploaderLandsSkipsAndRenames() {
        val uploader = WebDAVUploader(RuntimeEnvironment.getApplication(), WebDAVManager(), config, "secret")
        // root is where the /dav context stores its files.
        UploadCheck.run(uploader, File(tmp, "local"), root)
    }

    @Test
    fun settingsScreenTestsSavesAndOpensPicker() {
        TestDevice.install()
        var picker = false
        // Android starts WorkManager from the app's startup provider, which Robolectric does not run.
        if (!androidx.work.WorkManager.isInitialized()) androidx.work.WorkManager.initialize(RuntimeEnvironment.getApplication(), androidx.work.Configuration.Builder().build())
        val ui = ComposeHarness.compose { WebDAVSettingsScreen({}, {}, { picker = true }) }
        // The form sets no path, and the saved config ends up with path "/". This is why the
        // folder is also served at the root context.
        ui.checkWrongThenRightPassword(
            listOf("Server URL" to "127.0.0.1", "Port" to config.port.toString(), "Username" to "tester"),
            "Connection failed: "
        ) { picker && ui.has("Connection successful") }
        val manager = WebDAVConfigManager(RuntimeEnvironment.getApplication())
        assertEquals(WebDAVConfig("127.0.0.1", config.port, "tester", "/"), manager.getConfig())
        assertEquals("secret", manager.getPassword())
    }

    @Test
    fun pickerListsCreatesAndSelects() {
        TestDevice.install()
        // Created on disk before the picker loads, so it appears in the first listing.
        File(root, "Photos").mkdirs()
        val manager = WebDAVConfigManager(RuntimeEnvironment.getApplication())
        // Saved at path "/" so the picker browses the root context.
        manager.saveConfig(config.copy(path = "/", savedDirectory = null), "secret")
        var picked: String? = null
        val ui = ComposeHarness.compose { WebDAVDirectoryPicker(manager, WebDAVManager(), { picked = it }, {}) }
        ui.waitUntil("/Photos") { ui.has("/Photos") }
        ui.click("New Folder")
        ui.type("Folder name", "Trips")
        ui.click("Create")
        // The new folder shows only once the picker has listed the server again, hence the wait.
        ui.waitUntil("/Trips") { ui.has("/Trips") }
        assertTrue(ui.texts().toString(), File(root, "Trips").isDirectory && ui.has("/Photos"))
        ui.click("Use This Folder")
        // Use This Folder returns the folder being viewed, which is still "/" after creating
        // Trips.
        assertEquals("/", picked)
    }
}
