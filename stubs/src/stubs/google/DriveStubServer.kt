// Stand-in for the Google Drive v3 REST server (test only), on 127.0.0.1: the calls the app's
// GoogleDriveManager makes through the Drive client library. Folders and files live in memory.
//   POST /upload/drive/v3/files?uploadType=resumable  {name, parents} -> 200 + Location
//   PUT  <Location>  Content-Range: bytes a-b/total   -> 308 + Range, last chunk 200 {id, name}
//   POST /drive/v3/files  {name, mimeType, parents}     -> {id, name, mimeType}
//   GET  /drive/v3/files?q=...                          -> {files: [{id, name, mimeType, size}]}
// Every call needs "Authorization: Bearer <GoogleSignInStandIn.token>", else 401; with
// expireUploads set, uploads answer 401 as Google does for an expired session.
// The app reaches it with -Dsyncdrop.drive.rootUrl=<rootUrl> (System.setProperty in a test).
package stubs.google

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.zip.GZIPInputStream

class DriveStubServer : AutoCloseable {
    class Entry(val id: String, val name: String, val mimeType: String, val parent: String) {
        var bytes = ByteArray(0)
    }

    val entries = mutableListOf<Entry>()
    @Volatile var expireUploads = false
    /** Number of chunk PUTs received. */
    @Volatile var chunks = 0

    private val gson = Gson()
    private val sessions = mutableMapOf<String, Pair<JsonObject, ByteArrayOutputStream>>()
    private var nextId = 1
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex -> try { handle(ex) } finally { ex.close() } }
        start()
    }
    val rootUrl = "http://127.0.0.1:${server.address.port}/"

    fun folder(name: String, parent: String = "root") =
        entries.firstOrNull { it.name == name && it.parent == parent && it.mimeType == FOLDER }

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val query = parseQuery(ex.requestURI.rawQuery)
        // The client library gzips JSON bodies
        val body = if (ex.requestHeaders.getFirst("Content-Encoding") == "gzip") GZIPInputStream(ex.requestBody).readBytes()
            else ex.requestBody.readBytes()
        if (ex.requestHeaders.getFirst("Authorization") != "Bearer ${GoogleSignInStandIn.token}" ||
            (expireUploads && path.startsWith("/upload/"))) {
            return reply(ex, 401, """{"error":{"code":401,"message":"Request had invalid authentication credentials."}}""")
        }
        when {
            path == "/upload/drive/v3/files" && ex.requestMethod == "POST" -> {
                val id = "session${nextId++}"
                sessions[id] = gson.fromJson(String(body), JsonObject::class.java) to ByteArrayOutputStream()
                ex.responseHeaders.add("Location", "${rootUrl}upload/drive/v3/files?uploadType=resumable&upload_id=$id")
                reply(ex, 200, "")
            }
            path == "/upload/drive/v3/files" && ex.requestMethod == "PUT" -> {
                val (meta, data) = sessions.getValue(query.getValue("upload_id"))
                chunks++
                data.write(body)
                val total = ex.requestHeaders.getFirst("Content-Range")!!.substringAfter("/").toLong()
                if (data.size() < total) {
                    ex.responseHeaders.add("Range", "bytes=0-${data.size() - 1}")
                    return reply(ex, 308, "")
                }
                val parent = meta.getAsJsonArray("parents")?.get(0)?.asString ?: "root"
                // Uploaded files are stored as application/octet-stream whatever mimeType the
                // upload metadata names; Drive keeps the given mimeType.
                val entry = create(meta.get("name").asString, "application/octet-stream", parent)
                entry.bytes = data.toByteArray()
                reply(ex, 200, gson.toJson(mapOf("id" to entry.id, "name" to entry.name)))
            }
            path == "/drive/v3/files" && ex.requestMethod == "POST" -> {
                val meta = gson.fromJson(String(body), JsonObject::class.java)
                val parent = meta.getAsJsonArray("parents")?.get(0)?.asString ?: "root"
                val entry = create(meta.get("name").asString, meta.get("mimeType").asString, parent)
                reply(ex, 200, gson.toJson(mapOf("id" to entry.id, "name" to entry.name, "mimeType" to entry.mimeType)))
            }
            path == "/drive/v3/files" && ex.requestMethod == "GET" -> {
                // All matches come back at once: pageSize, pageToken and fields are ignored and no
                // nextPageToken is sent, whereas Drive pages its results and returns only the
                // fields asked for.
                var found = entries.filter { matches(it, query["q"] ?: "") }
                if (query["orderBy"] == "name") found = found.sortedBy { it.name }
                // Folders report a size of "0" here; Drive gives folders no size.
                val files = found.map { mapOf("id" to it.id, "name" to it.name, "mimeType" to it.mimeType, "size" to it.bytes.size.toString()) }
                reply(ex, 200, gson.toJson(mapOf("files" to files)))
            }
            else -> reply(ex, 404, """{"error":{"code":404,"message":"Not found"}}""")
        }
    }

    private fun create(name: String, mimeType: String, parent: String) =
        Entry("id${nextId++}", name, mimeType, parent).also { entries += it }

    /** The clauses the app sends, joined by " and ": mimeType = '…', '…' in parents, trashed = false, name = '…'. */
    private fun matches(e: Entry, q: String): Boolean = q.split(" and ").filter { it.isNotBlank() }.all { clause ->
        val literal = Regex("'((?:[^'\\\\]|\\\\.)*)'").find(clause)?.groupValues?.get(1)
            ?.replace("\\'", "'")?.replace("\\\\", "\\")
        // A clause of any other form, such as name contains, matches nothing here, whereas Drive
        // evaluates it.
        when {
            clause.startsWith("mimeType = ") -> e.mimeType == literal
            clause.endsWith(" in parents") -> e.parent == literal
            clause.startsWith("name = ") -> e.name == literal
            // Any trashed clause matches, even trashed = true, since nothing here is ever trashed;
            // Drive would return only trashed files for that clause.
            clause.startsWith("trashed") -> true
            else -> false
        }
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split("&").filter { "=" in it }
        .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun reply(ex: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    override fun close() = server.stop(0)

    companion object {
        const val FOLDER = "application/vnd.google-apps.folder"
    }
}
