/*
 * Serializable, mutable settings for network sharing, including whether the server is running.
 */
package com.telmerel.android.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing when decoding take the defaults shown, for example port 8080 and username admin.
 */
@Serializable
data class NetworkSharingConfig(
    @SerialName("isEnabled") var isEnabled: Boolean = false,
    @SerialName("authEnabled") var authEnabled: Boolean = false,
    @SerialName("username") var username: String = "admin",
    @SerialName("port") var port: Int = 8080,
    @SerialName("isServerRunning") var isServerRunning: Boolean = false
)
