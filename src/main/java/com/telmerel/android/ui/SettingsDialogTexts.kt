package com.telmerel.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

// Texts of the settings screen's trial and rename dialogs (ComposableSingletons$SettingsScreenKt
// $2, $3, $5, $6 and $7 in ordinary form).

@Composable
internal fun TrialDialogTitle() {
    Text(stringResource(R.string.trial_title_14day))
}

@Composable
internal fun TrialDialogText() {
    Text(stringResource(R.string.trial_message_14day))
}

@Composable
internal fun TrialDismissContent() {
    Text(stringResource(R.string.cancel))
}

@Composable
internal fun RenameDeviceTitle() {
    Text(stringResource(R.string.edit_device_name))
}

@Composable
internal fun DeviceNameLabel() {
    Text(stringResource(R.string.device_name_model_placeholder))
}
