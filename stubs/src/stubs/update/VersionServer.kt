package stubs.update

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Stand-in for the app's version server, which can't be had: serves one version document
 * (the JSON that the app reads as AndroidVersionInfo) on 127.0.0.1 at /version.json.
 * Point the app at it with the system property syncdrop.update.url = [url].
 */
class VersionServer(private val document: String) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/version.json") { exchange ->
            val body = document.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/version.json"

    override fun close() = server.stop(0)
}
