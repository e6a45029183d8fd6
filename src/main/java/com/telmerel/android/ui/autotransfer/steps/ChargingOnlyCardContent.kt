/*
 * Renders the charging step of a trigger card as a switch for chargingOnly and a slider for
 * minimumBatteryPercentage. Both controls read the config given at construction and report each
 * edit only through onConfigChange as a modified copy, so the caller must build a fresh instance
 * from the new config or later edits would start from stale values.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferTriggerConfig

class ChargingOnlyCardContent(
    private val config: AutoTransferTriggerConfig,
    private val onConfigChange: (AutoTransferTriggerConfig) -> Unit
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column {
            SwitchListItem(
                stringResource(R.string.trigger_charging_only),
                stringResource(R.string.trigger_charging_only_desc),
                config.chargingOnly,
                ::onChargingOnlyChanged
            )
            HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
            // The text and the slider both come from minimumBatteryPercentage: null shows the
            // no-minimum text and puts the slider at 0, while 40 shows "40%". With range 0 to 100
            // and 9 steps the slider snaps to 11 positions: 0, 10, 20 and so on up to 100.
            ListItem(
                headlineContent = { },
                supportingContent = {
                    Text(
                        text = config.minimumBatteryPercentage?.let { "$it%" } ?: stringResource(R.string.trigger_no_min_battery)
                    )
                },
                trailingContent = {
                    Slider(
                        value = (config.minimumBatteryPercentage ?: 0).toFloat(),
                        onValueChange = ::onMinimumBatteryChanged,
                        modifier = Modifier.width(140.dp),
                        valueRange = 0f..100f,
                        steps = 9
                    )
                }
            )
        }
    }

    private fun onChargingOnlyChanged(charging: Boolean) {
        onConfigChange(config.copy(chargingOnly = charging))
    }

    // A slider value of 0 clears the minimum battery percentage
    private fun onMinimumBatteryChanged(value: Float) {
        // A positive value is truncated to Int, so a slider value of 30f stores 30.
        onConfigChange(config.copy(minimumBatteryPercentage = if (value > 0) value.toInt() else null))
    }
}
