/*
 * Renders the cancel button of the trial prompt, which closes it without starting a trial.
 */
package com.telmerel.android.ui.components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal class TrialConfirmationDismiss(
    private val showTrialConfirmation: MutableState<Boolean>,
    private val pendingCloudTarget: MutableState<String?>,
) {
    @Composable
    operator fun invoke() {
        // Clearing pendingCloudTarget as well stops a later confirmation from acting on the
        // abandoned choice.
        TextButton(onClick = {
            showTrialConfirmation.value = false
            pendingCloudTarget.value = null
        }) {
            Text(stringResource(R.string.cancel))
        }
    }
}
