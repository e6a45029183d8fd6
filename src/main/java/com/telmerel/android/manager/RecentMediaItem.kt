package com.telmerel.android.manager

import kotlinx.serialization.Serializable

/**
 * Property names are the stored JSON keys, so renaming one makes saved lists fail to decode and
 * read as empty.
 */
@Serializable
data class RecentMediaItem(
    val fileName: String,
    /** File path or content:// URI string. */
    val pathOrUri: String,
    val timestamp: Long,
    val isVideo: Boolean
)
