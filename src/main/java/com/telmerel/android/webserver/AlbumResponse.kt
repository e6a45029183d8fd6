/*
 * Serializable summary of one album, with its counts, type and the id of its cover.
 */
package com.telmerel.android.webserver

import kotlinx.serialization.Serializable

@Serializable
data class AlbumResponse(
    val id: String,
    val title: String,
    val count: Int,
    val type: String,
    val coverId: String
)
