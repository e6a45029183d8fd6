package com.telmerel.android.network

import com.google.gson.annotations.SerializedName

/**
 * Serializable data model for Google Photos API responses and requests.
 * Represents a single media item (photo or video) in the user's Google Photos library.
 *
 * @property id Unique identifier assigned by Google Photos
 * @property productUrl Direct link to view the media item in Google Photos web/app
 * @property baseUrl Base URL for downloading the media item
 * @property mimeType MIME type of the media (e.g., "image/jpeg", "video/mp4")
 * @property filename Original filename of the media item
 */
data class MediaItem(
    @SerializedName("id")
    val id: String,
    
    @SerializedName("productUrl")
    val productUrl: String?,
    
    @SerializedName("baseUrl")
    val baseUrl: String?,
    
    @SerializedName("mimeType")
    val mimeType: String?,
    
    @SerializedName("filename")
    val filename: String?
)
