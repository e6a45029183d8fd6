/*
 * Labels the Wi-Fi picker button as select while no network is allowed and as edit once at least
 * one is.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferTriggerConfig

@Composable
internal fun RowScope.WifiPickerButtonText(config: AutoTransferTriggerConfig) {
    Text(
        stringResource(
            if (config.allowedWifiSSIDs.isEmpty()) {
                R.string.select
            } else {
                R.string.edit
            }
        )
    )
}
