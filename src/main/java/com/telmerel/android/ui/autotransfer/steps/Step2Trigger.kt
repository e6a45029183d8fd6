/*
 * Renders one step of an auto-transfer setup screen, where the user edits an
 * AutoTransferTriggerConfig that is passed in and sends back every change as a new copy through
 * onConfigChange. Step2Trigger creates an AutoTransferTriggerService and keeps it monitoring while
 * the screen is in composition; its current SSID and connection state feed WifiSelectionDialog.
 * Location permission follows one path: checkAndRequestLocationPermission either acts at once or
 * launches the system request, and a shared pending flag tells the launcher callback whether to
 * open the location picker once permission is granted. A summary card lists the active conditions,
 * built from the config on each recomposition.
 */
package com.telmerel.android.ui.autotransfer.steps

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BatteryChargingFull
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedCard
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferTriggerConfig
import com.telmerel.android.transfer.AutoTransferTriggerService

@Composable
fun Step2Trigger(
    config: AutoTransferTriggerConfig,
    onConfigChange: (AutoTransferTriggerConfig) -> Unit,
    onOpenLocationPicker: () -> Unit
) {
    val context = LocalContext.current
    // Dialog visibility is held here and handed to TriggerConfigCard, so that card and
    // dismissWifiPrompt both act on the same state object.
    val showWifiDialog = remember { mutableStateOf(false) }
    // Set only when a permission request was started in order to open the location picker, so the
    // result callback knows whether to open it.
    val pendingPermissionRequest = remember { mutableStateOf(false) }
    // Remembered with no keys, so one service instance lives as long as this composition and is
    // not rebuilt on recomposition, even if the context changes.
    val triggerService = remember { AutoTransferTriggerService(context, true) }
    // collectAsState with no initial value reads StateFlows, so the dialog always sees the latest
    // SSID and connection state.
    val currentSsid = triggerService.currentSSID.collectAsState()
    val isWifiConnected = triggerService.isWifiConnected.collectAsState()

    // Keyed on Unit, so monitoring starts once when the step enters composition; onDispose stops
    // it when the step leaves, so the service does not keep running afterwards.
    DisposableEffect(Unit) {
        triggerService.startMonitoring()
        onDispose {
            triggerService.stopMonitoring()
        }
    }

    // Each missing key counts as denied, so a cancelled request that returns an empty map leaves
    // both flags false and does nothing.
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val fineGranted = permissions[Manifest.permission.ACCESS_FINE_LOCATION] ?: false
        val coarseGranted = permissions[Manifest.permission.ACCESS_COARSE_LOCATION] ?: false
        // Either grant is enough to refresh the Wi-Fi state. If only coarse is granted, the picker
        // stays closed and pendingPermissionRequest stays true.
        if (fineGranted || coarseGranted) {
            triggerService.refreshWifiState()
            // The location picker needs precise location
            if (pendingPermissionRequest.value && fineGranted) {
                onOpenLocationPicker()
                pendingPermissionRequest.value = false
            }
        }
    }

    // The Wi-Fi and network branch always adds exactly one entry, so the list starts with the
    // network condition and the optional conditions follow in a fixed order. stringResource can be
    // called here because buildList runs its lambda inline inside this composable.
    val triggerConditions = buildList<String> {
        if (config.wifiOnly) {
            if (config.allowedWifiSSIDs.isEmpty()) {
                add(stringResource(R.string.trigger_on_wifi))
            } else {
                add(stringResource(R.string.trigger_on_specific_wifi))
            }
        } else {
            add(stringResource(R.string.trigger_network_connected))
        }

        if (config.locationTriggerEnabled) {
            add(stringResource(R.string.trigger_at_location))
        }

        if (config.chargingOnly) {
            add(stringResource(R.string.trigger_charging_label))
        }

        // Null means no battery condition. A value such as 50 is passed as the format argument of
        // the string resource.
        val battery = config.minimumBatteryPercentage
        if (battery != null) {
            add(stringResource(R.string.trigger_battery_gt, battery))
        }

        if (config.triggerOnNewMedia) {
            add(stringResource(R.string.trigger_new_media_detected))
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        Spacer(Modifier.height(12.dp))
        SectionHeader(Icons.Default.Wifi, stringResource(R.string.trigger_header_network))
        OutlinedCard {
            TriggerConfigCard(config, onConfigChange, showWifiDialog)
        }

        Spacer(Modifier.height(16.dp))
        SectionHeader(Icons.Default.LocationOn, stringResource(R.string.trigger_header_location))
        OutlinedCard {
            // This card gets the same launcher, service and pending flag as the Wi-Fi dialog, so
            // its permission results arrive in the single callback above.
            with(LocationTriggerCardContent(config, onConfigChange, context, permissionLauncher, onOpenLocationPicker, triggerService, pendingPermissionRequest)) { invoke() }
        }

        Spacer(Modifier.height(16.dp))
        SectionHeader(Icons.Default.BatteryChargingFull, stringResource(R.string.trigger_header_power))
        OutlinedCard {
            with(ChargingOnlyCardContent(config, onConfigChange)) { invoke() }
        }

        Spacer(Modifier.height(16.dp))
        SectionHeader(Icons.Default.Info, stringResource(R.string.wizard_step_trigger))
        OutlinedCard {
            with(NewMediaCardContent(config, onConfigChange)) { invoke() }
        }

        Spacer(Modifier.height(24.dp))
        OutlinedCard(
            colors = CardDefaults.outlinedCardColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.4f),
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer
            ),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.2f))
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                Text(
                    text = stringResource(R.string.trigger_summary_prefix),
                    modifier = Modifier.padding(bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall
                )
                if (triggerConditions.isEmpty()) {
                    Text(
                        text = "• " + stringResource(R.string.trigger_summary_always),
                        style = MaterialTheme.typography.bodyMedium
                    )
                } else {
                    // An "and" separator follows every entry except the last. With three
                    // conditions, size - 1 is 2, so separators appear after indices 0 and 1 only.
                    triggerConditions.forEachIndexed { index, condition ->
                        Text(
                            text = "• $condition",
                            fontWeight = FontWeight.Medium,
                            style = MaterialTheme.typography.bodyMedium
                        )
                        if (index < triggerConditions.size - 1) {
                            Text(
                                text = "  " + stringResource(R.string.trigger_and),
                                modifier = Modifier.padding(start = 12.dp, top = 2.dp, bottom = 2.dp),
                                color = MaterialTheme.colorScheme.primary,
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.labelSmall
                            )
                        }
                    }
                }
            }
        }

        Spacer(Modifier.height(32.dp))

        // The dialog only reads config and the service state. Each add or remove goes through
        // onConfigChange, so the list it shows updates on the next recomposition.
        if (showWifiDialog.value) {
             WifiSelectionDialog(
                currentSsid = currentSsid.value,
                isWifiConnected = isWifiConnected.value,
                allowedSSIDs = config.allowedWifiSSIDs,
                onDismiss = { dismissWifiPrompt(showWifiDialog) },
                onAddSsid = { addAllowedWifiSsid(config, onConfigChange, it) },
                onRemoveSsid = { removeAllowedWifiSsid(config, onConfigChange, it) },
                onRequestPermission = {
                   checkAndRequestLocationPermission(context, permissionLauncher, onOpenLocationPicker, triggerService, pendingPermissionRequest)
                }
             )
        }
    }
}

/**
 * Shows a title and subtitle with a trailing Switch, and leaves the checked state to the caller.
 */
@Composable
fun SwitchListItem(
    title: String,
    subtitle: String,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit
) {
    ListItem(
        headlineContent = { Text(text = title) },
        supportingContent = { Text(text = subtitle) },
        trailingContent = { Switch(checked = checked, onCheckedChange = onCheckedChange) }
    )
}

/**
 * Holds no state of its own. It lists the allowed SSIDs, each with a remove button, and offers
 * either an add button for the current network or a permission button. usePlatformDefaultWidth =
 * false lets the Surface fill the full width.
 */
@Composable
fun WifiSelectionDialog(
    currentSsid: String?,
    isWifiConnected: Boolean,
    allowedSSIDs: List<String>,
    onDismiss: () -> Unit,
    onAddSsid: (String) -> Unit,
    onRemoveSsid: (String) -> Unit,
    onRequestPermission: () -> Unit
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.background
        ) {
            Column(modifier = Modifier.padding(16.dp)) {
                allowedSSIDs.forEach { ssid ->
                    Row {
                        Text(text = ssid)
                        TextButton(onClick = { onRemoveSsid(ssid) }) { Text(text = "-") }
                    }
                }
                // Adding needs both a connection and a known SSID. In every other case the
                // permission button is shown instead, and it leads to a refresh of the Wi-Fi
                // state.
                if (isWifiConnected && currentSsid != null) {
                    TextButton(onClick = { onAddSsid(currentSsid) }) { Text(text = "+") }
                } else {
                    // Request permission
                        TextButton(onClick = onRequestPermission) { Text(text = stringResource(R.string.trigger_request_location_permission_button)) }
                }
                // Closes through onDismiss, the same path as a request to dismiss from outside the
                // dialog.
                TextButton(onClick = onDismiss) {
                    Text(text = stringResource(R.string.trigger_header_network))
                }
            }
        }
    }
}

/**
 * Only fine location counts as granted here. With fine granted it acts at once: it calls onDone
 * when opening the picker and refreshes the Wi-Fi state otherwise. Without fine it launches the
 * request, and the launcher callback in Step2Trigger handles the result.
 */
internal fun checkAndRequestLocationPermission(
    context: Context,
    launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    onDone: () -> Unit,
    service: AutoTransferTriggerService,
    pending: MutableState<Boolean>,
    openLocationPicker: Boolean = false
) {
    val fineGranted =
        context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    val coarseGranted =
        context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    if (fineGranted) {
        if (openLocationPicker) {
            onDone()
        } else {
            service.refreshWifiState()
        }
    } else {
        // Remember to open the picker once the permission result arrives
        if (openLocationPicker) {
            pending.value = true
        }
        // Both permissions are requested together so the user can choose approximate location,
        // which the callback still accepts for the Wi-Fi refresh.
        launcher.launch(
            arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    }
}

/**
 * Returns early when the SSID is already in the list, so the list never gets a duplicate and
 * onConfigChange is not called for a no-op.
 */
private fun addAllowedWifiSsid(
    config: AutoTransferTriggerConfig,
    onConfigChange: (AutoTransferTriggerConfig) -> Unit,
    ssid: String
) {
    if (ssid !in config.allowedWifiSSIDs) {
        onConfigChange(config.copy(allowedWifiSSIDs = config.allowedWifiSSIDs + ssid))
    }
}

/**
 * Filtering drops every equal entry. onConfigChange is still called when the SSID was not in the
 * list, and then the copy has the same contents.
 */
private fun removeAllowedWifiSsid(
    config: AutoTransferTriggerConfig,
    onConfigChange: (AutoTransferTriggerConfig) -> Unit,
    ssid: String
) {
    onConfigChange(
        config.copy(
            allowedWifiSSIDs = config.allowedWifiSSIDs.filter { it != ssid }
        )
    )
}

/**
 * Once the flag is false, the next recomposition leaves WifiSelectionDialog out of the tree.
 */
private fun dismissWifiPrompt(showWifiDialog: MutableState<Boolean>) {
    showWifiDialog.value = false
}
