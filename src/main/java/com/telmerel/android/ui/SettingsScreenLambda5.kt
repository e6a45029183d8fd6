/*
 * Cancel button for the rename dialog. A click only sets showRenameDialog to false, leaving the
 * typed name and the device identifier as they are.
 */
package com.telmerel.android.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

@Composable
fun SettingsScreenLambda5(showRenameDialog: MutableState<Boolean>) {
    TextButton(
        onClick = { showRenameDialog.value = false }
    ) {
        Text(stringResource(R.string.settings_cancel))
    }
}
