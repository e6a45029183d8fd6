/*
 * Builds the camera settings page from three managers obtained with getInstance and remembered for
 * the composition: CameraConfigManager for instant transfer, ExternalDisplayManager for Studio
 * mode and DLNAManager for the renderer. The transfer config is copied into local state, and every
 * edit goes through save, which updates that copy and persists it, so the page redraws without
 * reading the manager again. Studio mode and the renderer are read from the managers' flows
 * instead, so changes made through those managers show up by themselves. Three flags drive the
 * destination picker, the computer picker it can lead to, and the renderer picker.
 */
package com.telmerel.android.ui.camera

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferDestinationConfig
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.CameraConfigManager
import com.telmerel.android.manager.DLNAManager
import com.telmerel.android.manager.ExternalDisplayManager
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.ui.components.DLNADeviceSelectionDialog
import com.telmerel.android.ui.components.DeviceSelectionDialog

/**
 * Instant-transfer switch and destination (saved through CameraConfigManager), Studio mode and
 * the DLNA renderer that Studio mode pushes to.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CameraSettingsScreen(onNavigateBack: () -> Unit, nsdHelper: NsdHelper) {
    val context = LocalContext.current
    val configManager = remember { CameraConfigManager.getInstance(context) }
    val displayManager = remember { ExternalDisplayManager.getInstance(context) }
    val dlnaManager = remember { DLNAManager.getInstance(context) }
    // A snapshot taken at first composition. A config change made elsewhere while this page is
    // open is not picked up here.
    var config by remember { mutableStateOf(configManager.getConfig()) }
    val studioMode by displayManager.isStudioModeEnabled.collectAsState()
    val renderer by dlnaManager.selectedDevice.collectAsState()
    var showDestinations by remember { mutableStateOf(false) }
    var showComputers by remember { mutableStateOf(false) }
    var showRenderers by remember { mutableStateOf(false) }

    // Sets the local state before persisting so the page reflects the edit at once. Every caller
    // builds the new value with copy, so fields it does not name keep their values.
    fun save(newConfig: CameraConfigManager.CameraConfig) {
        config = newConfig
        configManager.saveConfig(newConfig)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = `ComposableSingletons$CameraSettingsScreenKt`.`lambda-1`,
                navigationIcon = { IconButton(onClick = onNavigateBack, content = `ComposableSingletons$CameraSettingsScreenKt`.`lambda-2`) }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp)
        ) {
            ConfigSection(stringResource(R.string.enable_instant_transfer)) {
                SwitchRow(stringResource(R.string.instant_transfer_desc), config.isInstantTransferEnabled) {
                    save(config.copy(isInstantTransferEnabled = it))
                }
            }
            // Turning instant transfer off copies only the flag, so the saved destination stays in
            // the config and reappears when it is turned back on.
            if (config.isInstantTransferEnabled) {
                ConfigSection(stringResource(R.string.instant_transfer_destination)) {
                    val destination = config.destination
                    // The label tries the server display name, then the NSD service name, then the
                    // type's localized name. For example, a computer saved with service name
                    // "Desk" and no display name shows "Desk". When hasDestination() is false, the
                    // not-configured text is shown whatever config.destination holds.
                    val label = if (configManager.hasDestination()) {
                        destination.serverDisplayName ?: destination.nsdServiceName ?: destination.type.getLocalizedName(context)
                    } else stringResource(R.string.camera_settings_target_not_configured)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(label, modifier = Modifier.weight(1f))
                        TextButton(onClick = { showDestinations = true }, content = `ComposableSingletons$CameraSettingsScreenKt`.`lambda-3`)
                    }
                }
            }
            ConfigSection(stringResource(R.string.studio_mode_title)) {
                Text(stringResource(R.string.studio_mode_desc), style = MaterialTheme.typography.bodySmall)
                // The switch writes straight to the display manager and reads back through
                // isStudioModeEnabled, so there is no local copy to keep in step.
                SwitchRow(stringResource(R.string.enable_studio_mode), studioMode) { displayManager.setStudioModeEnabled(it) }
                if (studioMode) {
                    Text(stringResource(R.string.camera_studio_mode_pc_hint), style = MaterialTheme.typography.bodySmall)
                }
            }
            ConfigSection(stringResource(R.string.dlna_streaming)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null renderer is shown as the automatic choice.
                    Text(renderer?.friendlyName ?: stringResource(R.string.dlna_automatic), modifier = Modifier.weight(1f))
                    TextButton(onClick = { showRenderers = true }, content = `ComposableSingletons$CameraSettingsScreenKt`.`lambda-4`)
                }
            }
        }
    }

    if (showDestinations) {
        AlertDialog(
            onDismissRequest = { showDestinations = false },
            title = { Text(stringResource(R.string.dest_title)) },
            text = {
                Column {
                    // Every destination type is listed. COMPUTER opens the computer picker instead
                    // of saving, while any other type is saved with only its type set, which drops
                    // any earlier service name. This dialog is closed first in both cases.
                    AutoTransferDestinationType.values().forEach { type ->
                        TextButton(onClick = {
                            showDestinations = false
                            if (type == AutoTransferDestinationType.COMPUTER) showComputers = true
                            else save(config.copy(destination = AutoTransferDestinationConfig(type = type)))
                        }) { Text(type.getLocalizedName(context)) }
                    }
                }
            },
            confirmButton = {
                TextButton(onClick = { showDestinations = false }) { Text(stringResource(R.string.cancel)) }
            }
        )
    }
    if (showComputers) {
        // Only the chosen service's name is stored, with no display name, so the label above falls
        // back to that service name.
        DeviceSelectionDialog(
            nsdHelper = nsdHelper,
            onDismiss = { showComputers = false },
            onDeviceSelected = { device ->
                save(config.copy(destination = AutoTransferDestinationConfig(
                    type = AutoTransferDestinationType.COMPUTER,
                    nsdServiceName = device.serviceName
                )))
                showComputers = false
            },
            "Computer"
        )
    }
    if (showRenderers) {
        // Selection goes straight to the DLNA manager. The dialog calls onDismiss itself after
        // every choice, which resets showRenderers.
        DLNADeviceSelectionDialog(
            dlnaManager = dlnaManager,
            onDismiss = { showRenderers = false },
            onDeviceSelected = { dlnaManager.selectDevice(it) }
        )
    }
}

/**
 * Emits a title, a padded card and a 16dp gap with no container of its own, so the pieces stack
 * inside the caller's Column.
 */
@Composable
private fun ConfigSection(title: String, content: @Composable () -> Unit) {
    Text(title, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
    Spacer(Modifier.height(8.dp))
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(16.dp)) { content() }
    }
    Spacer(Modifier.height(16.dp))
}

/**
 * The whole row is the toggle and passes the negated value to onCheckedChange. The Switch gets a
 * null callback, so a tap is handled once, by the row only.
 */
@Composable
private fun SwitchRow(text: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(
        modifier = Modifier.toggleable(value = checked, onValueChange = onCheckedChange),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text, modifier = Modifier.weight(1f))
        Switch(checked = checked, onCheckedChange = null)
    }
}
