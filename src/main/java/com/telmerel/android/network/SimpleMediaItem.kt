package com.telmerel.android.network

import com.google.gson.annotations.SerializedName

/**
 * Simplified media item reference for upload.
 *
 * @property uploadToken Binary file token from the uploads endpoint
 * @property fileName Base filename for the media item
 */
data class SimpleMediaItem(
    @SerializedName("uploadToken")
    val uploadToken: String,
    
    @SerializedName("fileName")
    val fileName: String
)
