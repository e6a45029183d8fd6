/*
 * Serializable record of an account email plus an optional saved directory ID and name.
 */
package com.telmerel.android.model

import kotlinx.serialization.Serializable

@Serializable
data class GoogleDriveConfig(
    val accountEmail: String,
    val savedDirectoryId: String? = null,
    val savedDirectoryName: String? = null
)
