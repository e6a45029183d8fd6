/*
 * Launches MainActivity from a launcher intent with two media rows selected on the Photos tab. It
 * then sends them to several targets: a file receiver on this machine found through the shadowed
 * NsdManager, Android's share chooser, a DLNA renderer found over SSDP, and Drive and Photos stub
 * servers. photosTabWithTwoSelected sets up WorkManager, the key store provider, media
 * permissions, the onboarding flag and random contents for each row, then selects both grid items.
 * The unpaid flows confirm a quality notice after choosing a target. The paid cloud flow does not.
 */
package com.telmerel.android.media

import android.Manifest
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import androidx.work.Configuration
import androidx.work.WorkManager
import com.telmerel.android.MainActivity
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.data.GoogleDriveConfigManager
import com.telmerel.android.data.GooglePhotosConfigManager
import com.telmerel.android.manager.RecentReceivedManager
import com.telmerel.android.media.TestMediaStore.Companion.addMedia
import com.telmerel.android.media.TestMediaStore.Companion.laidOutGrid
import com.telmerel.android.media.TestMediaStore.Companion.mediaFile
import com.telmerel.android.model.GoogleDriveConfig
import com.telmerel.android.model.GooglePhotosConfig
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.transfer.FileReceiverHelper
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.TestDevice
import com.telmerel.android.utils.DeviceIdentifier
import com.telmerel.android.viewmodels.FileReceiverViewModel
import com.telmerel.android.viewmodels.MessageViewModel
import java.net.InetAddress
import java.net.URL
import java.security.Security
import kotlin.random.Random
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNsdManager
import stubs.dlna.RendererStandIn
import stubs.google.DriveStubServer
import stubs.google.GoogleSignInStandIn
import stubs.google.PhotosStubServer
import stubs.google.ShadowGoogleAuthUtil

/**
 * Two photos (or a photo and a video) in the media store, then the app from the launcher
 * (onboarding done) on the Photos tab with both selected; returns the screen and their bytes.
 */
private fun photosTabWithTwoSelected(app: Application, video: Boolean = false): Pair<ComposeHarness, List<ByteArray>> {
    // Guarded because WorkManager.initialize throws if it has already run in this process.
    if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
    // Any registered AndroidKeyStore provider is removed, and the test provider is then placed
    // first among all providers.
    Security.removeProvider("AndroidKeyStore")
    Security.insertProviderAt(TestDevice.KeyStoreProvider(), 1)
    TestMediaStore.install()
    shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
    // commit writes synchronously, so the flag is stored before MainActivity starts and the
    // onboarding is skipped.
    app.getSharedPreferences("app_prefs", 0).edit().putBoolean("has_shown_onboarding", true).commit()
    val now = System.currentTimeMillis()
    // Each row gets 30,000 random bytes in its file. a is 1 s old and b is 2 s old, and b is a
    // video only when video is true. The byte arrays are returned in that order.
    val photos = listOf("a.jpg", if (video) "b.mp4" else "b.jpg").mapIndexed { i, name ->
        Random.nextBytes(30_000).also { app.mediaFile(app.contentResolver.addMedia(name, now - 1000L * (i + 1), video && i == 1)).writeBytes(it) }
    }
    val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setClassName("com.syncdrop.android", MainActivity::class.java.name)
    // setup takes the activity through create, start and resume before the harness wraps it.
    val screen = ComposeHarness(Robolectric.buildActivity(MainActivity::class.java, launcher).setup().get())
    // A long press starts the selection, a tap adds to it.
    val grid = screen.laidOutGrid(3)
    // Position 0 holds the day header, so positions 1 and 2 are the two rows, a then b.
    grid.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
    screen.settle()
    grid.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
    screen.settle()
    // Returns the screen with the selection active, plus the expected bytes in row order.
    return screen to photos
}

/** Each class its own JVM: the app's process-wide state does not carry from one start to the next. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PhotosTabDeviceSendTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun twoSelectedPhotosReachTheDevicesChosenUnderAndroidAndComputerAndNearbyAndEmailShareThem() {
        val (screen, photos) = photosTabWithTwoSelected(app)
        val receiverVm = FileReceiverViewModel()
        // A real receiver in this process, whose server the send flow connects to over loopback.
        val receiver = FileReceiverHelper(app, 0, receiverVm, MessageViewModel(app), RecentReceivedManager(app))
        val port = CompletableDeferred<Int>()
        // startServer runs on an IO thread and reports its port through the callback into the
        // deferred.
        CoroutineScope(Dispatchers.IO).launch { receiver.startServer { port.complete(it) } }
        screen.waitUntil("the receiver") { port.isCompleted }
        // The shadow gives access to the listeners the app registered, so the test can report a
        // service to them.
        val network = Shadow.extract<ShadowNsdManager>(app.getSystemService(NsdManager::class.java))
        // Counts only rows with a relative path that are no longer pending; the count check below
        // relies on the two seeded rows not matching. Each match is read back as bytes.
        fun received() = app.contentResolver.query(TestMediaStore.FILES, arrayOf("_id"), "relative_path IS NOT NULL AND is_pending = 0", null, null)!!
            .use { c -> generateSequence { if (c.moveToNext()) app.mediaFile(c.getLong(0)).readBytes() else null }.toList() }

        try {
            // The receiver on this machine, announced as a tablet and as a computer: each category lists its own.
            for ((round, device) in listOf("Android" to "Android_Tablet", "Computer" to "Win_Desk").withIndex()) {
                screen.click("Send")
                screen.click(device.first)
                // Unpaid: the quality notice comes first.
                screen.click("Continue")
                // The service points at loopback and the receiver's port, which was completed
                // before this loop began.
                val service = NsdServiceInfo().apply {
                    serviceName = device.second; serviceType = NsdHelper.SERVICE_TYPE
                    host = InetAddress.getByName("127.0.0.1"); this.port = port.getCompleted()
                }
                // The service is reported as found and then as resolved, in that order, to every
                // listener registered.
                network.getDiscoveryListeners(NsdHelper.SERVICE_TYPE)!!.forEach { it.onServiceFound(service) }
                network.getResolveListeners(service)!!.forEach { it.onServiceResolved(service) }
                screen.settle()
                // The device is listed by the part of its service name after the underscore, that
                // is Tablet or Desk.
                screen.click(device.second.substringAfter('_'))
                // The receiver asks before accepting, and this wait is for that request.
                screen.waitUntil("the request from the Photos tab") { receiverVm.receiveState.value.permissionRequest != null }
                receiverVm.respondToPermissionRequest(true)
                // received() accumulates across rounds, so the target is 2 rows after round 0 and
                // 4 after round 1.
                screen.waitUntil("both photos on the ${device.first}") { received().size == 2 * (round + 1) }
                // The last two rows are compared as sets of byte lists, so the order of arrival
                // does not matter.
                assertEquals(photos.map { it.toList() }.toSet(), received().takeLast(2).map { it.toList() }.toSet())
            }
            // Targets with no handler of their own hand both photos to Android's share chooser.
            for (target in listOf("Nearby", "Email")) {
                screen.click("Send")
                screen.click(target)
                screen.click("Continue")
                // Both targets open the platform chooser with an ACTION_SEND_MULTIPLE intent
                // carrying both URIs.
                val chooser = shadowOf(screen.activity).nextStartedActivity
                assertEquals(Intent.ACTION_CHOOSER, chooser.action)
                val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
                assertEquals(Intent.ACTION_SEND_MULTIPLE, share.action)
                assertEquals(2, share.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!.size)
            }
        } finally {
            // Stops the server even when an assertion fails.
            receiver.stopServer()
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PhotosTabSmartTvTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aSelectedPhotoAndVideoArePushedInOrderToTheRendererChosenUnderSmartTvAndCloseSendsNothing() {
        // use closes the renderer at the end, even after a failure.
        RendererStandIn().use { renderer ->
            System.setProperty("dlna.ssdp.host", "127.0.0.1")
            // The SSDP host and port properties are set before the app starts, so discovery
            // reaches the renderer.
            System.setProperty("dlna.ssdp.port", renderer.ssdpPort.toString())
            // With video set, the second row is b.mp4.
            val (screen, media) = photosTabWithTwoSelected(app, video = true)
            fun openRenderers() {
                screen.click("Send")
                screen.click("Smart TV")
                screen.click("Continue")
                screen.waitUntil("the renderer in the list") { screen.has("Living Room TV") }
            }
            openRenderers()
            // Closing the list without choosing a renderer.
            screen.click("Close")
            openRenderers()
            screen.click("Living Room TV")
            // Only the second round pushes: each item is set on the renderer, then played.
            screen.waitUntil("both items pushed") { renderer.actions.size == 4 }
            // Each action name is taken from the quoted SOAP action, keeping the part after '#'.
            assertEquals(
                listOf("SetAVTransportURI", "Play", "SetAVTransportURI", "Play"),
                renderer.actions.map { it.first.trim('"').substringAfter('#') }
            )
            // The SetAVTransportURI bodies are at indexes 0 and 2.
            val pushed = listOf(renderer.actions[0].second, renderer.actions[2].second)
            // The item metadata is escaped inside the SOAP body, so each title follows an escaped
            // '>'.
            assertTrue(pushed[0].contains("dc:title&gt;a.jpg") && pushed[1].contains("dc:title&gt;b.mp4"))
            // A non-greedy match takes the first CurrentURI element of each body.
            val urls = pushed.map { Regex("<CurrentURI>(.*?)</CurrentURI>").find(it)!!.groupValues[1] }
            // The photo and the video are served from different API paths.
            assertTrue(urls[0].contains("/api/photo/") && urls[1].contains("/api/video/"))
            // The renderer can fetch what it is handed: the app's web server serves each item.
            assertEquals(media.map { it.toList() }, urls.map { URL(it).readBytes().toList() })
        }
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", shadows = [ShadowGoogleAuthUtil::class], instrumentedPackages = ["com.google.android.gms.auth.GoogleAuthUtil"])
class PhotosTabCloudSendTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aPaidUsersTwoSelectedPhotosGoUpToGoogleDriveAndGooglePhotos() {
        val drive = DriveStubServer()
        val library = PhotosStubServer()
        System.setProperty("syncdrop.drive.rootUrl", drive.rootUrl)
        System.setProperty("syncdrop.photos.baseUrl", library.baseUrl)
        // Signs in before the app starts; saved configs for both services use the signed-in
        // account, with Drive's folder set to root.
        GoogleSignInStandIn.signIn(app)
        GoogleDriveConfigManager(app).saveConfig(GoogleDriveConfig("user@example.com", "root", "My Drive"))
        GooglePhotosConfigManager(app).saveConfig(GooglePhotosConfig("user@example.com"))
        val (screen, photos) = photosTabWithTwoSelected(app)
        // Only test code may set paid.
        BillingManager.setPremiumStatus(true)
        try {
            // Waits until the premium flag has reached AppAccessManager before using the send
            // sheet.
            screen.waitUntil("premium access") { AppAccessManager.hasPremiumAccess.value }

            screen.click("Send")
            // No Continue click here, unlike the unpaid flows above.
            screen.click("Google Drive")
            // Into "<device>/Photos/All Media", the folder named after the album shown.
            screen.waitUntil("two files on Drive") { drive.entries.count { it.mimeType != DriveStubServer.FOLDER } == 2 }
            // The path is the device's display name, then Photos, then All Media, each looked up
            // under its parent's id.
            val device = drive.folder(DeviceIdentifier.getDisplayName(app))!!
            val album = drive.folder("All Media", drive.folder("Photos", device.id)!!.id)!!
            // Each file must sit in the album folder and match its row's bytes exactly.
            assertArrayEquals(photos[0], drive.entries.single { it.name == "a.jpg" && it.parent == album.id }.bytes)
            assertArrayEquals(photos[1], drive.entries.single { it.name == "b.jpg" && it.parent == album.id }.bytes)

            screen.click("Send")
            screen.click("Google Photos")
            screen.waitUntil("two items in Google Photos") { library.library.size == 2 }
            assertEquals(setOf("a.jpg", "b.jpg"), library.library.map { it.fileName }.toSet())
            // Names and contents are compared as sets, so upload order does not matter.
            assertEquals(photos.map { it.toList() }.toSet(), library.library.map { it.bytes.toList() }.toSet())
        } finally {
            // Resets the premium flag and closes both stubs even after a failure.
            BillingManager.setPremiumStatus(false)
            drive.close()
            library.close()
        }
    }
}
