/*
 * Immutable kotlinx.serialization record carrying id, width, height, type and duration values.
 */
package com.telmerel.android.webserver

import kotlinx.serialization.Serializable

@Serializable
data class PhotoResponse(
    val id: String,
    val width: Int,
    val height: Int,
    val type: String,
    val duration: Double
)
