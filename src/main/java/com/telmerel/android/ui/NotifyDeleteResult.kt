/*
 * Turns a delete outcome into a toast naming the file; only on success is refreshDir called, and
 * its returned Job is not awaited.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import java.io.File

internal fun notifyDeleteResult(
    deleted: Boolean,
    file: File,
    refreshDir: () -> Job,
    scope: CoroutineScope,
    toastMessage: MutableState<String>,
    showToast: MutableState<Boolean>
) {
    if (deleted) {
        showModeToast(scope, toastMessage, showToast, "Deleted: ${file.name}")
        refreshDir()
    } else {
        showModeToast(scope, toastMessage, showToast, "Failed to delete: ${file.name}")
    }
}
