/*
 * Composes MediaViewerContent directly over items MediaViewModel loaded from TestMediaStore and
 * checks the viewer's actions. MediaViewerContent returns a composable that is invoked at once.
 * The first test shows the middle of three photos, shares it, toggles its favourite flag, asks to
 * delete it, and then closes the viewer by clearing the open state. The second test shows one
 * video and checks that Play creates a PlayerView whose player holds the video's URI and is set to
 * play.
 */
package com.telmerel.android.media

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.google.firebase.FirebaseApp
import com.telmerel.android.media.TestMediaStore.Companion.addMedia
import com.telmerel.android.media.TestMediaStore.Companion.until
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.MediaViewerContent
import com.telmerel.android.util.AppImageLoader
import com.telmerel.android.viewmodels.MediaViewModel
import com.telmerel.android.viewmodels.TimelineItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MediaViewerTest {
    @Test
    fun viewerSharesFavoritesAndAsksToDeleteTheShownItem() {
        val app: Application = RuntimeEnvironment.getApplication()
        TestMediaStore.install()
        FirebaseApp.initializeApp(app) // Logger.e reports to Crashlytics
        val now = System.currentTimeMillis()
        // Rows 1, 2 and 3 minutes old, so the newest-first order is a, b, c.
        listOf("a.jpg", "b.jpg", "c.jpg").forEachIndexed { i, n -> app.contentResolver.addMedia(n, now - (i + 1) * 60_000L) }
        val vm = MediaViewModel(app)
        vm.loadMedia("ID_ALL_MEDIA")
        until { !vm.isLoading.value && vm.timelineItems.value.isNotEmpty() }
        val photos = vm.timelineItems.value.filterIsInstance<TimelineItem.Photo>()
        // photos[1] is b.jpg, the item the viewer is told to show.
        val shown = photos[1].media
        // The same state is passed to the viewer and read by the harness, so Close makes the
        // harness compose nothing.
        val open = mutableStateOf(true)

        // The bars hide 3 s (wall clock) after they show: the clicks follow at once.
        val h = ComposeHarness.compose {
            if (open.value) {
                // The two int states are 1 and 3 here (0 and 1 in the video test); with these the
                // label reads 2/3.
                MediaViewerContent(
                    photos, AppImageLoader.get(app), open, vm, LocalContext.current, rememberCoroutineScope(),
                    mutableIntStateOf(1), mutableIntStateOf(3),
                )()
            }
        }
        // The page label confirms the viewer opened on the second of three items.
        assertTrue(h.texts().toString(), h.has("2/3"))

        h.click("Share")
        // Share starts a chooser wrapping an ACTION_SEND intent whose stream is the shown item's
        // URI.
        val chooser = shadowOf(h.activity).nextStartedActivity
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(shown.uri, send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))

        h.click("Toggle favorite")
        // Index 1 of the view model's photos is the same b.jpg, so the toggle reached the shown
        // item.
        until { vm.timelineItems.value.filterIsInstance<TimelineItem.Photo>()[1].media.isFavorited }

        h.click("Delete")
        // As in the timeline tests, Delete only records a pending request.
        until { vm.pendingDeleteRequest.value != null }
        // The request holds exactly the shown item's URI.
        assertEquals(listOf(shown.uri), vm.pendingDeleteRequest.value!!.uris)

        h.click("Close")
        // Close cleared the open state passed in.
        assertTrue(!open.value)
    }

    @Test
    fun playOnAVideoHandsItsUriToThePlayer() {
        val app: Application = RuntimeEnvironment.getApplication()
        TestMediaStore.install()
        // A single video row, one minute old.
        app.contentResolver.addMedia("clip.mp4", System.currentTimeMillis() - 60_000L, video = true)
        val vm = MediaViewModel(app)
        vm.loadMedia("ID_ALL_MEDIA")
        until { !vm.isLoading.value && vm.timelineItems.value.isNotEmpty() }
        val items = vm.timelineItems.value.filterIsInstance<TimelineItem.Photo>()
        val h = ComposeHarness.compose {
            MediaViewerContent(
                items, AppImageLoader.get(app), mutableStateOf(true), vm, LocalContext.current, rememberCoroutineScope(),
                mutableIntStateOf(0), mutableIntStateOf(1),
            )()
        }
        // A depth-first walk of the view tree that collects every PlayerView.
        fun players(v: android.view.View): List<androidx.media3.ui.PlayerView> = when (v) {
            is androidx.media3.ui.PlayerView -> listOf(v)
            is android.view.ViewGroup -> (0 until v.childCount).flatMap { players(v.getChildAt(it)) }
            else -> emptyList()
        }
        // No player view exists until Play is tapped.
        assertTrue(players(h.activity.window.decorView).isEmpty())

        h.clickIcon(0) // the play button on the video's page
        // Exactly one player view appears, and its player must already be set.
        val player = players(h.activity.window.decorView).single().player!!
        assertEquals(items.single().media.uri.toString(), player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // The player was told to start as soon as it is ready.
        assertTrue(player.playWhenReady)
    }
}
