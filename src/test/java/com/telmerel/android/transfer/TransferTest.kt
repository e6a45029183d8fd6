package com.telmerel.android.transfer

import android.app.Application
import android.net.Uri
import android.content.ClipData
import android.content.ClipboardManager
import android.net.nsd.NsdManager
import android.os.Environment
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.ui.FilesScreen
import android.net.nsd.NsdServiceInfo
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.PasteScreen
import com.telmerel.android.ui.TextScreen
import com.telmerel.android.viewmodels.FileTransferViewModel
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import com.telmerel.android.manager.RecentReceivedManager
import com.telmerel.android.transfer.protocol.ProtocolIO
import com.telmerel.android.ui.components.performReceiverHandshake
import com.telmerel.android.ui.components.startSenderHandshake
import com.telmerel.android.viewmodels.FileReceiverViewModel
import androidx.compose.runtime.mutableStateOf
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.telmerel.android.viewmodels.MessageViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import javax.net.ssl.SSLSocketFactory
import kotlin.random.Random

/** The app's own sender against its own receiver, over TLS on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class TransferTest {
    /**
     * Robolectric's application, shared by every helper and view model built in these tests.
     */
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Background work runs on the real IO dispatcher rather than on the main looper, so the tests
     * wait for its results by polling.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private lateinit var media: TestDevice.MediaProvider
    /**
     * Shared by the receiver helper and the test, which answers prompts and reads progress through
     * it.
     */
    private val receiverVm = FileReceiverViewModel()
    private lateinit var messages: MessageViewModel
    private lateinit var recent: RecentReceivedManager
    private lateinit var receiver: FileReceiverHelper

    @Before
    fun setUp() {
        // This must run before anything asks for keys or writes media. It returns the provider
        // whose rows the tests inspect.
        media = TestDevice.install()
        messages = MessageViewModel(app)
        recent = RecentReceivedManager(app)
        // The DataStore outlives a test within the process.
        runBlocking { recent.clearAll() }
        // Built for each test from that test's view model, messages and recent list.
        // senderRetriesUntilTheReceiverListens replaces it with a receiver on a chosen port.
        receiver = FileReceiverHelper(app, 0, receiverVm, messages, recent)
    }

    @After
    fun tearDown() {
        // Stops whichever receiver the field holds at the end of the test. Cancelling the scope
        // then ends any coroutine still running, such as a server or a send.
        receiver.stopServer()
        scope.cancel()
    }

    private fun startReceiver(): NsdServiceInfo {
        // Completed from the server's callback with the port it listens on.
        val port = CompletableDeferred<Int>()
        scope.launch { receiver.startServer { port.complete(it) } }
        // The wait ends on either the port or an error in the receive state, so a server that
        // fails to start ends the wait with a message instead of a timeout.
        TestDevice.waitFor { port.isCompleted || receiverVm.receiveState.value.error != null }
        check(port.isCompleted) { "receiver did not start: ${receiverVm.receiveState.value.error}" }
        // The port is already complete at this point, so runBlocking returns at once.
        return peer(runBlocking { port.await() })
    }

    /**
     * A hand-built service record that matches what discovery would resolve. Its name is the text
     * the UI tests look for.
     */
    private fun peer(port: Int) = NsdServiceInfo().apply {
        serviceName = "Android_Test"
        serviceType = NsdHelper.SERVICE_TYPE
        host = InetAddress.getByName("127.0.0.1")
        this.port = port
    }

    /**
     * Writes the bytes to the app cache and returns a file: URI to them. Calling it again with the
     * same name overwrites the file.
     */
    private fun localFile(name: String, bytes: ByteArray): Uri =
        Uri.fromFile(File(app.cacheDir, name).apply { writeBytes(bytes) })

    /** Sends [uris], answering the permission prompt with [allow]. */
    private fun send(uris: List<Uri>, target: NsdServiceInfo, allow: Boolean): Result<Unit> {
        // Both progress callbacks are ignored; only the final Result is used.
        val result = scope.async { FileTransferHelper(app).sendFiles(uris, target, { _, _ -> }, { _, _, _ -> }) }
        // The answer is given only after the receiver has raised the prompt. The helper then waits
        // for the sender's result, so the Result returned covers the whole exchange.
        TestDevice.waitFor { receiverVm.receiveState.value.permissionRequest != null }
        receiverVm.respondToPermissionRequest(allow)
        TestDevice.waitFor { result.isCompleted }
        return runBlocking { result.await() }
    }

    @Test
    fun twoFilesArriveByteForByteAndJoinTheRecentList() {
        // 300 000 random bytes plus a short text. Comparing the byte arrays catches any loss,
        // change or reordering in the stream.
        val first = Random.nextBytes(300_000)
        val second = "notes for the other device".toByteArray()
        val target = startReceiver()

        val result = send(listOf(localFile("data.bin", first), localFile("notes.txt", second)), target, allow = true)

        assertTrue(result.toString(), result.isSuccess)
        // Maps each stored display name to the bytes of its file, found at media/<id> under the
        // cache where MediaProvider keeps them.
        val saved = media.rows.entries.associate { (id, row) -> row.getAsString("_display_name") to File(app.cacheDir, "media/$id").readBytes() }
        assertArrayEquals(first, saved["data.bin"])
        assertArrayEquals(second, saved["notes.txt"])
        // The recent list may fill after the send returns, so the test polls until both items are
        // there.
        TestDevice.waitFor { runBlocking { recent.recentItems.first() }.size == 2 }
        // notes.txt was sent second but is expected first, so the list is expected in newest-first
        // order.
        assertEquals(listOf("notes.txt", "data.bin"), runBlocking { recent.recentItems.first() }.map { it.fileName })
        // The test ends only once the receive state reports the batch complete.
        TestDevice.waitFor { receiverVm.receiveState.value.isComplete }
    }

    @Test
    fun declineSavesNothingAndEndsTheSendersTransferAsCancelledByTheReceiver() {
        // One receiver serves both rounds, so after a decline it must still raise a prompt for the
        // next sender.
        val target = startReceiver()
        // A small file is written whole before the answer is read; a large one still is when
        // the receiver ends the connection.
        for (size in listOf(1000, 40_000_000)) {
            // A fresh sender for each round, so the error read below comes from this round only.
            val sender = FileTransferViewModel(app)
            sender.startUpload(listOf(localFile("data.bin", Random.nextBytes(size)), localFile("notes.txt", "two".toByteArray())), target)
            TestDevice.waitFor { receiverVm.receiveState.value.permissionRequest != null }
            receiverVm.respondToPermissionRequest(false)

            // The sender's own upload state is polled, and the error text must be the same for
            // both file sizes.
            TestDevice.waitFor { sender.uploadState.value.error != null }
            assertEquals("Transfer cancelled by receiver", sender.uploadState.value.error)
        }
        // Neither round may leave a media row or a recent item behind.
        assertTrue(media.rows.isEmpty())
        assertTrue(runBlocking { recent.recentItems.first() }.isEmpty())
        // The unfinished task stays stored for a later resume; dropped here so later tests start clean.
        val tasks = TransferManager.getInstance(app)
        runBlocking { tasks.getPendingTasks() }.forEach { tasks.deleteTask(it.id) }
    }

    /** An NsdHelper that has found [target]. */
    private fun nsdFinding(target: NsdServiceInfo) = NsdHelper(app).also { it.discoverServices(); announce(target) }

    /** What NsdManager reports to a running discovery when [target] answers: found, then resolved. */
    private fun announce(target: NsdServiceInfo) {
        // Robolectric's shadow keeps the listeners the app registered, so the test can call them
        // the way the system would.
        val network = Shadow.extract<ShadowNsdManager>(app.getSystemService(NsdManager::class.java))
        // The !! makes the test fail at once if no discovery listener is registered for the
        // service type.
        network.getDiscoveryListeners(NsdHelper.SERVICE_TYPE)!!.forEach { it.onServiceFound(target) }
        // Resolution is reported after discovery, in the same order the system reports them.
        network.getResolveListeners(target)!!.forEach { it.onServiceResolved(target) }
    }

    @Test
    fun textTabSendsToTheDeviceFoundOnTheNetwork() {
        val target = startReceiver()
        // A second MessageViewModel for the sending side. The one built in setUp belongs to the
        // receiver, so the text is checked at both ends.
        val sender = MessageViewModel(app)
        val nsd = nsdFinding(target)
        val ui = ComposeHarness.compose { TextScreen(sender, nsd) }
        // The found device is listed under its service name.
        assertTrue(ui.has("Android_Test"))

        ui.type("Type a message", "hello over the LAN")
        ui.click("Send Message")

        // The wait covers both ends: the receiver's incoming message and the sender's own message
        // list.
        TestDevice.waitFor { messages.incomingMessage.value != null && sender.messages.value.isNotEmpty() }
        assertEquals("hello over the LAN", messages.incomingMessage.value?.text)
        // single() also fails if the message arrived more than once.
        assertEquals("hello over the LAN", messages.messages.value.single().text)
        // Lets the screen show the sent message before its text is checked.
        ui.settle()
        assertTrue(ui.has("hello over the LAN"))
    }

    @Test
    fun pasteTabSendsTheCopiedFileThroughTheTransferViewModel() {
        val target = startReceiver()
        val bytes = Random.nextBytes(50_000)
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // A raw URI clip that points at a cache file. The screen is expected to list it by its
        // file name.
        clipboard.setPrimaryClip(ClipData.newRawUri("file", localFile("copied.bin", bytes)))
        val nsd = nsdFinding(target)
        // The screen gets its own transfer and message view models, separate from the receiver's.
        val ui = ComposeHarness.compose { PasteScreen(FileTransferViewModel(app), MessageViewModel(app), nsd) }
        assertTrue(ui.texts().toString(), ui.has("copied.bin"))

        ui.click("Select and Send")
        TestDevice.waitFor { receiverVm.receiveState.value.permissionRequest != null }
        receiverVm.respondToPermissionRequest(true)

        TestDevice.waitFor { receiverVm.receiveState.value.isComplete }
        // single() fails unless there is exactly one media row, and that row's file must equal the
        // copied bytes.
        assertArrayEquals(bytes, File(app.cacheDir, "media/${media.rows.keys.single()}").readBytes())
        // Each file sent advances the transfer task, which is dropped once all have gone.
        TestDevice.waitFor { runBlocking { TransferManager.getInstance(app).getPendingTasks() }.isEmpty() }
    }

    @Test
    fun filesTabSendsTheFolderThroughTheSendSheetToTheChosenDevice() {
        val target = startReceiver()
        // Deleted first so files left by earlier runs do not join the selection.
        val folder = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "SyncDrop").apply { deleteRecursively() }
        val a = File(folder, "a.txt").apply { parentFile!!.mkdirs(); writeText("first") }
        File(folder, "b.txt").writeText("second")
        // The expected map below holds only a.txt and b.txt, so this nested file must not be sent.
        File(folder, "sub/c.txt").apply { parentFile!!.mkdirs(); writeText("not sent") }
        // Only test code may set paid; every target of the sheet asks for premium access.
        BillingManager.setPremiumStatus(true)
        val nsd = NsdHelper(app)
        val ui = ComposeHarness.compose {
            // A fresh NsdHelper with no discovery running. The target is announced only once the
            // device picker is open.
            FilesScreen(nsd, DirectConnectService(app), WiFiDirectHelper(app), FileTransferViewModel(app), receiverVm)
        }
        try {
            // Polls until the folder listing shows a.txt.
            TestDevice.waitFor { ui.settle(50); ui.has(a.name) }
            ui.toggle()
            ui.click("Select all")
            ui.click("Send")
            ui.click("Phone or Tablet")
            assertTrue(ui.has("Select a Device"))
            // announce needs a discovery listener already registered, which the picker is expected
            // to have done by this point.
            announce(target)
            ui.settle()
            // The device is picked by host and port, the label the picker shows.
            ui.click("127.0.0.1:${target.port}")

            TestDevice.waitFor { receiverVm.receiveState.value.permissionRequest != null }
            receiverVm.respondToPermissionRequest(true)
            TestDevice.waitFor { receiverVm.receiveState.value.isComplete }
            val saved = media.rows.entries.associate { (id, row) -> row.getAsString("_display_name") to File(app.cacheDir, "media/$id").readText() }
            // Comparing the whole map also checks that nothing else was stored.
            assertEquals(mapOf("a.txt" to "first", "b.txt" to "second"), saved)
        } finally {
            // Reset in finally so a failure does not leave premium status set for later tests.
            BillingManager.setPremiumStatus(false)
        }
    }

    @Test
    fun typedIpIsProbedForTheReceiverPort() {
        // The permission flow composes the app twice: the first content's server is stopped soon
        // after its start, at times while its job binds the port, and the second's is started.
        repeat(50) { round ->
            DirectConnectService(app).apply { startServer(); java.util.concurrent.locks.LockSupport.parkNanos(round * 20_000L); stopServer() }
        }
        // After the start and stop cycles above, a fresh service must still come up. Its data port
        // is set before it starts.
        val server = DirectConnectService(app)
        server.updateDataPort(40123)
        server.startServer()
        try {
            // The probe server binds in the background; the typed address is probed once.
            TestDevice.waitFor { runCatching { java.net.Socket("127.0.0.1", 29380).close() }.isSuccess }
            // A separate service instance does the probe, as a sending device would.
            val found = runBlocking { DirectConnectService(app).resolveService("127.0.0.1") }
            // The probe is expected to report the data port set above, not the port it probed.
            assertEquals(40123, found!!.port)
            assertEquals("127.0.0.1", found.host.hostAddress)
        } finally {
            server.stopServer()
        }
    }

    @Test
    fun qrHandshakeHandsTheReceiverPortToTheSender() {
        // The sender side puts its QR bitmap into qr and calls back with the address and port it
        // learns.
        val server = HandshakeServer()
        val qr = mutableStateOf<android.graphics.Bitmap?>(null)
        val found = CompletableDeferred<Pair<String, Int>>()
        scope.launch {
            startSenderHandshake(server, "scan", "DIRECT-xy", "pass1234", "127.0.0.1", mutableStateOf(""), qr) { ip, port -> found.complete(ip to port) }
        }
        // Waits until the QR bitmap has been set.
        TestDevice.waitFor { qr.value != null }
        // The camera is a device: the QR image is read back here in its place.
        val bitmap = qr.value!!
        // getPixels fills an ARGB int array row by row, which is the form RGBLuminanceSource
        // reads.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // PURE_BARCODE tells the reader the image holds only the code, with nothing around it. The
        // decoded text is parsed as JSON.
        val scanned = org.json.JSONObject(QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true)).text)
        assertEquals("DIRECT-xy", scanned.getString("ssid"))
        val status = mutableStateOf("")

        // Acts as the receiver: sends port 45678 to the address and port read from the QR payload.
        scope.launch { performReceiverHandshake(45678, scanned.getString("ip"), scanned.getInt("port"), "sent", {}, status, "failed %s") }

        // Both sides must finish: the sender learns the port, and the receiver's status becomes
        // the success text that was passed in.
        TestDevice.waitFor { found.isCompleted && status.value == "sent" }
        assertEquals(45678, runBlocking { found.await() }.second)
        server.stop()
    }

    @Test
    fun badFrameIsRefusedAndTheReceiverServesTheNextSender() {
        val huge = byteArrayOf(0x7f, 0, 0, 0)
        // These bytes must fail with an IOException when read straight from a stream.
        val error = runCatching { ProtocolIO.readMessage(ByteArrayInputStream(huge)) }.exceptionOrNull()
        assertTrue(error is IOException)

        val target = startReceiver()
        (SSLSocketFactoryFor().createSocket("127.0.0.1", target.port)).use { it.getOutputStream().apply { write(huge); flush() } }
        // After the bad connection, the same receiver must still complete a normal send.
        val result = send(listOf(localFile("after.bin", byteArrayOf(1, 2, 3))), target, allow = true)
        assertTrue(result.isSuccess)
    }

    @Test
    fun senderRetriesUntilTheReceiverListens() {
        // Binding port 0 and closing the socket gives a port that is free at this moment, with
        // nothing listening on it yet.
        val port = ServerSocket(0).use { it.localPort }
        // Replaces the receiver built in setUp; tearDown stops this one instead.
        receiver = FileReceiverHelper(app, port, receiverVm, messages, recent)
        val result = scope.async { FileTransferHelper(app).sendFiles(listOf(localFile("late.bin", byteArrayOf(9))), peer(port), { _, _ -> }, { _, _, _ -> }) }
        // The sender starts first and must keep trying through these 300 ms while nothing listens.
        Thread.sleep(300)
        scope.launch { receiver.startServer() }
        TestDevice.waitFor { receiverVm.receiveState.value.permissionRequest != null }
        receiverVm.respondToPermissionRequest(true)
        TestDevice.waitFor { result.isCompleted }
        assertTrue(runBlocking { result.await() }.isSuccess)
        // At least one media row shows that the file was stored.
        assertFalse(media.rows.isEmpty())
    }

    /**
     * Uses the app's CertificateManager SSL context, so the raw client opens a TLS connection to
     * the receiver before writing its bytes.
     */
    private fun SSLSocketFactoryFor(): SSLSocketFactory =
        com.telmerel.android.transfer.security.CertificateManager.getSSLContext(app).socketFactory
}
