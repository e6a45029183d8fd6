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
        // The play timer's delay runs on the wall clock, so waiting is real time.
        fun waitFor(millis: Long, done: () -> Boolean): Boolean {
            val end = System.currentTimeMillis() + millis
            while (!done() && System.currentTimeMillis() < end) { Thread.sleep(50); h.settle(50) }
            return done()
        }

        h.click("3s")
        h.click("10s")
        val first = shown()
        assertTrue("no change before the 10 s delay", !waitFor(4000) { shown() != first })

        h.click("10s")
        h.click("2s")
        assertTrue(waitFor(4000) { shown() != first })
        assertEquals("${first.substringBefore(" ").toInt() % 3 + 1} / 3", shown())

        h.click("Loop")
        assertTrue(waitFor(6000) { shown() == "3 / 3" })
        assertTrue("played once: no wrap to the first", !waitFor(3000) { shown() != "3 / 3" } && h.has("Play Once"))
    }
}
