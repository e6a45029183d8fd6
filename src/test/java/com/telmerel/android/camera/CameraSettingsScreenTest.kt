/*
 * Composes CameraSettingsScreen on its own and checks that its choices are stored. Switching
 * instant transfer on with no destination shows the empty-destination notice. Picking WebDAV saves
 * it through CameraConfigManager, and enabling Studio Mode updates both ExternalDisplayManager's
 * flow and its preferences. Cancel calls onNavigateBack exactly once.
 */
package com.telmerel.android.camera

import org.robolectric.RuntimeEnvironment
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.CameraConfigManager
import com.telmerel.android.manager.ExternalDisplayManager
import com.telmerel.android.testing.ComposeHarness
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.ui.camera.CameraSettingsScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CameraSettingsScreenTest {

    @Test
    fun storesTheDestinationAndStudioMode() {
        val app = RuntimeEnvironment.getApplication()
        // Cleared so that ExternalDisplayManager and CameraConfigManager are built on this test's
        // Application.
        freshSingletons()
        var backs = 0
        val ui = ComposeHarness.compose { CameraSettingsScreen(onNavigateBack = { backs++ }, nsdHelper = NsdHelper(app)) }
        // With instant transfer still off, the notice is hidden even though no destination is set.
        assertFalse(ui.has("No destination set up yet"))

        ui.click("Send each photo to your computer as soon as you take it.")
        assertTrue(ui.has("No destination set up yet"))
        ui.click("Change")
        ui.click("WebDAV")
        ui.settle()
        // A new CameraConfigManager reads the config back from storage, so these checks prove it
        // was saved, not only held by the screen.
        val config = CameraConfigManager(app).getConfig()
        assertTrue(config.isInstantTransferEnabled)
        assertEquals(AutoTransferDestinationType.WEBDAV, config.destination.type)
        assertTrue(CameraConfigManager(app).hasDestination())
        assertFalse(ui.has("No destination set up yet"))

        ui.click("Enable Studio Mode")
        assertTrue(ExternalDisplayManager.getInstance(app).isStudioModeEnabled.value)
        assertTrue(app.getSharedPreferences("studio_mode_prefs", 0).getBoolean("studio_mode_enabled", false))
        assertTrue(ui.has("Automatic"))

        ui.click("Cancel")
        // backs counts onNavigateBack calls; one Cancel must call it exactly once.
        assertEquals(1, backs)
    }
}
