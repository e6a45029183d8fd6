/*
 * Shows the exception's message as a toast; a null message appears as the text "null".
 */
package com.telmerel.android.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal fun reportDeleteError(
    e: Exception,
    scope: CoroutineScope,
    toastMessage: MutableState<String>,
    showToast: MutableState<Boolean>
) {
    showModeToast(scope, toastMessage, showToast, "Error deleting: ${e.message}")
}
