/*
 * Confirm button for the device-rename dialog. On click it stores the typed name, passes the
 * resulting service name to the caller, closes the dialog and bumps a shared counter.
 */
package com.telmerel.android.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.utils.DeviceIdentifier

@Composable
fun SettingsScreenLambda4(
    deviceIdentifier: DeviceIdentifier,
    onDeviceNameChanged: (String) -> Unit,
    deviceNameInput: MutableState<String>,
    showRenameDialog: MutableState<Boolean>,
    refreshTrigger: MutableIntState
) {
    // setCustomModelName runs before getServiceName, so the callback gets the value read after the
    // new name is stored. The input goes through unchecked, including an empty string.
    // Incrementing refreshTrigger (for example 3 to 4) recomposes anything that reads it.
    TextButton(
        onClick = {
            deviceIdentifier.setCustomModelName(deviceNameInput.value)
            onDeviceNameChanged(deviceIdentifier.getServiceName())
            showRenameDialog.value = false
            refreshTrigger.intValue += 1
        }
    ) {
        Text(stringResource(R.string.settings_device_name_confirm))
    }
}
