/*
 * Serializable settings for connecting to an SMB share, with defaults for port, saved directory
 * and protocol version.
 */
package com.telmerel.android.model

import kotlinx.serialization.Serializable

@Serializable
data class SMBConfig(
    val serverIP: String,
    val username: String,
    val sharePath: String,
    val port: Int = 445,
    val savedDirectory: String? = null,
    val smbVersion: String = "auto"
) {
    fun isValid(): Boolean {
        // Whitespace-only values count as blank, so " " fails; port and the optional fields are
        // not checked here.
        return serverIP.isNotBlank() &&
               username.isNotBlank() &&
               sharePath.isNotBlank()
    }
}
