/*
 * Serializable page of one album's photos, with the album's id and title, and the paging position
 * and totals.
 */
package com.telmerel.android.webserver

import kotlinx.serialization.Serializable

@Serializable
data class AlbumContentResponse(
    val albumId: String,
    val albumTitle: String,
    val photos: List<PhotoResponse>,
    val page: Int,
    val pageSize: Int,
    val totalCount: Int,
    val totalPages: Int
)
