/*
 * Draws one row of a lazy file list and picks its form by path: only the Downloads/SyncDrop folder
 * and entries inside it get a swipe box, and everything else gets a plain row. A swipe from end to
 * start never dismisses the row. It only stores the file in fileToDelete. Both forms open a folder
 * by making it currentDir and appending it to directoryStack, and each ends with a divider.
 */
package com.telmerel.android.ui

import android.content.Context
import android.os.Environment
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.io.File
import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.FileListItemContent(
    items: List<FileItem>,
    index: Int,
    context: Context,
    selectedFiles: SnapshotStateList<File>,
    selectedDirs: SnapshotStateList<File>,
    scope: CoroutineScope,
    fileToDelete: MutableState<File?>,
    currentDir: MutableState<File?>,
    directoryStack: MutableState<List<File>>,
    toastMessage: MutableState<String>,
    showToast: MutableState<Boolean>
) {
    val item = items[index]
    val file = item.file
    val syncDropPath = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        "SyncDrop"
    ).absolutePath
    // Testing equality or a prefix ending in the separator keeps siblings out, so
    // .../Download/SyncDrop/a.txt matches and .../Download/SyncDropOld does not.
    val isSyncDropFile = file.absolutePath == syncDropPath ||
        file.absolutePath.startsWith(syncDropPath + File.separator)

    // Only entries under Downloads/SyncDrop can be swiped away to request deletion
    if (isSyncDropFile) {
        // Keyed on file so the callback is rebuilt when this slot shows a different file and never
        // marks a stale one.
        val onDismiss = remember(file) {
            { value: SwipeToDismissBoxValue ->
                if (value == SwipeToDismissBoxValue.EndToStart) {
                    fileToDelete.value = file
                }
                // Returning false rejects every state change, so the box springs back and the row
                // stays in place however it was swiped.
                false
            }
        }
        val dismissState = rememberSwipeToDismissBoxState(confirmValueChange = onDismiss)
        SwipeToDismissBox(
            state = dismissState,
            backgroundContent = {},
            enableDismissFromStartToEnd = false,
            content = {
                FileOrFolderSwipeContent(
                    item = item,
                    context = context,
                    selectedFiles = selectedFiles,
                    selectedDirs = selectedDirs,
                    scope = scope,
                    currentDir = currentDir,
                    directoryStack = directoryStack,
                    toastMessage = toastMessage,
                    showToast = showToast
                )
            }
        )
        HorizontalDivider()
    } else {
        // Appending as well as setting keeps the last entry of directoryStack equal to the newly
        // current folder.
        val onOpenDir = remember {
            { dir: File ->
                currentDir.value = dir
                directoryStack.value = directoryStack.value + dir
            }
        }
        val onModeToast = remember(scope) {
            { msg: String -> showModeToast(scope, toastMessage, showToast, msg) }
        }
        // Reading currentDir.value here subscribes this row to folder changes and passes the plain
        // value down.
        FileOrFolderRow(
            item = item,
            context = context,
            selectedFiles = selectedFiles,
            selectedDirs = selectedDirs,
            scope = scope,
            currentDir = currentDir.value,
            onOpenDir = onOpenDir,
            onModeToast = onModeToast
        )
        HorizontalDivider()
    }
}
