package com.telmerel.android.network

import com.google.gson.annotations.SerializedName

/**
 * Serializable request body for Google Photos API batch media item creation.
 * Wraps a list of [NewMediaItem] objects to be imported into the Photos library.
 *
 * @property newMediaItems List of media items to create
 */
data class BatchCreateRequest(
    @SerializedName("newMediaItems")
    val newMediaItems: List<NewMediaItem>
)
