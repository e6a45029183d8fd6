package com.telmerel.android.network

import com.google.gson.annotations.SerializedName

/**
 * Represents a media item to be created in Google Photos.
 *
 * @property description Text description for the media item
 * @property simpleMediaItem Reference to the uploaded file token
 */
data class NewMediaItem(
    @SerializedName("description")
    val description: String,
    
    @SerializedName("simpleMediaItem")
    val simpleMediaItem: SimpleMediaItem
)
