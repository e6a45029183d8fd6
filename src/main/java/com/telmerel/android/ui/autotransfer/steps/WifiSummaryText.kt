/*
 * Summarises which Wi-Fi networks may trigger a transfer, in small body text. It chooses among
 * three messages by the size of allowedWifiSSIDs.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferTriggerConfig

@Composable
internal fun WifiSummaryText(config: AutoTransferTriggerConfig) {
    val c = config
    // An empty allowedWifiSSIDs gets the trigger_any_wifi_default message.
    if (c.allowedWifiSSIDs.isEmpty()) {
        Text(
            stringResource(R.string.trigger_any_wifi_default),
            style = MaterialTheme.typography.bodySmall
        )
    } else if (c.allowedWifiSSIDs.size == 1) {
        // With exactly one entry, that network's own name fills the string, so first() cannot fail
        // here.
        Text(
            stringResource(R.string.wifi_one_selected, c.allowedWifiSSIDs.first()),
            style = MaterialTheme.typography.bodySmall
        )
    } else {
        // Two or more entries show only a count; for example, three networks pass 3.
        Text(
            stringResource(R.string.wifi_networks_selected, c.allowedWifiSSIDs.size),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
