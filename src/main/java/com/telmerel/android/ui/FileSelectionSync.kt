/*
 * Toggles selection of a folder together with every file and subfolder beneath it. The tree is
 * walked on the caller's dispatcher, and then both lists are changed on the main thread.
 */
package com.telmerel.android.ui

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Recursively sync file selection across a folder tree. */
internal suspend fun syncFileSelection(
    selectedDirs: MutableList<File>,
    item: File,
    selectedFiles: MutableList<File>
) {
    // Example: folder A holds subfolder B and file f. The first call adds A, B and f, and the
    // second call removes all three.
    val isSelecting = item !in selectedDirs
    val allFiles = getAllFilesRecursively(item)
    val allSubDirs = getAllSubDirectoriesRecursively(item)

    withContext(Dispatchers.Main) {
        if (isSelecting) {
            // These membership checks keep each entry from being added twice.
            if (item !in selectedDirs) selectedDirs.add(item)
            for (sub in allSubDirs) {
                if (sub !in selectedDirs) selectedDirs.add(sub)
            }
            for (f in allFiles) {
                if (f !in selectedFiles) selectedFiles.add(f)
            }
        } else {
            selectedDirs.remove(item)
            selectedDirs.removeAll(allSubDirs)
            selectedFiles.removeAll(allFiles)
        }
    }
}
