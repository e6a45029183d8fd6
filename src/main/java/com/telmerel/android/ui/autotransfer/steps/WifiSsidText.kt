package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

/**
 * Shows the current network name, with fixed texts for the disconnected case and for a connection
 * whose SSID is still null.
 */
class WifiSsidText(
    private val isWifiConnected: Boolean,
    private val currentSsid: String?
) {
    @Composable
    operator fun invoke() {
        Text(
            text = when {
                !isWifiConnected -> stringResource(R.string.wifi_picker_not_connected)
                currentSsid != null -> currentSsid
                else -> stringResource(R.string.wifi_picker_detecting)
            }
        )
    }
}
