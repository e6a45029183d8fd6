/*
 * Tests MediaViewModel and AlbumViewModel over rows added to TestMediaStore through the content
 * resolver. It covers paging past the first window, album counts, filtering from AlbumListScreen,
 * and favourite and delete requests. TestMediaStore is installed before each test. Rows get
 * timestamps subtracted from now, so their order is fixed, and waits poll through until instead of
 * sleeping for fixed times.
 */
package com.telmerel.android.media

import android.app.Application
import com.telmerel.android.media.TestMediaStore.Companion.DAY
import com.telmerel.android.media.TestMediaStore.Companion.addMedia
import com.telmerel.android.media.TestMediaStore.Companion.until
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.AlbumListScreen
import com.telmerel.android.viewmodels.AlbumViewModel
import com.telmerel.android.viewmodels.MediaViewModel
import com.telmerel.android.viewmodels.TimelineItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

// A plain Application: the test needs MediaStore and Compose, not the app's Firebase start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaTimelineTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every use reads the resolver of the current application.
     */
    private val resolver get() = app.contentResolver
    /**
     * Captured once per instance; each row's offset from it sets the newest-first order.
     */
    private val now = System.currentTimeMillis()

    @Before
    fun setUp() {
        TestMediaStore.install()
    }

    /**
     * Keeps only photo items, dropping any header items from the timeline.
     */
    private fun photos(vm: MediaViewModel) = vm.timelineItems.value.filterIsInstance<TimelineItem.Photo>()

    private fun load(vm: MediaViewModel, album: String) {
        vm.loadMedia(album)
        // Both conditions must hold: a list that is still empty while loading is false does not
        // count as loaded.
        until { !vm.isLoading.value && vm.timelineItems.value.isNotEmpty() }
    }

    @Test
    fun olderPagesFollowTheFirstWindow() {
        // 230 rows one minute apart: p0 is newest (1 minute old) and p229 oldest (230 minutes
        // old).
        repeat(230) { resolver.addMedia("p$it.jpg", now - (it + 1) * 60_000L) }
        val vm = MediaViewModel(app)
        load(vm, "ID_ALL_MEDIA")
        // The first load stops at a window of 200 items.
        assertEquals(200, photos(vm).size)
        vm.loadMoreOlder()
        // Waiting for more than 200 ensures the older page has arrived, not just that loading went
        // false.
        until { !vm.isLoading.value && photos(vm).size > 200 }
        assertEquals(230, photos(vm).size)
        // The last item is the oldest row, p229, so older pages are appended after the first
        // window.
        assertEquals("p229.jpg", photos(vm).last().media.displayName)
    }

    @Test
    fun albumListCountsFoldersAndFavoritesAndPickingOneFilters() {
        // Camera gets two rows (a favourite photo and a video) and SyncDrop gets one photo.
        resolver.addMedia("a.jpg", now - 1000, bucket = "Camera", favorite = true)
        resolver.addMedia("b.mp4", now - 2000, video = true, bucket = "Camera")
        resolver.addMedia("c.jpg", now - 3000, bucket = "SyncDrop")
        val albums = AlbumViewModel(app)
        until { albums.albums.value.isNotEmpty() }
        val vm = MediaViewModel(app)
        var picked = ""
        val h = ComposeHarness.compose { AlbumListScreen(albums, "ID_ALL_MEDIA") { picked = it.id; vm.loadMedia(it.id) } }
        // Expected counts: All 3, All Photos 2 (a and c), All Videos 1 (b), Favorites 1 (a), and
        // each bucket its own rows. The list order is part of what is checked.
        assertEquals(
            listOf("SyncDrop" to 1, "All" to 3, "All Photos" to 2, "All Videos" to 1, "Favorites" to 1, "Camera" to 2),
            albums.albums.value.map { it.name to it.mediaCount }
        )
        // Both the screen title and an album name must be on screen.
        assertTrue(h.has("Albums") && h.has("Favorites"))

        h.click("Favorites")
        // The callback records the picked album's id, so this also checks that Favorites maps to
        // ID_FAVORITES.
        until { picked == "ID_FAVORITES" && !vm.isLoading.value && vm.timelineItems.value.isNotEmpty() }
        assertEquals(listOf("a.jpg"), photos(vm).map { it.media.displayName })
        h.click("Camera")
        until { !vm.isLoading.value && photos(vm).size == 2 }
        // Camera's two rows, newest first.
        assertEquals(listOf("a.jpg", "b.mp4"), photos(vm).map { it.media.displayName })
    }

    @Test
    fun deleteAndFavoriteGoThroughMediaStore() {
        val keep = resolver.addMedia("keep.jpg", now - 1000)
        resolver.addMedia("gone.jpg", now - 2000)
        val vm = MediaViewModel(app)
        load(vm, "ID_ALL_MEDIA")
        // Newest first, so kept is keep.jpg (1 s old) and gone is gone.jpg (2 s old).
        val (kept, gone) = photos(vm).map { it.media }

        vm.toggleFavorite(kept)
        until { photos(vm).first().media.isFavorited }
        // The favourite flag must reach the store row, not just the view model's item.
        resolver.query(TestMediaStore.FILES, arrayOf("is_favorite"), "_id = ?", arrayOf("$keep"), null)!!.use {
            it.moveToFirst(); assertEquals(1, it.getInt(0))
        }

        // Android 11+: the system asks the user; once it has deleted the row the grid drops the item.
        kotlinx.coroutines.runBlocking { vm.deleteItems(listOf(gone.uri)) }
        // deleteItems only records a pending request for the URIs, and the store's last call shows
        // a delete request was created.
        assertEquals(listOf(gone.uri), vm.pendingDeleteRequest.value!!.uris)
        assertEquals("create_delete_request", TestMediaStore.lastCall)
        // The test deletes the row itself, in the system's place, before reporting success.
        resolver.delete(gone.uri, null, null)
        vm.onDeleteRequestHandled(true)
        // Also waits on totalMediaCount, so the count assertion below does not race the reload.
        until { photos(vm).size == 1 && !vm.isLoading.value && vm.totalMediaCount.value == 1 }
        assertEquals(listOf("keep.jpg"), photos(vm).map { it.media.displayName })
        assertEquals(1, vm.totalMediaCount.value)
    }
}
