package com.telmerel.android.network

import com.google.gson.annotations.SerializedName

/**
 * Result of creating a media item in Google Photos.
 *
 * @property uploadToken The upload token if successful
 * @property status Creation status details
 * @property mediaItem Created media item details if successful
 */
data class NewMediaItemResult(
    @SerializedName("uploadToken")
    val uploadToken: String?,
    
    @SerializedName("status")
    val status: Status?,
    
    @SerializedName("mediaItem")
    val mediaItem: MediaItem?
)
