package com.telmerel.android.ui.components

/**
 * EXIF details of one media item, in the order fetchMetadata passes them. Every field is optional,
 * so MediaMetadata() stands for a file without readable EXIF.
 */
data class MediaMetadata(
    val dateTime: Long? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val model: String? = null,
    val make: String? = null,
    val fNumber: String? = null,
    val exposureTime: String? = null,
    val iso: String? = null,
    val focalLength: Double? = null,
    val focalLength35mm: Int? = null,
    val width: Int = 0,
    val height: Int = 0,
    val lensModel: String? = null,
)
