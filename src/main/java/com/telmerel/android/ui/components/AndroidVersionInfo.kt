/*
 * Serializable record of a required version string plus an optional download URL and release
 * notes.
 */
package com.telmerel.android.ui.components

import kotlinx.serialization.Serializable

/**
 * Property names serve as the serialized keys, and omitted optional fields decode to null.
 */
@Serializable
data class AndroidVersionInfo(
    val version: String,
    val download_url: String? = null,
    val release_notes: String? = null
)
