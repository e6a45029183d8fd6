// Stand-in for the Google Photos Library REST server (test only), on 127.0.0.1: the two calls the
// app's GooglePhotosManager makes.
//   POST /v1/uploads  raw bytes, X-Goog-Upload-File-Name          -> 200 text/plain upload token
//   POST /v1/mediaItems:batchCreate  {newMediaItems: [{description, simpleMediaItem: {uploadToken, fileName}}]}
//        -> {newMediaItemResults: [{uploadToken, status: {message}, mediaItem: {id, productUrl, baseUrl, mimeType, filename}}]}
// Every call needs "Authorization: Bearer <GoogleSignInStandIn.token>", else 401; with expired
// set, every call answers 401. The app reaches it with -Dsyncdrop.photos.baseUrl=<baseUrl>.
package stubs.google

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class PhotosStubServer : AutoCloseable {
    class Upload(val fileName: String, val mimeType: String, val bytes: ByteArray)
    class Item(val id: String, val fileName: String, val description: String, val bytes: ByteArray)

    val uploads = mutableMapOf<String, Upload>()
    /** The media items created, in order: the library. */
    val library = mutableListOf<Item>()
    @Volatile var expired = false

    private val gson = Gson()
    private var nextId = 1
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        start()
    }
    val baseUrl = "http://127.0.0.1:${server.address.port}/"

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val body = ex.requestBody.readBytes()
        if (expired || ex.requestHeaders.getFirst("Authorization") != "Bearer ${GoogleSignInStandIn.token}") {
            return reply(ex, 401, "application/json", """{"error":{"code":401,"status":"UNAUTHENTICATED"}}""")
        }
        when (ex.requestURI.path) {
            "/v1/uploads" -> {
                val token = "upload-token-${nextId++}"
                // The mime type kept is the request's Content-Type, whereas the Photos upload
                // protocol sends it in X-Goog-Upload-Content-Type with Content-Type set to
                // application/octet-stream.
                uploads[token] = Upload(ex.requestHeaders.getFirst("X-Goog-Upload-File-Name") ?: "",
                    ex.requestHeaders.getFirst("Content-Type") ?: "", body)
                reply(ex, 200, "text/plain", token)
            }
            "/v1/mediaItems:batchCreate" -> {
                val request = gson.fromJson(String(body), JsonObject::class.java)
                // Any number of items is taken and an albumId is ignored, whereas Photos accepts
                // at most 50 per call and adds the items to that album.
                val results = request.getAsJsonArray("newMediaItems").map { it.asJsonObject }.map { newItem ->
                    val simple = newItem.getAsJsonObject("simpleMediaItem")
                    val token = simple.get("uploadToken").asString
                    val upload = uploads.remove(token)
                        ?: return@map mapOf("uploadToken" to token, "status" to mapOf("code" to 3, "message" to "Invalid upload token"))
                    val item = Item("media${nextId++}", simple.get("fileName").asString, newItem.get("description")?.asString ?: "", upload.bytes)
                    library += item
                    mapOf(
                        "uploadToken" to token,
                        "status" to mapOf("message" to "Success"),
                        "mediaItem" to mapOf("id" to item.id, "productUrl" to "${baseUrl}lr/${item.id}", "baseUrl" to "${baseUrl}b/${item.id}",
                            "mimeType" to upload.mimeType, "filename" to item.fileName)
                    )
                }
                reply(ex, 200, "application/json", gson.toJson(mapOf("newMediaItemResults" to results)))
            }
            else -> reply(ex, 404, "application/json", "{}")
        }
    }

    private fun reply(ex: HttpExchange, status: Int, type: String, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)
}
