/*
 * Talks WebDAV through one lazily built OkHttp client. Each public call maps a path under
 * config.fullURL to a URL with url, adds Basic credentials with request, and sends it through
 * execute, which turns a 401 into AuthenticationException. Listings and metadata come from
 * propfind, which parses the multistatus XML into entries whose paths are relative to the base
 * path. Public methods run on Dispatchers.IO and report failure as a Result, false or (false, 0)
 * instead of throwing.
 */
package com.telmerel.android.network

import com.telmerel.android.model.WebDAVConfig
import com.telmerel.android.util.Logger
import java.io.IOException
import java.io.InputStream
import java.net.URLDecoder
import javax.net.ssl.SSLSession
import javax.xml.parsers.DocumentBuilderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Credentials
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.tls.OkHostnameVerifier
import org.w3c.dom.Element

/**
 * WebDAV Manager (OkHttp)
 * Paths are relative to the configured base path (config.fullURL), e.g. "/Photos/2024".
 */
class WebDAVManager {

    private val TAG = "WebDAVManager"

    /**
     * Built on first use and shared by every call; host names are checked by
     * WebDavHostnameVerifier.
     */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .hostnameVerifier(WebDavHostnameVerifier())
            .build()
    }

    private fun url(config: WebDAVConfig, path: String): HttpUrl {
        val clean = path.trim('/')
        val base = config.fullURL.toHttpUrl().newBuilder()
        if (clean.isNotEmpty()) base.addPathSegments(clean)
        return base.build()
    }

    private fun request(config: WebDAVConfig, password: String, path: String) =
        Request.Builder().url(url(config, path)).header("Authorization", Credentials.basic(config.username, password))

    /**
     * Only 401 is handled here. Any other status is returned with the response still open, and
     * callers close it with use.
     */
    private fun execute(request: Request): Response {
        val response = client.newCall(request).execute()
        if (response.code == 401) {
            response.close()
            throw AuthenticationException("Authentication failed (401)")
        }
        return response
    }

    private fun httpError(method: String, response: Response): IOException =
        IOException("$method failed: HTTP ${response.code} ${response.message}")

    private fun propfindBody(): RequestBody =
        ("<?xml version=\"1.0\" encoding=\"utf-8\"?><D:propfind xmlns:D=\"DAV:\"><D:prop>" +
            "<D:resourcetype/><D:getcontentlength/></D:prop></D:propfind>").toRequestBody("application/xml; charset=utf-8".toMediaType())

    private class DavEntry(val path: String, val isCollection: Boolean, val size: Long)

    /** PROPFIND; null when the resource does not exist. */
    private fun propfind(config: WebDAVConfig, password: String, path: String, depth: Int): List<DavEntry>? {
        // Depth 0 asks only about the resource itself, and depth 1 adds its direct children. The
        // body requests just resourcetype and getcontentlength.
        val req = request(config, password, path).header("Depth", depth.toString()).method("PROPFIND", propfindBody()).build()
        execute(req).use { response ->
            if (response.code == 404) return null
            // 207 Multi-Status is accepted, as is any 2xx; any other status throws with the status
            // code and message.
            if (response.code != 207 && !response.isSuccessful) throw httpError("PROPFIND", response)
            // The base path is decoded and stripped of its trailing slash so it can be cut off the
            // decoded hrefs below.
            val basePath = URLDecoder.decode(config.fullURL.toHttpUrl().encodedPath, "UTF-8").trimEnd('/')
            val doc = DocumentBuilderFactory.newInstance().apply { isNamespaceAware = true }
                .newDocumentBuilder().parse(response.body!!.byteStream())
            // The namespace-aware lookup matches DAV: elements whatever prefix the server uses.
            val responses = doc.getElementsByTagNameNS("DAV:", "response")
            return (0 until responses.length).map { i ->
                val el = responses.item(i) as Element
                val rawHref = el.getElementsByTagNameNS("DAV:", "href").item(0).textContent.trim()
                // href may be an absolute URL or an absolute path
                val hrefPath = URLDecoder.decode(if (rawHref.contains("://")) rawHref.toHttpUrl().encodedPath else rawHref, "UTF-8")
                // Each href becomes a path relative to the base with one leading slash: base
                // "/dav" with href "/dav/Photos/2024/" gives "/Photos/2024", and the base itself
                // gives "/".
                val relative = "/" + hrefPath.removePrefix(basePath).trim('/')
                // A missing or non-numeric content length counts as 0.
                val size = el.getElementsByTagNameNS("DAV:", "getcontentlength").item(0)?.textContent?.trim()?.toLongOrNull() ?: 0L
                // An entry counts as a collection when it contains a DAV: collection element.
                DavEntry(relative, el.getElementsByTagNameNS("DAV:", "collection").length > 0, size)
            }
        }
    }

    suspend fun testConnection(config: WebDAVConfig, password: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // A depth-0 PROPFIND of the base itself; a 404 becomes a failure that names the URL.
            propfind(config, password, "/", 0) ?: throw IOException("Path not found: ${config.fullURL}")
            Result.success(Unit)
        } catch (e: Exception) {
            Logger.e(TAG, "Connection test failed", e)
            Result.failure(e)
        }
    }

    /** Sub-collections of [path], as full paths. */
    suspend fun listDirectory(config: WebDAVConfig, password: String, path: String): Result<List<String>> = withContext(Dispatchers.IO) {
        try {
            // At depth 1 the folder also lists itself. Its normalized path, "/Photos" for
            // "Photos/", is compared to remove that entry.
            val self = "/" + path.trim('/')
            val entries = propfind(config, password, path, 1) ?: throw IOException("Path not found: $path")
            Result.success(entries.filter { it.isCollection && it.path != self }.map { it.path }.sorted())
        } catch (e: Exception) {
            Logger.e(TAG, "List directory failed: $path", e)
            Result.failure(e)
        }
    }

    /** MKCOL; an existing collection (405) counts as success. */
    suspend fun createDirectory(config: WebDAVConfig, password: String, path: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // Sent with no body. Statuses other than 2xx or 405 become a failure Result.
            execute(request(config, password, path).method("MKCOL", null).build()).use { response ->
                if (!response.isSuccessful && response.code != 405) throw httpError("MKCOL", response)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Logger.e(TAG, "Create directory failed: $path", e)
            Result.failure(e)
        }
    }

    /** (exists, size) of a remote file; (false, 0) when it is missing or unreadable. */
    suspend fun getFileMetadata(config: WebDAVConfig, password: String, path: String): Pair<Boolean, Long> = withContext(Dispatchers.IO) {
        try {
            // Depth 0 yields only the resource's own entry. A 404, an empty answer or any error,
            // including 401, reads as missing.
            val entry = propfind(config, password, path, 0)?.firstOrNull()
            if (entry != null) Pair(true, entry.size) else Pair(false, 0L)
        } catch (e: Exception) {
            Pair(false, 0L)
        }
    }

    suspend fun uploadFile(config: WebDAVConfig, password: String, inputStream: InputStream, size: Long, path: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // The progress callback is empty, so this upload reports no progress.
            val body = ProgressRequestBody("application/octet-stream", size, inputStream) { }
            execute(request(config, password, path).put(body).build()).use { response ->
                if (!response.isSuccessful) throw httpError("PUT", response)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Logger.e(TAG, "Upload failed: $path", e)
            Result.failure(e)
        }
    }

    suspend fun deleteFile(config: WebDAVConfig, password: String, path: String): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // A 404 counts as success, so deleting a file that is already gone succeeds.
            execute(request(config, password, path).delete().build()).use { response ->
                if (!response.isSuccessful && response.code != 404) throw httpError("DELETE", response)
            }
            Result.success(Unit)
        } catch (e: Exception) {
            Logger.e(TAG, "Delete failed: $path", e)
            Result.failure(e)
        }
    }

    /** MOVE, replacing an existing target. */
    suspend fun moveFile(config: WebDAVConfig, password: String, fromPath: String, toPath: String): Boolean = withContext(Dispatchers.IO) {
        try {
            // The Destination is built with url, so the target gets the same base and segment
            // encoding as the source. Overwrite "T" lets an existing target be replaced.
            val req = request(config, password, fromPath)
                .header("Destination", url(config, toPath).toString())
                .header("Overwrite", "T")
                .method("MOVE", null).build()
            execute(req).use { response ->
                if (!response.isSuccessful) throw httpError("MOVE", response)
            }
            true
        } catch (e: Exception) {
            Logger.e(TAG, "Move failed: $fromPath -> $toPath", e)
            false
        }
    }

    companion object {
        @JvmStatic
        fun verifyHostname(hostname: String, session: SSLSession): Boolean =
            OkHostnameVerifier.verify(hostname, session)
    }
}
