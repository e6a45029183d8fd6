/*
 * Describes an SFTP connection target and builds its URL from the constructor values.
 */
package com.telmerel.android.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SFTPConfig(
    @SerialName("host") val host: String,
    @SerialName("port") val port: Int = 22,
    @SerialName("username") val username: String,
    @SerialName("remotePath") val remotePath: String = "/",
    @SerialName("savedDirectory") val savedDirectory: String? = null
) {
    @Transient
    val fullURL: String = "sftp://$host:$port$remotePath"
}
