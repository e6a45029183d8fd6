package com.telmerel.android.network

/**
 * Simple data class representing a file in Google Drive.
 *
 * @property id Google Drive file ID
 * @property name File name
 * @property mimeType MIME type (e.g., "image/jpeg", "video/mp4")
 * @property size File size in bytes (defaults to 0)
 */
data class DriveFile(
    val id: String,
    val name: String,
    val mimeType: String,
    val size: Long = 0
)
