/*
 * Exercises the camera screen and CameraViewModel with no camera device. Each test saves a camera
 * config, composes CameraScreen, takes the screen's view model from the activity's
 * ViewModelProvider, and feeds it a shot through the private onMediaCaptured method. The first
 * test runs a real FileReceiverHelper on an IO coroutine as the computer and announces it through
 * the shadow NsdManager. It follows the photo until the receiver holds identical bytes, and checks
 * that AutoTransferExecutor refuses with "Camera is active" only while the view model lives. The
 * second uses an unconfigured Google Photos destination to check a failed item and that the flash
 * and mode controls reach the view model.
 */
package com.telmerel.android.camera

import android.app.Application
import android.content.ContentValues
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.data.AutoTransferDestinationConfig
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.CameraConfigManager
import com.telmerel.android.manager.ExternalDisplayManager
import com.telmerel.android.manager.RecentReceivedManager
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.transfer.AutoTransferExecutor
import com.telmerel.android.transfer.FileReceiverHelper
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.TestDevice
import com.telmerel.android.transfer.TransferResult
import com.telmerel.android.ui.camera.CameraMode
import com.telmerel.android.ui.camera.CameraScreen
import com.telmerel.android.ui.camera.CameraViewModel
import com.telmerel.android.ui.camera.TransferItemStatus
import com.telmerel.android.viewmodels.FileReceiverViewModel
import com.telmerel.android.viewmodels.MessageViewModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNsdManager
import java.io.File
import java.net.InetAddress
import kotlin.random.Random

/**
 * The instant camera without a camera device: the screen composes up to the preview, and a shot is
 * handed to the view model where CameraX's saved-image callback hands it on.
 */
@RunWith(RobolectricTestRunner::class)
class CameraScreenTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Runs the receiver's server coroutine. tearDown cancels it after stopServer.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    private lateinit var media: TestDevice.MediaProvider
    /**
     * The test plays the user here, answering the permission requests the receiver raises for
     * incoming files.
     */
    private val receiverVm = FileReceiverViewModel()
    private lateinit var receiver: FileReceiverHelper

    @Before
    fun setUp() {
        // The returned provider is used below to find the file behind a content Uri and to list
        // the rows the media store holds.
        media = TestDevice.install()
        // Reset before anything calls getInstance, so the managers this test builds keep this
        // test's Application.
        freshSingletons()
        // Android starts WorkManager from the app's startup provider, which Robolectric does not run.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // Built with port 0. The port the server actually listens on is taken from startServer's
        // callback in the test.
        receiver = FileReceiverHelper(app, 0, receiverVm, MessageViewModel(app), RecentReceivedManager(app))
    }

    @After
    fun tearDown() {
        receiver.stopServer()
        scope.cancel()
        // Premium status is process-wide, so it is cleared to keep the next test from starting as
        // a paying user.
        BillingManager.setPremiumStatus(false)
    }

    private fun camera(destination: AutoTransferDestinationConfig): Pair<ComposeHarness, CameraViewModel> {
        // Saved before composing, so the screen and its view model read this destination rather
        // than a previous one.
        CameraConfigManager.getInstance(app).saveConfig(CameraConfigManager.CameraConfig(true, destination))
        val calls = mutableListOf<String>()
        val ui = ComposeHarness.compose { CameraScreen(onBack = { calls += "back" }, onNavigateToSettings = { calls += "settings" }) }
        // Asking the activity's ViewModelProvider for CameraViewModel returns the instance held in
        // that activity's store, which the test drives and reads as the screen's own.
        return ui to ViewModelProvider(ui.activity as ComponentActivity)[CameraViewModel::class.java]
    }

    /** A JPEG saved where the camera saves it, then handed on as CameraX's callback does. */
    private fun shoot(vm: CameraViewModel, bytes: ByteArray): Uri {
        // Inserting a row gives a real content Uri; the !! fails the test at once if the insert
        // returns null.
        val shot = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, "20260101_120000.jpg")
            put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg")
            put(MediaStore.Images.Media.RELATIVE_PATH, "Pictures/SyncDrop")
        })!!
        media.file(shot).writeBytes(bytes)
        // onMediaCaptured is not public, so it is reached by reflection with the shot's Uri and
        // display name, as the saved-image callback would pass them.
        CameraViewModel::class.java.getDeclaredMethod("onMediaCaptured", Uri::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(vm, shot, "20260101_120000.jpg")
        return shot
    }

    @Test
    fun aShotGoesToTheComputerChosenInCameraSettingsWhileAutoTransferWaits() {
        // Paid, so the photo goes as taken rather than compressed.
        BillingManager.setPremiumStatus(true)
        // Premium reaches AppAccessManager's flow asynchronously, so the test waits for the flow
        // before sending.
        TestDevice.waitFor { AppAccessManager.hasPremiumAccess.value }
        // startServer runs on the IO scope, and its callback completes this with the bound port;
        // the test waits until that has happened.
        val port = CompletableDeferred<Int>()
        scope.launch { receiver.startServer { port.complete(it) } }
        TestDevice.waitFor { port.isCompleted }
        val desk = NsdServiceInfo().apply {
            // The deferred is already complete at this point, so awaiting it returns without
            // suspending.
            serviceName = "Desk"; serviceType = NsdHelper.SERVICE_TYPE; host = InetAddress.getByName("127.0.0.1"); this.port = runBlocking { port.await() }
        }
        val (ui, vm) = camera(AutoTransferDestinationConfig(AutoTransferDestinationType.COMPUTER, nsdServiceName = "Desk"))
        assertTrue(ui.texts().toString(), ui.has("1.0x") && ui.has("Photo") && ui.has("Video"))
        // The view model's own discovery finds the computer on this machine.
        val network = Shadow.extract<ShadowNsdManager>(app.getSystemService(NsdManager::class.java))
        // The !! fails the test if the view model registered no discovery listener for the service
        // type; each listener registered is told about the computer and then handed its resolved
        // address.
        network.getDiscoveryListeners(NsdHelper.SERVICE_TYPE)!!.forEach { it.onServiceFound(desk) }
        network.getResolveListeners(desk)!!.forEach { it.onServiceResolved(desk) }

        // On Wi-Fi, so that only the camera holds auto-transfer back.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val executor = AutoTransferExecutor.getInstance(app)
        // With Wi-Fi up, this error can only come from the live camera view model holding
        // auto-transfer back.
        assertEquals(TransferResult.Error("Camera is active"), runBlocking { executor.executeTransfer(NsdHelper(app)) })

        // 200,000 random bytes, so the byte comparison below would fail if the photo had been
        // recompressed on the way.
        val photo = Random.nextBytes(200_000)
        val shot = shoot(vm, photo)
        assertEquals(shot, vm.uiState.value.lastCapturedThumb)
        // The receiver asks before accepting the file, and the send does not go on until the
        // request is approved.
        TestDevice.waitFor { receiverVm.receiveState.value.permissionRequest != null }
        receiverVm.respondToPermissionRequest(true)
        // The receiver's verification marks the item done; the count falls when the send returns.
        TestDevice.waitFor { vm.uiState.value.transferItems.single().status == TransferItemStatus.FINISHED }
        TestDevice.waitFor { vm.uiState.value.pendingTransferCount == 0 }
        // The receiver's copy is a new media row. Dropping the shot's own id, the Uri's last path
        // segment, should leave exactly one row, and single() fails otherwise.
        val received = media.rows.keys.filter { it != shot.lastPathSegment!!.toLong() }
        // The received row's content is read from cacheDir/media/<id> and compared byte for byte
        // with the photo.
        assertArrayEquals(photo, File(app.cacheDir, "media/${received.single()}").readBytes())

        // Settle so the status list shows the finished item before the test opens it.
        ui.settle()
        ui.click("Transfer Status")
        assertTrue(ui.texts().toString(), ui.has("20260101_120000.jpg") && ui.has("Done"))

        // Leaving the camera lets auto-transfer run again.
        (ui.activity as ComponentActivity).viewModelStore.clear()
        assertNotEquals(TransferResult.Error("Camera is active"), runBlocking { executor.executeTransfer(NsdHelper(app)) })
    }

    @Test
    fun aDestinationNotSetUpFailsTheShotAndTheControlsReachTheViewModel() {
        val (ui, vm) = camera(AutoTransferDestinationConfig(AutoTransferDestinationType.GOOGLE_PHOTOS))
        shoot(vm, byteArrayOf(1, 2, 3))
        // Google Photos has no saved settings, so the item fails with that message and nothing is
        // left counted as pending.
        TestDevice.waitFor { vm.uiState.value.transferItems.single().status == TransferItemStatus.FAILED }
        assertEquals("Google Photos not configured", vm.uiState.value.transferItems.single().errorMessage)
        assertEquals(0, vm.uiState.value.pendingTransferCount)

        // The controls update the view model's state synchronously, so each click is asserted at
        // once without waiting.
        ui.click("Flash")
        assertTrue(vm.uiState.value.isFlashOn)
        ui.click("Video")
        assertEquals(CameraMode.VIDEO, vm.uiState.value.selectedMode)
    }
}

/** The camera's singletons keep the Application of the test that made them; each test starts afresh. */
internal fun freshSingletons() =
    listOf(
        ExternalDisplayManager::class.java to "INSTANCE", CameraConfigManager::class.java to "instance",
        AutoTransferExecutor::class.java to "INSTANCE"
    )
        .forEach { (type, field) -> type.getDeclaredField(field).apply { isAccessible = true }.set(null, null) }
