/*
 * Serializable record of an account email plus an optional saved album ID and name.
 */
package com.telmerel.android.model

import kotlinx.serialization.Serializable

@Serializable
data class GooglePhotosConfig(
    val accountEmail: String,
    val savedAlbumId: String? = null,
    val savedAlbumName: String? = null
)
