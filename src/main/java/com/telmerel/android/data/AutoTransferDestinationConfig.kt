package com.telmerel.android.data

import kotlinx.serialization.Serializable

/**
 * Fields missing from stored data decode as null, so only type is required.
 */
@Serializable
data class AutoTransferDestinationConfig(
    val type: AutoTransferDestinationType,
    /** NSD service name of the target */
    val nsdServiceName: String? = null,
    /** Display label for the target server */
    val serverDisplayName: String? = null
)
