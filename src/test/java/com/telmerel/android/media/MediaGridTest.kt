package com.telmerel.android.media

import android.app.Application
import android.widget.TextView
import com.google.firebase.FirebaseApp
import com.telmerel.android.R
import com.telmerel.android.media.TestMediaStore.Companion.DAY
import com.telmerel.android.media.TestMediaStore.Companion.addMedia
import com.telmerel.android.media.TestMediaStore.Companion.laidOutGrid
import com.telmerel.android.media.TestMediaStore.Companion.until
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.transfer.TestDevice
import com.telmerel.android.transfer.FileReceiverHelper
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.ui.AlbumGridScreen
import com.telmerel.android.viewmodels.FileReceiverViewModel
import com.telmerel.android.viewmodels.MessageViewModel
import com.telmerel.android.viewmodels.MediaViewModel
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import com.telmerel.android.viewmodels.TimelineItem
import java.security.Security
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaGridTest {
    private fun app(): Application {
        val app: Application = RuntimeEnvironment.getApplication()
        TestMediaStore.install()
        FirebaseApp.initializeApp(app)
        Security.removeProvider("AndroidKeyStore")
        Security.insertProviderAt(TestDevice.KeyStoreProvider(), 1)
        return app
    }

    @Test
    fun gridLoadsOnFirstShowNewestFirstUnderDayHeadersAndATapOpensTheViewer() {
        val app = app()
        // Today and yesterday: older days are formatted with the ICU weekday pattern "ccc", which
        // the JDK's SimpleDateFormat under Robolectric rejects.
        val now = System.currentTimeMillis()
        app.contentResolver.addMedia("old.jpg", now - DAY)
        app.contentResolver.addMedia("new.jpg", now - 1000)
        app.contentResolver.addMedia("mid.jpg", now - 2000)
        val vm = MediaViewModel(app)

        val h = ComposeHarness.compose {
            AlbumGridScreen("ID_ALL_MEDIA", vm, NetworkStorageViewModel(app), null, {}, {}, {}, {}) { _, _, _ -> }
        }
        // The grid (a RecyclerView) replaces the empty state once the first load lands.
        val rv = h.laidOutGrid(5)
        val shown = (rv.adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList
        assertEquals(
            listOf(null, "new.jpg", "mid.jpg", null, "old.jpg"),
            shown.map { (it as? TimelineItem.Photo)?.media?.displayName }
        )
        val header = rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.header_title)
        assertEquals("Today", header.text.toString())

        // A sort chosen in the top bar reaches the query: by name, descending, without day headers.
        // (A reload asked for while a page still loads is dropped, so the grid's paging ends first.)
        until { !vm.isLoading.value }
        h.click("More options")
        h.click("Sort By")
        h.click("Name")
        h.click("Done")
        val sorted = h.laidOutGrid(3)
        assertEquals(
            listOf("old.jpg", "new.jpg", "mid.jpg"),
            (sorted.adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList.map { (it as TimelineItem.Photo).media.displayName }
        )

        sorted.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        h.settle()
        assertTrue(h.texts().toString(), h.has("2/3"))
    }

    @Test
    fun scanButtonOpensTheReceiverScanDialogOnceCameraAndWifiAreGranted() {
        val app = app()
        org.robolectric.Shadows.shadowOf(app).grantPermissions(
            android.Manifest.permission.CAMERA, android.Manifest.permission.NEARBY_WIFI_DEVICES,
            android.Manifest.permission.CHANGE_WIFI_STATE, android.Manifest.permission.ACCESS_WIFI_STATE,
        )
        val receiver = FileReceiverHelper(app, 0, FileReceiverViewModel(), MessageViewModel(app))
        val h = ComposeHarness.compose {
            AlbumGridScreen("ID_ALL_MEDIA", MediaViewModel(app), NetworkStorageViewModel(app), null, {}, {}, {}, {},
                WiFiDirectHelper(app), receiver) { _, _, _ -> }
        }
        // The scan button: the first icon button after Back. A Wi-Fi Direct note shows first.
        h.clickIcon(1)
        assertTrue(h.texts().toString(), h.has("Wi-Fi Direct"))
        // The note stays up for 1.2 s of wall time (delay on the default executor).
        h.waitUntil("the scan dialog") { h.has("Receive via Wi-Fi Direct") }
        h.click("Cancel")
        assertTrue(h.texts().toString(), !h.has("Receive via Wi-Fi Direct"))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun longPressSelectsAndTheSelectionBarDeletesAfterConfirmingAndMarksFavourites() {
        val app = app()
        val now = System.currentTimeMillis()
        app.contentResolver.addMedia("a.jpg", now - 1000)
        app.contentResolver.addMedia("b.jpg", now - 2000)
        val vm = MediaViewModel(app)
        val h = ComposeHarness.compose {
            AlbumGridScreen("ID_ALL_MEDIA", vm, NetworkStorageViewModel(app), null, {}, {}, {}, {}) { _, _, _ -> }
        }
        fun names() = vm.timelineItems.value.filterIsInstance<TimelineItem.Photo>().map { it.media.displayName }
        h.laidOutGrid(3).findViewHolderForAdapterPosition(2)!!.itemView.performLongClick()
        h.settle()
        assertTrue(h.texts().toString(), h.has("1 / 2"))

        h.click("Delete")
        assertTrue(h.has("Delete media?"))
        h.click("Delete")
        until { vm.pendingDeleteRequest.value != null }
        // Android 11+: the system asks the user and deletes the row, then the grid drops the item.
        val gone = vm.pendingDeleteRequest.value!!.uris.single()
        app.contentResolver.delete(gone, null, null)
        vm.onDeleteRequestHandled(true)
        h.laidOutGrid(2)
        assertEquals(listOf("a.jpg"), names())
        assertEquals(1, app.contentResolver.query(TestMediaStore.FILES, null, null, null, null)!!.use { it.count })

        // Favourite: select, Send, Favorites.
        h.laidOutGrid(2).findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        h.settle()
        h.click("Send")
        h.click("Favorites")
        h.click("Continue")
        until { vm.timelineItems.value.filterIsInstance<TimelineItem.Photo>().single().media.isFavorited }
        app.contentResolver.query(TestMediaStore.FILES, arrayOf("is_favorite"), null, null, null)!!.use {
            it.moveToFirst(); assertEquals(1, it.getInt(0))
        }
    }

    // A tall screen, so that the sheet's lazy grid lays out its last row.
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun selectedMediaChosenForSlideshowFromTheSendSheetBecomeTheSlideshowList() {
        val app = app()
        val now = System.currentTimeMillis()
        app.contentResolver.addMedia("a.jpg", now - 1000)
        app.contentResolver.addMedia("b.jpg", now - 2000)
        app.contentResolver.addMedia("c.jpg", now - 3000)
        val vm = MediaViewModel(app)
        var slideshows = 0
        val h = ComposeHarness.compose {
            AlbumGridScreen("ID_ALL_MEDIA", vm, NetworkStorageViewModel(app), null, {}, {}, {}, { slideshows++ }) { _, _, _ -> }
        }
        val rv = h.laidOutGrid(4)
        // A long press starts the selection, a tap adds to it.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performLongClick()
        h.settle()
        rv.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        h.settle()
        h.click("Send")
        h.click("Slideshow")
        // Unpaid: the quality notice comes first.
        h.click("Continue")
        assertEquals(listOf("a.jpg", "c.jpg"), vm.slideshowMedia.value.map { it.displayName })
        assertEquals(1, slideshows)
    }
}
