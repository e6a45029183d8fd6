/*
 * Acts as a loopback DLNA renderer: a daemon thread answers SSDP searches with the description
 * URL, and an HTTP server serves that description and logs AVTransport SOAP calls.
 */
package stubs.dlna

import com.sun.net.httpserver.HttpServer
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Collections
import kotlin.concurrent.thread

/**
 * Stand-in for a DLNA/UPnP media renderer (a device), on 127.0.0.1 only: answers SSDP M-SEARCH
 * on a UDP port with its LOCATION, serves a device description with an AVTransport service, and
 * records every SOAP action posted to its control URL ("SOAPACTION header" to body).
 */
class RendererStandIn(private val friendlyName: String = "Living Room TV") : AutoCloseable {
    private val loopback = InetAddress.getByName("127.0.0.1")
    private val udp = DatagramSocket(0, loopback)
    private val http = HttpServer.create(InetSocketAddress(loopback, 0), 0)
    val actions: MutableList<Pair<String, String>> = Collections.synchronizedList(mutableListOf())
    val ssdpPort: Int get() = udp.localPort
    val location: String get() = "http://127.0.0.1:${http.address.port}/description.xml"

    init {
        http.createContext("/description.xml") { ex ->
            val xml = """<?xml version="1.0"?><root xmlns="urn:schemas-upnp-org:device-1-0"><device>
                <deviceType>urn:schemas-upnp-org:device:MediaRenderer:1</deviceType>
                <friendlyName>$friendlyName</friendlyName><serviceList>
                <service><serviceType>urn:schemas-upnp-org:service:RenderingControl:1</serviceType>
                <controlURL>/control/RenderingControl</controlURL></service>
                <service><serviceType>urn:schemas-upnp-org:service:AVTransport:1</serviceType>
                <controlURL>/control/AVTransport</controlURL></service>
                </serviceList></device></root>""".toByteArray()
            ex.sendResponseHeaders(200, xml.size.toLong()); ex.responseBody.use { it.write(xml) }
        }
        http.createContext("/control/AVTransport") { ex ->
            actions += (ex.requestHeaders.getFirst("SOAPACTION") ?: "") to ex.requestBody.readBytes().decodeToString()
            val ok = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body/></s:Envelope>".toByteArray()
            ex.sendResponseHeaders(200, ok.size.toLong()); ex.responseBody.use { it.write(ok) }
        }
        http.start()
        thread(isDaemon = true) {
            val buffer = ByteArray(2048)
            while (!udp.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try { udp.receive(packet) } catch (e: Exception) { break }
                if (!String(packet.data, 0, packet.length).startsWith("M-SEARCH")) continue
                // Every M-SEARCH gets this AVTransport reply whatever ST it asks for, whereas a
                // UPnP device answers only matching search targets.
                val reply = ("HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nLOCATION: $location\r\n" +
                    "ST: urn:schemas-upnp-org:service:AVTransport:1\r\nUSN: uuid:stand-in\r\n\r\n").toByteArray()
                udp.send(DatagramPacket(reply, reply.size, packet.socketAddress))
            }
        }
    }

    override fun close() {
        udp.close()
        http.stop(0)
    }
}
