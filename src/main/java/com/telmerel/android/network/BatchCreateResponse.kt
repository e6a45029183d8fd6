package com.telmerel.android.network

import com.google.gson.annotations.SerializedName

/**
 * Serializable response body from Google Photos API batch media item creation.
 * Contains result status for each media item processed.
 *
 * @property newMediaItemResults List of results for each media item in the batch (nullable)
 */
data class BatchCreateResponse(
    @SerializedName("newMediaItemResults")
    val newMediaItemResults: List<NewMediaItemResult>?
)
