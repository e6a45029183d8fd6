/*
 * Immutable value describing one album entry: its id, display name, optional thumbnail and item
 * count.
 */
package com.telmerel.android.viewmodels

import android.net.Uri

data class Album(
    val id: String,
    val name: String,
    val thumbnailUri: Uri?,
    val mediaCount: Int = 0
)
