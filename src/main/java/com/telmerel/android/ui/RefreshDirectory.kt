/*
 * Reads a directory's visible entries into FileItems, sorted directories first and then by name,
 * and hands the list to updateItemsInDir on the main thread.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.MutableState
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun refreshDirectory(
    dir: File,
    itemsInDir: MutableState<List<FileItem>>,
) {
    // A null listing, such as for a non-directory, becomes an empty list, and child counts also
    // fall back to 0.
    val files = dir
                .listFiles { f -> !f.isHidden }
                ?.toList()
                ?.sortedWith(
                    compareBy<File> { f -> f.isHidden }
                        .thenBy { f -> !f.isDirectory }
                        .thenBy { f -> f.name }
                )
            ?.map {
                    // Directories show the number of their visible children
                    f -> FileItem(f, if (f.isDirectory) f.listFiles { child -> !child.isHidden }?.size ?: 0 else 0)
            }
        ?: emptyList()

    withContext(Dispatchers.Main) {
        updateItemsInDir(items = files, itemsInDir = itemsInDir)
    }
}
