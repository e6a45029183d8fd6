/*
 * Adds an external display flagged for presentations through ShadowDisplayManager, turns Studio
 * Mode on, starts ExternalDisplayManager with an activity and gives it an image Uri. The test then
 * checks that a StudioPresentation is showing on that display with "Studio Photo" in its content.
 */
package com.telmerel.android.camera

import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.Looper
import android.view.Display
import androidx.activity.ComponentActivity
import org.robolectric.RuntimeEnvironment
import com.telmerel.android.manager.ExternalDisplayManager
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.ui.external.StudioPresentation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplay
import org.robolectric.shadows.ShadowDisplayManager

@RunWith(RobolectricTestRunner::class)
class StudioPresentationTest {

    @Test
    fun anAddedPresentationDisplayShowsTheCurrentItem() {
        val app = RuntimeEnvironment.getApplication()
        // Cleared so ExternalDisplayManager is built on this test's Application.
        freshSingletons()
        // The qualifier string sets the new display's size, and the returned id is the one the
        // presentation must use.
        val displayId = ShadowDisplayManager.addDisplay("w640dp-h360dp", Display.TYPE_EXTERNAL)
        val display = app.getSystemService(DisplayManager::class.java).getDisplay(displayId)
        // The flag is set so the display counts as one that can carry a presentation.
        Shadow.extract<ShadowDisplay>(display).setFlags(Display.FLAG_PRESENTATION)

        val manager = ExternalDisplayManager.getInstance(app)
        manager.setStudioModeEnabled(true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        manager.start(activity)
        manager.setMedia(Uri.parse("content://media/external/images/media/7"), false)
        // Idling the main looper runs the work the manager posted, including showing the dialog.
        shadowOf(Looper.getMainLooper()).idle()

        // The cast fails if the latest dialog is not a StudioPresentation.
        val presentation = ShadowDialog.getLatestDialog() as StudioPresentation
        assertTrue(presentation.isShowing)
        assertEquals(displayId, presentation.display.displayId)
        // The harness is built on the activity and settled before its texts are read.
        val shown = ComposeHarness(activity).apply { settle() }
        assertTrue(shown.texts().toString(), shown.has("Studio Photo"))
    }
}
