/*
 * Renders the trial dialog's dismiss button, which closes the dialog by clearing its flag and is
 * disabled while a trial starts.
 */
package com.telmerel.android.ui

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun TrialDismissButton(
    showTrialDialog: MutableState<Boolean>,
    isStartingTrial: MutableState<Boolean>
) {
    TextButton(
        onClick = { showTrialDialog.value = false },
        enabled = !isStartingTrial.value
    ) {
        TrialDismissContent()
    }
}
