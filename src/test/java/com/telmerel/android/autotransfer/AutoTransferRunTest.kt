/*
 * Runs the auto-transfer executor end to end, with every endpoint on the loopback address. Gallery
 * is a ContentProvider registered as the "media" authority, so the app's media queries, file reads
 * and inserts of received files all reach it. Computer tests start the app's own
 * FileReceiverHelper and pass its port to an NsdHelper by replaying ShadowNsdManager's listener
 * callbacks. They then check the result, the rule's scan cursor, the history, the emitted
 * TransferStates and the notifications. The WebDAV test starts Tomcat with its WebdavServlet and
 * inspects the uploaded files on disk. Premium access is global, so tearDown switches it off and
 * waits for the change to apply.
 */
package com.telmerel.android.autotransfer

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.os.ParcelFileDescriptor
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.data.AutoTransferContentConfig
import com.telmerel.android.data.AutoTransferDestinationConfig
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferHistoryManager
import com.telmerel.android.data.AutoTransferRule
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.AutoTransferRunStatus
import com.telmerel.android.data.StartDateType
import com.telmerel.android.transfer.AutoTransferExecutor
import com.telmerel.android.transfer.FileReceiverHelper
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.TestDevice
import com.telmerel.android.transfer.TransferResult
import com.telmerel.android.manager.RecentReceivedManager
import com.telmerel.android.viewmodels.FileReceiverViewModel
import com.telmerel.android.viewmodels.MessageViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.model.WebDAVConfig
import org.apache.catalina.servlets.WebdavServlet
import org.apache.catalina.startup.Tomcat
import java.io.File
import java.nio.file.Files
import java.net.InetAddress

/** A paid run of the rule to a computer (the app's executor and sender against its own receiver) and to a WebDAV server, on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class AutoTransferRunTest {
    private val context: Context = autoTransferTestContext()
    /**
     * The receiver server, the state watcher and the async runs all use this scope, and tearDown
     * cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private val receiverVm = FileReceiverViewModel()
    private lateinit var receiver: FileReceiverHelper

    @After
    fun tearDown() {
        // Only the first computer test creates a receiver. The isInitialized check lets the other
        // tests tear down without touching the lateinit property.
        if (::receiver.isInitialized) receiver.stopServer()
        scope.cancel()
        BillingManager.setPremiumStatus(false)
        TestDevice.waitFor { !com.telmerel.android.billing.AppAccessManager.hasPremiumAccess.value }
    }

    /** The gallery: rows with media_type and datetaken, filtered by "datetaken >= N" as MediaStore does; received files land here too. */
    class Gallery : ContentProvider() {
        /**
         * Keys are row ids. Because the map is sorted, values iterate in id order.
         */
        val rows = sortedMapOf<Long, ContentValues>()
        /**
         * This is lazy, so the provider's context is read only on the first add, after Robolectric
         * has attached the provider.
         */
        private val dir by lazy { File(context!!.cacheDir, "gallery").apply { mkdirs() } }
        fun add(name: String, taken: Long, bytes: ByteArray) {
            // Ids count up from 1. For example, new2.jpg is the third add and gets id 3, which is
            // the lastScannedMediaId the test later expects. Nothing is ever removed, so rows.size
            // + 1 stays unique.
            val id = rows.size + 1L
            rows[id] = ContentValues().apply {
                put("_id", id); put("_display_name", name); put("media_type", 1); put("datetaken", taken)
                put("_size", bytes.size.toLong()); put("mime_type", "image/jpeg")
            }
            // The bytes go to a file named after the id, which is the file openFile later opens.
            File(dir, "$id").writeBytes(bytes)
        }
        override fun onCreate() = true
        override fun getType(uri: Uri): String? = rows[ContentUris.parseId(uri)]?.getAsString("mime_type")
        /**
         * Inserted rows get no media_type. That is how the test tells received files apart from
         * the three photos, which all have media_type 1.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val id = rows.size + 1L
            rows[id] = ContentValues(values).apply { put("_id", id) }
            return ContentUris.withAppendedId(uri, id)
        }
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?): Int {
            // Values are merged into an existing row. An unknown id is ignored, but the method
            // still reports one row updated.
            rows[ContentUris.parseId(uri)]?.putAll(values); return 1
        }
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // Extracts N from a selection such as "datetaken >= 2000". With no such clause, from
            // is null and no date filter applies.
            val from = Regex("datetaken >= (\\d+)").find(selection ?: "")?.groupValues?.get(1)?.toLong()
            // A URI ending in a numeric id returns that single row, or none. Any other URI returns
            // every image taken at or after from. With from = 2000 that is rows 2 and 3 (5000 and
            // 6000), leaving out old.jpg at 1000.
            val picked = if (uri.lastPathSegment?.toLongOrNull() != null) listOfNotNull(rows[ContentUris.parseId(uri)])
            else rows.values.filter { it.getAsInteger("media_type") == 1 && (from == null || it.getAsLong("datetaken") >= from) }
            // Without a projection, four columns are returned. A column that a row lacks comes
            // back as null.
            val columns = projection ?: arrayOf("_id", "_display_name", "_size", "datetaken")
            return MatrixCursor(columns).apply { picked.forEach { row -> addRow(columns.map { row.get(it) }) } }
        }
        /**
         * parseMode turns the mode string into open flags. The file must already exist, written by
         * add.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(dir, "${ContentUris.parseId(uri)}"), ParcelFileDescriptor.parseMode(mode))
    }

    /** One photo taken before the rules' cursor (2000) and two after it, with Wi-Fi up. */
    private fun galleryWithTwoNewPhotosOnWifi(): Gallery {
        TestDevice.install()
        // "media" is MediaStore's authority, so MediaStore URIs resolve to this Gallery.
        val gallery = Robolectric.setupContentProvider(Gallery::class.java, "media")
        gallery.add("old.jpg", 1_000, ByteArray(10))
        gallery.add("new1.jpg", 5_000, "first new photo".toByteArray())
        gallery.add("new2.jpg", 6_000, "second new photo".toByteArray())
        context.joinWifi()
        return gallery
    }

    @Test
    fun paidRunSendsOnlyNewMediaToTheComputerMovesTheCursorAndRecordsHistory() {
        val gallery = galleryWithTwoNewPhotosOnWifi()
        val history = AutoTransferHistoryManager.getInstance(context).apply { clearHistory() }
        val rules = saveComputerRule()

        // The computer: the app's own receiver, found through NSD at 127.0.0.1.
        receiver = FileReceiverHelper(context, 0, receiverVm, MessageViewModel(context as android.app.Application), RecentReceivedManager(context))
        val port = CompletableDeferred<Int>()
        // The server reports its bound port through the callback, which completes the deferred.
        scope.launch { receiver.startServer { port.complete(it) } }
        // The test thread polls for the port. The runBlocking below then only reads an already
        // completed value.
        TestDevice.waitFor { port.isCompleted }
        val nsd = discover("Desk PC", runBlocking { port.await() })

        val executor = AutoTransferExecutor.getInstance(context)
        // What the progress overlay and its notification are drawn from
        val states = java.util.concurrent.CopyOnWriteArrayList<com.telmerel.android.transfer.TransferState>()
        // Records every TransferState emitted. The list is copy-on-write because the collector
        // adds from an IO thread while the test thread reads it.
        val watcher = scope.launch { executor.transferState.collect { states += it } }
        val run = scope.async { executor.executeTransfer(nsd) }
        // The receiver may ask to accept the incoming transfer. The test grants the request, or
        // skips it if the run has already ended.
        TestDevice.waitFor { receiverVm.receiveState.value.permissionRequest != null || run.isCompleted }
        if (!run.isCompleted) receiverVm.respondToPermissionRequest(true)
        TestDevice.waitFor { run.isCompleted }

        assertEquals(TransferResult.Success(2), runBlocking { run.await() })
        // Files the receiver saved are rows inserted without a media_type.
        val received = gallery.rows.values.filter { it.getAsInteger("media_type") == null }.map { it.getAsString("_display_name") }
        assertEquals(listOf("new1.jpg", "new2.jpg"), received.sorted())
        val rule = rules.getRule()!!
        // The cursor moves to the newest photo sent: taken at 6000, with id 3.
        assertEquals(6_000L, rule.lastScannedDateTaken)
        assertEquals("3", rule.lastScannedMediaId)
        assertEquals(AutoTransferRunStatus.SUCCESS, rule.lastRunStatus)
        assertEquals(2, history.history.value.single().itemsTransferred)
        watcher.cancel()
        // The watcher is cancelled before the states are read. At least one Transferring state
        // must have reported 2 items for "Desk PC".
        assertTrue(states.toString(), states.any { it is com.telmerel.android.transfer.TransferState.Transferring && it.total == 2 && it.destinationName == "Desk PC" })
        // Robolectric's shadow keeps every posted notification, so the completion text can be
        // found among them.
        val notes = shadowOf(context.getSystemService(android.app.NotificationManager::class.java)).allNotifications
        assertTrue(notes.any { it.extras.getString(android.app.Notification.EXTRA_TEXT) == "2 items transferred" })
    }

    /** An NsdHelper that has found and resolved [name] at 127.0.0.1:[port]. */
    private fun discover(name: String, port: Int): NsdHelper {
        val nsd = NsdHelper(context)
        // discoverServices must register a discovery listener for SERVICE_TYPE, or the single()
        // call below fails.
        nsd.discoverServices()
        val shadowNsd = Shadow.extract<ShadowNsdManager>(context.getSystemService(NsdManager::class.java))
        val found = NsdServiceInfo().apply { serviceName = name; serviceType = NsdHelper.SERVICE_TYPE }
        shadowNsd.getDiscoveryListeners(NsdHelper.SERVICE_TYPE)!!.single().onServiceFound(found)
        shadowNsd.getResolveListeners(found)!!.single().onServiceResolved(NsdServiceInfo().apply {
            serviceName = name; host = InetAddress.getByName("127.0.0.1"); this.port = port
        })
        // The helper may apply these callbacks asynchronously, so the test waits until the service
        // appears in its list.
        TestDevice.waitFor { nsd.discoveredServices.value.isNotEmpty() }
        return nsd
    }

    /**
     * Saves an enabled computer rule with a custom start of 2000. Against the gallery, only the
     * photos taken at 5000 and 6000 qualify. Premium is switched on and awaited, so the run passes
     * its paid check.
     */
    private fun saveComputerRule(): AutoTransferRuleManager = AutoTransferRuleManager.getInstance(context).apply {
        saveRule(AutoTransferRule(
            name = "Desk", isEnabled = true,
            destination = AutoTransferDestinationConfig(AutoTransferDestinationType.COMPUTER, nsdServiceName = "Desk PC"),
            content = AutoTransferContentConfig(startDateType = StartDateType.CUSTOM, startDateMillis = 2_000)
        ))
        BillingManager.setPremiumStatus(true)
        TestDevice.waitFor { com.telmerel.android.billing.AppAccessManager.hasPremiumAccess.value }
    }

    @Test
    fun computerRunSendsNothingToAnotherDeviceWhoseNameIsPartOfTheSavedOne() {
        galleryWithTwoNewPhotosOnWifi()
        saveComputerRule()
        // "Desk PC" is offline; "Desk" is another device (nothing listens on its port).
        val nsd = discover("Desk", java.net.ServerSocket(0).use { it.localPort })

        val result = runBlocking { AutoTransferExecutor.getInstance(context).executeTransfer(nsd) }

        assertEquals(TransferResult.Error("Device not found"), result)
    }

    @Test
    fun aCancelledRunThatEndsAfterANewerRunStartedLeavesTheNewerRunInCharge() {
        galleryWithTwoNewPhotosOnWifi()
        saveComputerRule()
        val executor = AutoTransferExecutor.getInstance(context)
        val nsd = NsdHelper(context) // "Desk PC" is not found: each run waits a second for discovery
        // Each run has a thread of its own, which the test holds while the run waits
        val threads = List(2) { java.util.concurrent.Executors.newSingleThreadExecutor().asCoroutineDispatcher() }
        // Queues a task that blocks on a single-thread dispatcher, and returns only once that task
        // has started. A run on that thread cannot resume until the returned latch is counted
        // down.
        fun hold(thread: kotlinx.coroutines.CoroutineDispatcher): java.util.concurrent.CountDownLatch {
            val held = java.util.concurrent.CountDownLatch(1)
            val release = java.util.concurrent.CountDownLatch(1)
            scope.launch(thread) { held.countDown(); release.await() }
            held.await()
            return release
        }

        val older = scope.async(threads[0]) { executor.executeTransfer(nsd) }
        // The older run reports Transferring and then waits for discovery. Holding its thread
        // keeps the cancelled run from finishing too early.
        TestDevice.waitFor { executor.transferState.value is com.telmerel.android.transfer.TransferState.Transferring }
        val releaseOlder = hold(threads[0])
        executor.cancelTransfer()
        // After cancelTransfer, the executor must accept a new run, which the next wait proves by
        // seeing Transferring again.
        val newer = scope.async(threads[1]) { executor.executeTransfer(nsd) }
        TestDevice.waitFor { executor.transferState.value is com.telmerel.android.transfer.TransferState.Transferring }
        val releaseNewer = hold(threads[1])
        // The cancelled run ends only now, while the newer one still runs
        releaseOlder.countDown()
        TestDevice.waitFor { older.isCompleted }

        // The older run has ended, but the newer one still holds the executor, so a third run must
        // be refused.
        assertEquals(TransferResult.Error("Transfer already in progress"), runBlocking { executor.executeTransfer(nsd) })
        releaseNewer.countDown()
        TestDevice.waitFor { newer.isCompleted }
        // Closing the dispatchers shuts down their thread pools.
        threads.forEach { it.close() }
    }

    @Test
    fun paidRunUploadsNewMediaToWebDavByDateAndMovesTheCursor() {
        val gallery = galleryWithTwoNewPhotosOnWifi()
        // The server: Tomcat's WebDAV servlet on 127.0.0.1, keeping files under root.
        val tmp = Files.createTempDirectory("autodav").toFile()
        val root = File(tmp, "root").apply { mkdirs() }
        // Port 0 lets Tomcat choose a free port, which is read back as connector.localPort. The
        // address property binds the server to loopback only.
        val tomcat = Tomcat().apply { setBaseDir(File(tmp, "tomcat").path); setPort(0); connector.setProperty("address", "127.0.0.1") }
        val ctx = tomcat.addContext("/dav", root.path)
        // WebdavServlet rejects writes unless readonly is false, and uploads need writes.
        Tomcat.addServlet(ctx, "webdav", WebdavServlet()).addInitParameter("readonly", "false")
        ctx.addServletMappingDecoded("/*", "webdav")
        tomcat.start()
        // The saved server points at the /dav context, and uploads go under its /Backup directory.
        // That is why every stored path below begins with "Backup/".
        WebDAVConfigManager(context).saveConfig(
            WebDAVConfig("127.0.0.1", tomcat.connector.localPort, "tester", "/dav", savedDirectory = "/Backup"), "secret")
        val rules = AutoTransferRuleManager.getInstance(context)
        rules.saveRule(AutoTransferRule(
            name = "Nas", isEnabled = true,
            destination = AutoTransferDestinationConfig(AutoTransferDestinationType.WEBDAV, serverDisplayName = "WebDAV"),
            content = AutoTransferContentConfig(startDateType = StartDateType.CUSTOM, startDateMillis = 2_000)
        ))

        BillingManager.setPremiumStatus(true)
        TestDevice.waitFor { com.telmerel.android.billing.AppAccessManager.hasPremiumAccess.value }
        val run = scope.async { AutoTransferExecutor.getInstance(context).executeTransfer(NsdHelper(context)) }
        TestDevice.waitFor(30_000) { run.isCompleted }

        try {
            assertEquals(TransferResult.Success(2), runBlocking { run.await() })
            // Maps each uploaded file's path, relative to the servlet root, to its content.
            val sent = root.walk().filter { it.isFile }.associate { it.relativeTo(root).path to it.readText() }
            // The date folder uses the JVM's default time zone. Both new photos, taken 5 and 6
            // seconds after the epoch, fall on the same local day, so both expect this folder.
            val day = java.text.SimpleDateFormat("yyyy/MM/dd").format(java.util.Date(5_000))
            assertEquals(setOf("first new photo", "second new photo"), sent.values.toSet())
            assertTrue(sent.keys.toString(), sent.keys.all { it.startsWith("Backup/") && "/Photos/AutoTransfer/$day/" in it })
            assertEquals(6_000L, rules.getRule()!!.lastScannedDateTaken)
            assertEquals(AutoTransferRunStatus.SUCCESS, rules.getRule()!!.lastRunStatus)
        } finally {
            // This runs even when an assertion fails, so Tomcat and the temporary directory never
            // outlive the test.
            tomcat.stop(); tomcat.destroy(); tmp.deleteRecursively()
        }
    }
}
