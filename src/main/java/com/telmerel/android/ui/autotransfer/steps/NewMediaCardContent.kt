/*
 * Renders the new-media step of a trigger card as a single switch bound to triggerOnNewMedia.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferTriggerConfig

class NewMediaCardContent(
    private val config: AutoTransferTriggerConfig,
    private val onConfigChange: (AutoTransferTriggerConfig) -> Unit
) {
    @Composable
    operator fun ColumnScope.invoke() {
        SwitchListItem(
            stringResource(R.string.trigger_new_media_detected),
            stringResource(R.string.trigger_new_media_desc),
            config.triggerOnNewMedia,
            ::onTriggerOnNewMediaChanged
        )
    }

    /**
     * Each toggle sends a copy of the construction-time config with only triggerOnNewMedia
     * changed, so the caller must supply the updated config afterward.
     */
    private fun onTriggerOnNewMediaChanged(triggerOnNewMedia: Boolean) {
        onConfigChange(config.copy(triggerOnNewMedia = triggerOnNewMedia))
    }
}
