/*
 * Value describing one file: its name, size, completion flag and optional path.
 */
package com.telmerel.android.viewmodels

data class FileItem(
    val name: String,
    val size: Long,
    val isCompleted: Boolean = false,
    val path: String? = null
)
