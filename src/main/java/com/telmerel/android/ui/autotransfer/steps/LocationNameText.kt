/*
 * Shows the chosen target location name, or a localized placeholder when none is set.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferTriggerConfig

@Composable
internal fun LocationNameText(config: AutoTransferTriggerConfig) {
    val c = config
    val targetLocationName = c.targetLocationName
    // The elvis operator picks the placeholder only when targetLocationName is null.
    Text(targetLocationName ?: stringResource(R.string.trigger_no_location_selected))
}
