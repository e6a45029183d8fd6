/*
 * Renders the location select or change button. A tap does not open the picker itself. Instead it
 * hands the permission launcher, the picker callback, the trigger service and the shared
 * pendingOpenPicker flag to checkAndRequestLocationPermission. The label comes from
 * LocationChangeButtonText, which reads only config.
 */
package com.telmerel.android.ui.autotransfer.steps

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.telmerel.android.data.AutoTransferTriggerConfig
import com.telmerel.android.transfer.AutoTransferTriggerService

@Composable
internal fun LocationPickerButton(
    context: Context,
    locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    onOpenLocationPicker: () -> Unit,
    triggerService: AutoTransferTriggerService,
    pendingOpenPicker: MutableState<Boolean>,
    config: AutoTransferTriggerConfig
) {
    TextButton(
        onClick = {
            checkAndRequestLocationPermission(
                context,
                locationPermissionLauncher,
                onOpenLocationPicker,
                triggerService,
                pendingOpenPicker,
                true
            )
        }
    ) {
        LocationChangeButtonText(config)
    }
}
