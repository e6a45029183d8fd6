/*
 * Labels the location picker button, choosing the change string once a target location name is set
 * and the select string while it is null.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferTriggerConfig

@Composable
internal fun RowScope.LocationChangeButtonText(config: AutoTransferTriggerConfig) {
    Text(
        stringResource(
            if (config.targetLocationName != null) {
                R.string.change
            } else {
                R.string.select
            }
        )
    )
}
