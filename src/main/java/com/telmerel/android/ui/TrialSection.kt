/*
 * Renders the trial dialog's start button and drives the trial request. A click sets the shared
 * starting flag, which disables the button and swaps its label for a spinner. The click then asks
 * the trial manager to start. The result callback clears that flag and the dialog flag, then
 * navigates on success or shows an error snackbar.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.trial.TrialManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
fun TrialSection(
    onNavigateToAutoTransfer: () -> Unit,
    scope: CoroutineScope,
    context: Context,
    isStartingTrial: MutableState<Boolean>,
    showTrialDialog: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState
) {
    TextButton(
        onClick = { startTrialFromDialog(onNavigateToAutoTransfer, scope, context, isStartingTrial, showTrialDialog, snackbarHostState) },
        enabled = !isStartingTrial.value
    ) {
        // The spinner is sized to fit within the button's text height.
        if (isStartingTrial.value) {
            CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
        } else {
            Text(stringResource(R.string.trial_button_start))
        }
    }
}

private fun startTrialFromDialog(
    onNavigateToAutoTransfer: () -> Unit,
    scope: CoroutineScope,
    context: Context,
    isStartingTrial: MutableState<Boolean>,
    showTrialDialog: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState
) {
    // The flag is set before the request so repeated clicks are blocked while it is pending.
    isStartingTrial.value = true
    TrialManager.startTrial { success ->
        handleTrialDialogResult(
            onNavigateToAutoTransfer,
            scope,
            isStartingTrial,
            showTrialDialog,
            snackbarHostState,
            context,
            success
        )
    }
}

private fun handleTrialDialogResult(
    onNavigateToAutoTransfer: () -> Unit,
    scope: CoroutineScope,
    isStartingTrial: MutableState<Boolean>,
    showTrialDialog: MutableState<Boolean>,
    snackbarHostState: SnackbarHostState,
    context: Context,
    success: Boolean
) {
    // Both flags are cleared before branching, so the dialog closes and the button re-enables
    // whether the trial succeeded or failed.
    isStartingTrial.value = false
    showTrialDialog.value = false
    if (success) {
        onNavigateToAutoTransfer()
    } else {
        // A coroutine is launched because showSnackbar suspends and this handler does not. The
        // snackbar therefore runs in the caller's scope.
        scope.launch {
            snackbarHostState.showSnackbar(context.getString(R.string.trial_error_failed))
        }
    }
}
