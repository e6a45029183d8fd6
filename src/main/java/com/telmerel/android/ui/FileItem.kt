/*
 * Pairs a file with a child count, which defaults to zero.
 */
package com.telmerel.android.ui

import java.io.File

data class FileItem(
    val file: File,
    val childCount: Int = 0
)
