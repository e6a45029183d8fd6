/*
 * Renders the location step of a trigger card: a switch for locationTriggerEnabled and, only while
 * it is on, a row showing the chosen place, a permission hint and buttons for permissions and the
 * picker. Permission state is read from the context at composition for what is shown, and read
 * again inside each click handler, so a tap acts on the state at that moment. Requests go through
 * the shared locationPermissionLauncher. When both permission checks pass, the edit button hands
 * off to the caller: it stops the trigger service, calls onOpenLocationPicker and sets
 * pendingOpenPicker. Config edits leave only as copies through onConfigChange.
 */
package com.telmerel.android.ui.autotransfer.steps

import android.Manifest
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.EditLocationAlt
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferTriggerConfig
import com.telmerel.android.transfer.AutoTransferTriggerService

class LocationTriggerCardContent(
    private val config: AutoTransferTriggerConfig,
    private val onConfigChange: (AutoTransferTriggerConfig) -> Unit,
    private val context: Context,
    private val locationPermissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val onOpenLocationPicker: () -> Unit,
    private val triggerService: AutoTransferTriggerService,
    private val pendingOpenPicker: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column {
            SwitchListItem(
                stringResource(R.string.trigger_location_restriction),
                stringResource(R.string.trigger_location_desc),
                config.locationTriggerEnabled,
                ::onLocationTriggerChanged
            )

            // Turning the switch off hides the whole detail row, including the permission and
            // picker buttons.
            if (config.locationTriggerEnabled) {
                HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
                ListItem(
                    headlineContent = {
                        if (config.targetLocationName != null) {
                            // A chosen place shows its name with the radius beneath it in smaller,
                            // muted text.
                            Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                                Text(text = config.targetLocationName, style = MaterialTheme.typography.titleSmall)
                                // The radius is passed through toInt for the format string, so
                                // 250.9 shows as 250.
                                Text(
                                    text = stringResource(
                                        R.string.trigger_location_radius_format,
                                        config.targetRadius.toInt()
                                    ),
                                    style = MaterialTheme.typography.bodyMedium,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant
                                )
                            }
                        } else {
                            // With no target name set, a default radius message stands in for the
                            // place.
                            Text(stringResource(R.string.trigger_location_radius_default))
                        }
                    },
                    supportingContent = {
                        if (!context.isLocationGranted()) {
                            // This check runs during composition, so the error text reflects
                            // permission state as of the last recomposition and not the current
                            // moment.
                            Text(
                                stringResource(R.string.trigger_location_permission_denied),
                                color = MaterialTheme.colorScheme.error
                            )
                        } else {
                            Text(stringResource(R.string.trigger_location_desc))
                        }
                    },
                    trailingContent = {
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The lock button shows whenever background location is not granted.
                            // Tapping it requests fine and coarse location while those are missing,
                            // otherwise the background permission.
                            if (!context.isBackgroundLocationGranted()) {
                                IconButton(onClick = {
                                    if (context.isLocationGranted()) {
                                        locationPermissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                                    } else {
                                        locationPermissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                                    }
                                }) {
                                    Icon(Icons.Rounded.Lock, contentDescription = null, tint = MaterialTheme.colorScheme.error)
                                }
                            }
                            // The edit button walks the permissions in order. Without foreground
                            // location it asks for fine and coarse. With foreground but no
                            // background location it asks for background. Only when both are
                            // granted does it open the picker. Opening the picker can therefore
                            // take up to three taps.
                            IconButton(onClick = {
                                if (context.isLocationGranted()) {
                                    if (context.isBackgroundLocationGranted()) {
                                        // Monitoring is stopped before the picker opens. This
                                        // class only ever sets pendingOpenPicker to true and never
                                        // clears it, so that is up to whoever owns the state.
                                        triggerService.stopMonitoring()
                                        onOpenLocationPicker()
                                        pendingOpenPicker.value = true
                                    } else {
                                        locationPermissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
                                    }
                                } else {
                                    locationPermissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
                                }
                            }) {
                                Icon(Icons.Rounded.EditLocationAlt, contentDescription = null)
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Only locationTriggerEnabled changes. The location and radius fields stay as they were.
     */
    private fun onLocationTriggerChanged(enabled: Boolean) {
        onConfigChange(config.copy(locationTriggerEnabled = enabled))
    }
}
