/*
 * Wraps FileOrFolderRow for the swipe box's row content and builds the same open-folder and
 * mode-toast callbacks as the plain branch.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File
import kotlinx.coroutines.CoroutineScope

@Composable
fun RowScope.FileOrFolderSwipeContent(
    item: FileItem,
    context: Context,
    selectedFiles: SnapshotStateList<File>,
    selectedDirs: SnapshotStateList<File>,
    scope: CoroutineScope,
    currentDir: MutableState<File?>,
    directoryStack: MutableState<List<File>>,
    toastMessage: MutableState<String>,
    showToast: MutableState<Boolean>
) {
    // This holds the current directory, not the item's file. Reading it during composition
    // recomposes this content when the folder changes.
    val file = currentDir.value
    val onOpenDir = remember {
        { dir: File ->
            currentDir.value = dir
            directoryStack.value = directoryStack.value + dir
        }
    }
    val onModeToast = remember(scope) {
        { msg: String -> showModeToast(scope, toastMessage, showToast, msg) }
    }
    FileOrFolderRow(item, context, selectedFiles, selectedDirs, scope, file, onOpenDir, onModeToast)
}
