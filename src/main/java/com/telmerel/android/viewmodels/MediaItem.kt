/*
 * One photo or video from device media, with an optional thumbnail and name; size and dates
 * default to 0.
 */
package com.telmerel.android.viewmodels

import android.net.Uri

data class MediaItem(
    val uri: Uri,
    val id: Long,
    val isVideo: Boolean,
    val thumbnailUri: Uri? = null,
    val displayName: String? = null,
    val size: Long = 0L,
    val dateAdded: Long = 0L,
    val dateTaken: Long = 0L,
    val isFavorited: Boolean = false
)
