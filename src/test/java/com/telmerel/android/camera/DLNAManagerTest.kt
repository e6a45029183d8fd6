package com.telmerel.android.camera

import org.robolectric.RuntimeEnvironment
import com.telmerel.android.manager.DLNAManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.dlna.RendererStandIn

@RunWith(RobolectricTestRunner::class)
class DLNAManagerTest {

    @Test
    fun discoversTheRendererAndPushesTheMediaUrlToIt() = runBlocking {
        RendererStandIn().use { renderer ->
            System.setProperty("dlna.ssdp.host", "127.0.0.1")
            System.setProperty("dlna.ssdp.port", renderer.ssdpPort.toString())
            val manager = DLNAManager.getInstance(RuntimeEnvironment.getApplication())
            // The manager is process-wide, so any renderer chosen by an earlier use is cleared
            // first.
            manager.selectDevice(null)

            manager.discoverDevices().join()
            val device = manager.devices.value.single()
            assertEquals("Living Room TV", device.friendlyName)
            // The control URL is the description location with "description.xml" replaced by
            // "control/AVTransport".
            assertEquals(renderer.location.replace("description.xml", "control/AVTransport"), device.controlUrl)

            assertTrue(manager.pushMedia("http://127.0.0.1:8080/api/photo/42", "SyncDrop Photo"))
            // Each recorded action starts with its SOAP action header, such as a quoted URN ending
            // in "#Play"; dropping the quotes and taking what follows '#' leaves the bare action
            // name.
            assertEquals(
                listOf("SetAVTransportURI", "Play"),
                renderer.actions.map { it.first.trim('"').substringAfter('#') }
            )
            val body = renderer.actions[0].second
            assertTrue(body.contains("<CurrentURI>http://127.0.0.1:8080/api/photo/42</CurrentURI>"))
            // The title sits in metadata carried inside the SOAP body, so its markup reaches the
            // renderer escaped, as in "&gt;".
            assertTrue(body.contains("dc:title&gt;SyncDrop Photo"))

            // A chosen renderer that has gone away: the push fails instead of throwing.
            manager.selectDevice(device.copy(controlUrl = "http://127.0.0.1:1/control"))
            assertFalse(manager.pushMedia("http://127.0.0.1:8080/api/photo/43", "SyncDrop Photo"))
            // The selection is cleared so the shared manager does not carry the dead renderer into
            // later tests.
            manager.selectDevice(null)
        }
    }
}
