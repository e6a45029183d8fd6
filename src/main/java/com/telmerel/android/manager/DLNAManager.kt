/*
 * Discovers UPnP media renderers with one SSDP search and plays media on one of them over SOAP.
 * discoverDevices fills the devices flow as answers arrive. readDescription fetches each answer's
 * LOCATION to get a name and an absolute AVTransport control URL. pushMedia takes the selected
 * device, or else the first discovered one, and sends SetAVTransportURI followed by Play through
 * soap. The selected device is held both in a StateFlow and in the dlna_prefs SharedPreferences,
 * which are read once when the single instance is built, so a choice survives restarts without a
 * new search.
 */
package com.telmerel.android.manager

import android.content.Context
import com.telmerel.android.util.Logger
import com.telmerel.android.utils.AnalyticsHelper
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.SocketTimeoutException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Finds UPnP/DLNA media renderers on the local network (SSDP M-SEARCH, then each device's
 * description) and hands them media URLs through their AVTransport service (SetAVTransportURI,
 * then Play). The chosen renderer is kept in prefs; none chosen means the first one found.
 */
class DLNAManager private constructor(context: Context) {

    /**
     * One renderer: location is the description URL and serves as the duplicate check during a
     * search, while controlUrl is already absolute and is what soap posts to.
     */
    data class DLNADevice(
        val friendlyName: String,
        val location: String,
        val controlUrl: String
    )

    private val TAG = "DLNAManager"
    private val analytics = AnalyticsHelper.getInstance(context)
    private val prefs = context.getSharedPreferences("dlna_prefs", Context.MODE_PRIVATE)
    /**
     * SupervisorJob stops one failed child from cancelling the scope, so later calls to
     * discoverDevices can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Each added renderer replaces the whole list with a fresh one, so collectors see every
     * intermediate result. A new search does not clear the list until its first device is found or
     * the search ends.
     */
    private val _devices = MutableStateFlow<List<DLNADevice>>(emptyList())
    val devices: StateFlow<List<DLNADevice>> = _devices.asStateFlow()

    private val _isSearching = MutableStateFlow(false)
    val isSearching: StateFlow<Boolean> = _isSearching.asStateFlow()

    /**
     * A device is restored only when a location was saved; a missing name or control URL becomes
     * an empty string rather than dropping the device.
     */
    private val _selectedDevice = MutableStateFlow(
        prefs.getString(KEY_LOCATION, null)?.let { location ->
            DLNADevice(prefs.getString(KEY_NAME, "") ?: "", location, prefs.getString(KEY_CONTROL, "") ?: "")
        }
    )
    val selectedDevice: StateFlow<DLNADevice?> = _selectedDevice.asStateFlow()

    /** Null selects "Automatic": the first renderer found. */
    fun selectDevice(device: DLNADevice?) {
        // The flow is set before the preferences write, and apply() writes asynchronously, so
        // collectors see the choice at once.
        _selectedDevice.value = device
        prefs.edit().apply {
            // Null clears every key in dlna_prefs, so the next start restores no device and
            // pushMedia falls back to the first renderer found.
            if (device == null) clear()
            else putString(KEY_NAME, device.friendlyName).putString(KEY_LOCATION, device.location)
                .putString(KEY_CONTROL, device.controlUrl)
        }.apply()
    }

    /**
     * Sends one M-SEARCH and collects answers for a few seconds. The multicast address is a
     * setting (system properties dlna.ssdp.host / dlna.ssdp.port) so a run can point it elsewhere.
     */
    fun discoverDevices(): Job = scope.launch {
        // Set before any network work and reset in finally, so isSearching returns to false
        // however the search ends.
        _isSearching.value = true
        try {
            val host = System.getProperty("dlna.ssdp.host", "239.255.255.250")
            // A non-numeric port makes toInt throw; the catch below logs it and the device list is
            // left unchanged.
            val port = System.getProperty("dlna.ssdp.port", "1900").toInt()
            // ST asks only for devices offering AVTransport. MX: 2 lets responders delay up to two
            // seconds, which fits inside the three-second receive window.
            val search = "M-SEARCH * HTTP/1.1\r\nHOST: $host:$port\r\nMAN: \"ssdp:discover\"\r\n" +
                "MX: 2\r\nST: $AV_TRANSPORT\r\n\r\n"
            val found = LinkedHashMap<String, DLNADevice>()
            // Unicast replies to the search arrive on this same unbound socket, and use closes it
            // when the window ends.
            DatagramSocket().use { socket ->
                socket.soTimeout = 500
                val bytes = search.toByteArray()
                socket.send(DatagramPacket(bytes, bytes.size, InetAddress.getByName(host), port))
                // SEARCH_MILLIS is 3000. The deadline is checked only between receives, so a
                // description fetch that is already running finishes before the loop ends.
                val deadline = System.currentTimeMillis() + SEARCH_MILLIS
                // One buffer is reused for every packet; packet.length bounds the part that is
                // read, and replies longer than 2048 bytes are cut to that size.
                val buffer = ByteArray(2048)
                while (System.currentTimeMillis() < deadline) {
                    val packet = DatagramPacket(buffer, buffer.size)
                    try {
                        socket.receive(packet)
                    } catch (e: SocketTimeoutException) {
                        continue
                    }
                    val location = String(packet.data, 0, packet.length).lines()
                        .firstOrNull { it.startsWith("LOCATION:", ignoreCase = true) }
                        ?.substringAfter(':')?.trim() ?: continue
                    // A location already in found is not fetched again, so each renderer is read
                    // and logged once per search.
                    if (location in found) continue
                    // When a description fails or has no AVTransport service, null is returned and
                    // the location is not recorded, so a later reply from it is tried again.
                    readDescription(location)?.let { device ->
                        found[location] = device
                        _devices.value = found.values.toList()
                        analytics.logDLNADeviceDiscovered(device.friendlyName, location)
                        Logger.i(TAG, "Found renderer ${device.friendlyName} at $location")
                    }
                }
            }
            // Published again at the end so that a search finding nothing still replaces the
            // previous list with an empty one.
            _devices.value = found.values.toList()
        } catch (e: Exception) {
            Logger.e(TAG, "Discovery failed", e)
        } finally {
            _isSearching.value = false
        }
    }

    /**
     * A device is built only when some service block mentions AVTransport and has a controlURL;
     * any fetch, parse or URL error gives null.
     */
    private fun readDescription(location: String): DLNADevice? = try {
        val xml = URL(location).readText()
        // Falls back to the location so that a device without a friendlyName still has a display
        // name.
        val name = tag(xml, "friendlyName") ?: location
        // The non-greedy match with DOT_MATCHES_ALL takes each service block separately, even
        // across lines, and the first one whose text contains AVTransport is used.
        val service = Regex("<service>(.*?)</service>", RegexOption.DOT_MATCHES_ALL).findAll(xml)
            .map { it.groupValues[1] }.firstOrNull { it.contains("AVTransport") }
        val control = service?.let { tag(it, "controlURL") }
        control?.let { DLNADevice(name, location, URL(URL(tag(xml, "URLBase") ?: location), it).toString()) }
    } catch (e: Exception) {
        Logger.w(TAG, "Unreadable device description at $location", e)
        null
    }

    /**
     * The match is a literal "<name>", so a tag carrying attributes or a namespace prefix is not
     * found and gives null; when there are several, the first match wins.
     */
    private fun tag(xml: String, name: String): String? =
        Regex("<$name>(.*?)</$name>", RegexOption.DOT_MATCHES_ALL).find(xml)?.groupValues?.get(1)?.trim()

    /** Sets the renderer's current URI to [url] and starts playback; false when none answers. */
    suspend fun pushMedia(url: String, title: String): Boolean = withContext(Dispatchers.IO) {
        // The saved choice wins even if the current search did not find it; otherwise the first
        // renderer of the last search is used.
        val device = _selectedDevice.value ?: _devices.value.firstOrNull() ?: run {
            Logger.w(TAG, "pushMedia: no renderer")
            return@withContext false
        }
        // The media kind is judged only from the URL path: anything without /api/video/ is sent as
        // a JPEG photo.
        val video = url.contains("/api/video/")
        // The DIDL-Lite metadata carries the title, UPnP class and protocolInfo for the chosen
        // kind. It is itself XML, so it is escaped once more when placed inside
        // CurrentURIMetaData.
        val didl = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" " +
            "xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">" +
            "<item id=\"0\" parentID=\"-1\" restricted=\"1\"><dc:title>${escape(title)}</dc:title>" +
            "<upnp:class>object.item.${if (video) "videoItem" else "imageItem.photo"}</upnp:class>" +
            "<res protocolInfo=\"http-get:*:${if (video) "video/mp4" else "image/jpeg"}:*\">${escape(url)}</res>" +
            "</item></DIDL-Lite>"
        // The && short-circuits, so Play is sent only after SetAVTransportURI returns 200, and a
        // rejected URI never starts playback.
        try {
            soap(device, "SetAVTransportURI",
                "<InstanceID>0</InstanceID><CurrentURI>${escape(url)}</CurrentURI>" +
                    "<CurrentURIMetaData>${escape(didl)}</CurrentURIMetaData>") &&
                soap(device, "Play", "<InstanceID>0</InstanceID><Speed>1</Speed>")
        } catch (e: Exception) {
            Logger.e(TAG, "pushMedia to ${device.friendlyName} failed", e)
            false
        }
    }

    /**
     * Returns true only for HTTP 200 and false for any other status. Connection and I/O errors
     * throw into the catch in pushMedia.
     */
    private fun soap(device: DLNADevice, action: String, args: String): Boolean {
        val body = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
            "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" " +
            "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" +
            "<u:$action xmlns:u=\"$AV_TRANSPORT\">$args</u:$action></s:Body></s:Envelope>"
        val connection = URL(device.controlUrl).openConnection() as HttpURLConnection
        return try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"")
            // The SOAPACTION header pairs the service type with the action, e.g.
            // "...:AVTransport:1#Play", matching the u: element in the body.
            connection.setRequestProperty("SOAPACTION", "\"$AV_TRANSPORT#$action\"")
            connection.outputStream.use { it.write(body.toByteArray()) }
            val code = connection.responseCode
            Logger.d(TAG, "$action -> $code")
            code == HttpURLConnection.HTTP_OK
        } finally {
            // Runs even when writing the body or reading the status throws.
            connection.disconnect()
        }
    }

    /**
     * & is replaced first so that the entities added afterwards are not escaped twice: "a<b&c"
     * becomes "a&lt;b&amp;c".
     */
    private fun escape(text: String) = text.replace("&", "&amp;").replace("<", "&lt;")
        .replace(">", "&gt;").replace("\"", "&quot;")

    companion object {
        private const val AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1"
        private const val SEARCH_MILLIS = 3000L
        private const val KEY_NAME = "device_name"
        private const val KEY_LOCATION = "device_location"
        private const val KEY_CONTROL = "device_control_url"

        @Volatile
        private var INSTANCE: DLNAManager? = null

        // Double-checked locking on the volatile INSTANCE builds one manager per process. The
        // application context is kept, so a passed-in Activity is not held.
        fun getInstance(context: Context): DLNAManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: DLNAManager(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
}
