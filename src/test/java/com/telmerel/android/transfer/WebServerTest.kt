/*
 * Starts a PhotoWebServer on a free loopback port with Basic auth for admin and talks to it over
 * real HttpURLConnections. setUp builds a new media provider and server for each test, and
 * tearDown stops that server. request adds credentials unless auth is false, and it becomes a POST
 * of the given content type when a body is passed.
 */
package com.telmerel.android.transfer

import android.util.Base64
import com.telmerel.android.media.TestMediaStore
import com.telmerel.android.media.TestMediaStore.Companion.addMedia
import com.telmerel.android.media.TestMediaStore.Companion.mediaFile
import com.telmerel.android.model.NetworkSharingConfig
import com.telmerel.android.webserver.PhotoWebServer
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.NetworkSharingScreen
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.util.zip.ZipInputStream

/** The sharing web server on 127.0.0.1, as a browser reaches it. */
@RunWith(RobolectricTestRunner::class)
class WebServerTest {
    private lateinit var media: TestDevice.MediaProvider
    private lateinit var server: PhotoWebServer
    private var port = 0

    @Before
    fun setUp() {
        media = TestDevice.install()
        // Port 0 lets the OS pick a free port; the socket is closed at once so the server can bind
        // that same number.
        port = ServerSocket(0).use { it.localPort }
        server = PhotoWebServer(RuntimeEnvironment.getApplication(), NetworkSharingConfig(authEnabled = true, username = "admin", port = port), "secret")
        server.start(5000, false)
    }

    @After
    fun tearDown() = server.stop()

    private fun request(path: String, auth: Boolean = true, body: ByteArray? = null, type: String? = null): HttpURLConnection =
        (URL("http://127.0.0.1:$port$path").openConnection() as HttpURLConnection).apply {
            // NO_WRAP keeps the encoded value on one line, since a line break would end up inside
            // the header.
            if (auth) setRequestProperty("Authorization", "Basic " + Base64.encodeToString("admin:secret".toByteArray(), Base64.NO_WRAP))
            if (body != null) {
                requestMethod = "POST"
                // Writing the body opens the connection and sends the POST before the caller reads
                // responseCode.
                doOutput = true
                setRequestProperty("Content-Type", type)
                outputStream.use { it.write(body) }
            }
        }

    @Test
    fun asksForCredentialsListsAlbumsAndRefusesUnknownPaths() {
        val anonymous = request("/api/albums", auth = false)
        assertEquals(401, anonymous.responseCode)
        // The Basic challenge is what makes a browser ask for a login.
        assertTrue(anonymous.getHeaderField("WWW-Authenticate").startsWith("Basic"))

        val albums = request("/api/albums")
        assertEquals(200, albums.responseCode)
        assertEquals("[]", albums.inputStream.bufferedReader().readText())

        assertEquals(404, request("/no/such/page").responseCode)
        assertEquals(404, request("/api/serve-zip?token=bogus").responseCode)
    }

    @Test
    fun uploadLandsInTheMediaStore() {
        val photo = byteArrayOf(1, 2, 3, 4, 5)
        val boundary = "b0undary"
        // The multipart body is built by hand: a --boundary line, the part headers, a blank line,
        // the five photo bytes, then the closing --b0undary-- marker.
        val body = ("--$boundary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"beach.jpg\"\r\n" +
            "Content-Type: image/jpeg\r\n\r\n").toByteArray() + photo + "\r\n--$boundary--\r\n".toByteArray()

        val reply = request("/api/upload", body = body, type = "multipart/form-data; boundary=$boundary")

        assertEquals(200, reply.responseCode)
        assertTrue(reply.inputStream.bufferedReader().readText().contains("\"count\": 1"))
        val (id, row) = media.rows.entries.single()
        assertEquals("beach.jpg", row.getAsString("_display_name"))
        assertArrayEquals(photo, File(RuntimeEnvironment.getApplication().cacheDir, "media/$id").readBytes())
    }

    @Test
    fun zipOfTwoItemsWithTheSameNameHoldsBoth() {
        TestMediaStore.install()
        val app = RuntimeEnvironment.getApplication()
        // Both items are named IMG.jpg, the second in bucket Other, so the zip has to keep their
        // names apart.
        val ids = listOf(app.contentResolver.addMedia("IMG.jpg", 1L), app.contentResolver.addMedia("IMG.jpg", 2L, bucket = "Other"))
        // Each file holds one byte equal to its index, so the entry contents tell the two apart.
        ids.forEachIndexed { i, id -> app.mediaFile(id).writeBytes(byteArrayOf(i.toByte())) }

        val reply = request("/api/create-zip", body = "ids=${ids.joinToString(",")}".toByteArray(), type = "application/x-www-form-urlencoded")
        val token = Regex("\"token\": \"([^\"]+)\"").find(reply.inputStream.bufferedReader().readText())!!.groupValues[1]

        val zip = ZipInputStream(request("/api/serve-zip?token=$token").inputStream)
        // Reads entries until nextEntry gives null, pairing each name with its bytes.
        val entries = zip.use { generateSequence { it.nextEntry?.name?.to(it.readBytes().toList()) }.toList() }
        // The first IMG.jpg keeps its name (byte 0), and the second becomes 1_IMG.jpg (byte 1).
        assertEquals(listOf("IMG.jpg" to listOf<Byte>(0), "1_IMG.jpg" to listOf<Byte>(1)), entries)
    }

    @Test
    fun sharingScreenSwitchServesAtTheAddressShownUntilSwitchedOff() {
        val ui = ComposeHarness.compose { NetworkSharingScreen {} }
        assertTrue(ui.has("Sharing is off"))

        ui.toggle()
        assertTrue(ui.has("Sharing is on"))
        val shown = ui.texts().single { it.startsWith("http://") }
        // Only the port after the last colon of the shown address is kept, and the request goes to
        // 127.0.0.1.
        val url = URL("http://127.0.0.1:" + shown.substringAfterLast(':') + "/api/albums")
        assertEquals(200, (url.openConnection() as HttpURLConnection).responseCode)

        ui.toggle()
        assertTrue(ui.has("Sharing is off"))
        // A failed connection shows that the server stopped, not just that the label changed.
        assertTrue(runCatching { (url.openConnection() as HttpURLConnection).responseCode }.isFailure)
    }
}
