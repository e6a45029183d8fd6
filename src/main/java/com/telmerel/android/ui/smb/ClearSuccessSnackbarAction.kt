/*
 * Shows the clear-success message as a snackbar. It is passed as a coroutine block to launch,
 * because showSnackbar suspends until the snackbar is dismissed.
 */
package com.telmerel.android.ui.smb

import android.content.Context
import com.telmerel.android.R
import kotlinx.coroutines.CoroutineScope
import androidx.compose.material3.SnackbarHostState

/** 設定クリア成功スナックバー表示。 */
internal class ClearSuccessSnackbarAction(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The text is read from string resources on each run.
        snackbarHostState.showSnackbar(context.getString(R.string.clear_success))
    }
}
