/*
 * Defines a serializable discovery payload in which version, device type and data port fall back
 * to their defaults when absent from the input.
 */
package com.telmerel.android.transfer

import kotlinx.serialization.Serializable

@Serializable
data class DiscoveryMessage(
    val version: Int = 1,
    val type: String,
    val deviceName: String,
    val deviceType: String? = "mobile",
    val dataPort: Int? = null
)
