/*
 * Deletes a file or directory tree, then switches to the main dispatcher to report the outcome, or
 * any thrown exception, as a toast.
 */
package com.telmerel.android.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext
import java.io.File
import androidx.compose.runtime.MutableState

internal suspend fun deleteFileTask(
    file: File,
    refreshDir: () -> Job,
    scope: CoroutineScope,
    toastMessage: MutableState<String>,
    showToast: MutableState<Boolean>
) {
    try {
        // deleteRecursively returns false if any entry resists removal, so a directory can be
        // partly deleted yet reported as failed.
        val deleted = if (file.isDirectory) file.deleteRecursively() else file.delete()
        withContext(Dispatchers.Main) {
            notifyDeleteResult(deleted, file, refreshDir, scope, toastMessage, showToast)
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            reportDeleteError(e, scope, toastMessage, showToast)
        }
    }
}
