/*
 * Shows the target radius as a whole number in small body text, and nothing at all when no target
 * latitude is set.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferTriggerConfig

@Composable
internal fun LocationRadiusText(config: AutoTransferTriggerConfig) {
    val c = config
    val targetLatitude = c.targetLatitude
    // Only latitude decides whether the radius appears. Name and radius are not checked.
    if (targetLatitude != null) {
        val radius = c.targetRadius
        Text(
            stringResource(R.string.trigger_radius, radius.toInt()),
            style = MaterialTheme.typography.bodySmall
        )
    }
}
