/*
 * Builds the trigger settings card. A Wi-Fi-only switch sends a copy of config with the new
 * wifiOnly value to onConfigChange. While that flag is on, the card adds a row that summarises
 * allowed networks, with a button that opens the picker. Config is never changed here, so the card
 * only redraws when the caller passes the updated copy back in.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferTriggerConfig

@Composable
internal fun TriggerConfigCard(
    config: AutoTransferTriggerConfig,
    onConfigChange: (AutoTransferTriggerConfig) -> Unit,
    showWifiPicker: MutableState<Boolean>
) {
    Column {
        // copy keeps every other field, so turning Wi-Fi-only off leaves allowedWifiSSIDs as they
        // were even though the row is hidden.
        SwitchListItem(
            stringResource(R.string.trigger_wifi_only),
            stringResource(R.string.trigger_wifi_only_desc),
            config.wifiOnly,
            { onConfigChange(config.copy(wifiOnly = it)) }
        )
        // Network selection is only offered when transfers are restricted to Wi-Fi
        if (config.wifiOnly) {
            HorizontalDivider(
                modifier = Modifier.padding(horizontal = 16.dp)
            )
            // headlineContent is empty, so the row shows only the summary and the button.
            ListItem(
                headlineContent = {},
                supportingContent = { WifiSummaryText(config) },
                trailingContent = { WifiPickerButton(showWifiPicker, config) }
            )
        }
    }
}
