/*
 * Opens the Wi-Fi picker by setting the shared showWifiPicker state to true. Nothing here sets it
 * back to false.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.telmerel.android.data.AutoTransferTriggerConfig

@Composable
internal fun WifiPickerButton(
    showWifiPicker: MutableState<Boolean>,
    config: AutoTransferTriggerConfig
) {
    TextButton(
        onClick = { showWifiPicker.value = true }
    ) {
        WifiPickerButtonText(config)
    }
}
