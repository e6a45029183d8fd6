/*
 * Serializable record naming a failed file; reason is optional and defaults to null.
 */
package com.telmerel.android.transfer.protocol

import kotlinx.serialization.Serializable

@Serializable
data class FailedFileInfo(
    val name: String,
    val reason: String? = null,
)
