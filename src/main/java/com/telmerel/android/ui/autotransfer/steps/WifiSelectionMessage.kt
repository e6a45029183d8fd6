/*
 * Picks one hint for the Wi-Fi picker from connection state, the current SSID and the allowed
 * list.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

class WifiSelectionMessage(
    private val isWifiConnected: Boolean,
    private val currentSsid: String?,
    private val allowedSSIDs: List<String>
) {
    @Composable
    operator fun invoke() {
        Text(
            text = when {
                !isWifiConnected -> stringResource(R.string.wifi_picker_connect_to_add)
                currentSsid == null -> stringResource(R.string.wifi_picker_permission_req)
                currentSsid in allowedSSIDs -> stringResource(R.string.wifi_picker_already_added)
                else -> stringResource(R.string.wifi_picker_tap_add)
            }
        )
    }
}
