/*
 * Renders the confirm button of a trial prompt, which starts a cloud trial for the pending target,
 * passes that target on and opens the quality dialog, then clears the pending target.
 */
package com.telmerel.android.ui.components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.trial.CloudTrialManager

internal class TrialConfirmationContent(
    private val showTrialConfirmation: MutableState<Boolean>,
    private val pendingCloudTarget: MutableState<String?>,
    private val pendingTarget: MutableState<String?>,
    private val showQualityDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Any name other than "Google Drive", such as "Dropbox", maps to GOOGLE_PHOTOS; with no
        // pending target only the prompt closes.
        TextButton(onClick = {
            showTrialConfirmation.value = false
            pendingCloudTarget.value?.let { cloudName ->
                val cloudService = when (cloudName) {
                    "Google Drive" -> com.telmerel.android.trial.CloudService.GOOGLE_DRIVE
                    else -> com.telmerel.android.trial.CloudService.GOOGLE_PHOTOS
                }
                CloudTrialManager.startTrial(cloudService)
                // pendingTarget receives the display name rather than the enum, and the quality
                // dialog opens only after the trial has started.
                pendingTarget.value = cloudName
                showQualityDialog.value = true
            }
            pendingCloudTarget.value = null
        }) {
            Text(stringResource(R.string.got_it))
        }
    }
}
