/*
 * Holds WebDAV connection settings as a serializable value and builds the server URL from scheme,
 * host, port and path.
 */
package com.telmerel.android.model

import kotlinx.serialization.Serializable

@Serializable
data class WebDAVConfig(
    val serverURL: String = "",
    val port: Int = 5005,
    val username: String = "",
    val path: String = "/",
    val useSSL: Boolean = false,
    val savedDirectory: String? = null
) {
    val fullURL: String
        get() {
            val scheme = if (useSSL) "https" else "http"
            val normalizedPath = if (path.startsWith("/")) path else "/$path"
            return "$scheme://$serverURL:$port$normalizedPath"
        }
}
