package com.telmerel.android.media

import android.net.Uri
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.SlideshowScreen
import com.telmerel.android.viewmodels.MediaItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SlideshowTest {
    @Test
    fun advancesAfterTheChosenDelayAndStopsAtTheEndWhenPlayingOnce() {
        val items = (1L..3L).map { MediaItem(Uri.parse("content://media/external/images/media/$it"), it, false) }
        val h = ComposeHarness.compose { SlideshowScreen(items) {} }
        fun shown() = h.texts().first { it.endsWith(" / 3") }

        // The play timer's delay runs on the wall clock: a long delay first, so that nothing
        // moves while the chosen one is picked.
        h.click("3s")
        h.click("20s")
        val first = shown()
        val picked = System.currentTimeMillis()
        h.click("20s")
        h.click("5s")
        h.waitUntil("the next item") { shown() != first }
        assertTrue("advanced before the chosen 5 s", System.currentTimeMillis() - picked >= 5000)
        assertEquals("${first.substringBefore(" ").toInt() % 3 + 1} / 3", shown())

        h.click("Loop")
        h.click("5s")
        h.click("2s")
        h.waitUntil("the last item") { shown() == "3 / 3" }
        // Played once: no wrap to the first item over several delays.
        val end = System.currentTimeMillis() + 6000
        while (System.currentTimeMillis() < end) { Thread.sleep(50); h.settle(100) }
        assertEquals("3 / 3", shown())
        assertTrue(h.has("Play Once"))
    }
}
