/*
 * Runs a five-step Compose wizard that creates a new auto-transfer rule or edits an existing one.
 * Each part of the rule (destination, trigger, content, folder structure and name) lives in
 * remembered state here, seeded from existingRule or from defaults. The step composables only
 * report edits through callbacks that replace that state. The bottom bar moves currentStep from 1
 * to 5, gates Next through isStepValid, and on the last step builds an AutoTransferRule for
 * onSave. The location, album and device pickers are opened by boolean flags and write their
 * results back into the same state.
 */
package com.telmerel.android.ui.autotransfer

import android.location.Location
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferContentConfig
import com.telmerel.android.data.AutoTransferDestinationConfig
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferFolderStructure
import com.telmerel.android.data.AutoTransferRule
import com.telmerel.android.data.AutoTransferTriggerConfig
import com.telmerel.android.data.ContentScope
import com.telmerel.android.data.GoogleDriveConfigManager
import com.telmerel.android.data.GooglePhotosConfigManager
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.data.SMBConfigManager
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.ui.autotransfer.steps.Step1Destination
import com.telmerel.android.ui.autotransfer.steps.Step2Trigger
import com.telmerel.android.ui.autotransfer.steps.Step3Content
import com.telmerel.android.ui.autotransfer.steps.Step4FolderStructure
import com.telmerel.android.ui.autotransfer.steps.Step5Summary
import com.telmerel.android.ui.autotransfer.steps.WizardStepIndicator
import com.telmerel.android.ui.components.DeviceSelectionDialog
import java.util.UUID

/**
 * A null existingRule means a new rule; otherwise its values seed every field, and on save it
 * supplies the id, enabled flag, creation date and last-run values. currentLocation is only used
 * as a fallback starting point for the location picker.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AutoTransferWizardScreen(
    existingRule: AutoTransferRule?,
    nsdHelper: NsdHelper,
    onSave: (AutoTransferRule) -> Unit,
    onCancel: () -> Unit,
    onDismiss: () -> Unit = {},
    currentLocation: Location? = null
) {
    val context = LocalContext.current
    // The managers are remembered so they are built once per composition rather than on every
    // recomposition; here they are only asked hasConfig() on step 1.
    val webdavConfigManager = remember { WebDAVConfigManager(context) }
    val sftpConfigManager = remember { SFTPConfigManager(context) }
    val smbConfigManager = remember { SMBConfigManager(context) }
    val googleDriveConfigManager = remember { GoogleDriveConfigManager(context) }
    val googlePhotosConfigManager = remember { GooglePhotosConfigManager(context) }
    
    // Steps are numbered from 1. The bottom bar keeps the value within 1..5, because Back only
    // appears above 1 and Next only below 5.
    var currentStep by remember { mutableIntStateOf(1) }
    
    // Rule data
    val defaultRuleName = stringResource(R.string.wizard_default_rule_name)
    // stringResource is composable, so it has to be read outside the remember lambda. remember
    // seeds this state only once, so a later change to existingRule does not reset it.
    var ruleName by remember { mutableStateOf(existingRule?.name ?: defaultRuleName) }
    // A new rule starts as a COMPUTER destination, which isStepValid accepts only once
    // nsdServiceName is set by the device dialog.
    var destinationConfig by remember { mutableStateOf(existingRule?.destination ?: AutoTransferDestinationConfig(type = AutoTransferDestinationType.COMPUTER)) }
    var triggerConfig by remember { mutableStateOf(existingRule?.trigger ?: AutoTransferTriggerConfig()) }
    var contentConfig by remember { mutableStateOf(existingRule?.content ?: AutoTransferContentConfig()) }
    var folderStructure by remember { mutableStateOf(existingRule?.folderStructure ?: AutoTransferFolderStructure.BY_DATE) }
    
    // Sub-dialog visibility
    var showDeviceDialog by remember { mutableStateOf(false) }
    // Besides opening the album dialog, this flag also hides the step indicator while the picker
    // is shown.
    var showAlbumPicker by remember { mutableStateOf(false) }
    var showLocationPicker by remember { mutableStateOf(false) }
    
    // Index 0 belongs to step 1, so this order must match the numbering used in the when below.
    val stepTitles = listOf(
        stringResource(R.string.wizard_step_destination),
        stringResource(R.string.wizard_step_trigger),
        stringResource(R.string.wizard_step_content),
        stringResource(R.string.wizard_step_folder),
        stringResource(R.string.wizard_step_summary)
    )
    
    // The top bar is given zero insets, and the bottom bar pads itself for the navigation bar, so
    // the buttons sit above the system navigation.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(if (existingRule != null) stringResource(R.string.wizard_edit_rule) else stringResource(R.string.wizard_new_rule))
                },
                navigationIcon = {
                    IconButton(onClick = onCancel) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                },
                windowInsets = WindowInsets(0, 0, 0, 0)
            )
        },
        bottomBar = {
            // Navigation buttons
            Surface(
                modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars),
                tonalElevation = 3.dp
            ) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // On step 1 a 1dp Spacer fills the left slot, so SpaceBetween still pushes the
                    // forward button to the right edge.
                    if (currentStep > 1) {
                        OutlinedButton(onClick = { currentStep-- }) {
                            Text(stringResource(R.string.wizard_back))
                        }
                    } else {
                        Spacer(modifier = Modifier.width(1.dp))
                    }
                    
                    // Next is enabled only while the current step validates; for example, on step
                    // 3 with both photos and videos switched off it stays disabled.
                    if (currentStep < 5) {
                        Button(
                            onClick = { currentStep++ },
                            enabled = isStepValid(currentStep, destinationConfig, triggerConfig, contentConfig)
                        ) {
                            Text(stringResource(R.string.wizard_next))
                        }
                    } else {
                        // Save itself has no enabled check; reaching step 5 requires passing Next
                        // from each earlier step. A new rule gets a random UUID, isEnabled false
                        // and the current time. The three trailing positional arguments are always
                        // null, null and 0, whether or not existingRule exists.
                        Button(
                            onClick = {
                                val finalRule = AutoTransferRule(
                                    id = existingRule?.id ?: UUID.randomUUID().toString(),
                                    name = ruleName,
                                    isEnabled = existingRule?.isEnabled ?: false,
                                    createdDate = existingRule?.createdDate ?: System.currentTimeMillis(),
                                    destination = destinationConfig,
                                    trigger = triggerConfig,
                                    content = contentConfig,
                                    folderStructure = folderStructure,
                                    lastRunDate = existingRule?.lastRunDate,
                                    lastRunStatus = existingRule?.lastRunStatus,
                                    null,
                                    null,
                                    0
                                )
                                onSave(finalRule)
                            }
                        ) {
                            Text(stringResource(R.string.wizard_save))
                        }
                    }
                }
            }
        },
        contentWindowInsets = WindowInsets.navigationBars.only(WindowInsetsSides.Bottom)
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
        ) {
            // The indicator is left out while the album picker flag is set.
            if (!showAlbumPicker) {
                WizardStepIndicator(
                    stepIndex = currentStep,
                    stepTitles = stepTitles,
                    modifier = Modifier.padding(16.dp)
                )
            }
            
            // Step content
            Box(modifier = Modifier.fillMaxSize()) {
                // Only the step matching currentStep is composed. Rule data survives moving
                // between steps because it is held here, not inside the step composables.
                when (currentStep) {
                    // The hasConfig() results are read again on each recomposition of this step.
                    // unusedFlag receives the Google Photos manager's hasConfig() result.
                    1 -> Step1Destination(
                        selectedDestination = destinationConfig,
                        onDestinationSelected = { destinationConfig = it },
                        onShowDeviceDialog = { showDeviceDialog = true },
                        isWebDavConfigured = webdavConfigManager.hasConfig(),
                        isSftpConfigured = sftpConfigManager.hasConfig(),
                        isSmbConfigured = smbConfigManager.hasConfig(),
                        isGoogleDriveConnected = googleDriveConfigManager.hasConfig(),
                        unusedFlag = googlePhotosConfigManager.hasConfig()
                    )
                    // Trigger edits replace the whole triggerConfig object; the location is chosen
                    // in the full-screen dialog below.
                    2 -> Step2Trigger(
                        config = triggerConfig,
                        onConfigChange = { triggerConfig = it },
                        onOpenLocationPicker = { showLocationPicker = true }
                    )
                    // Album choice is made in the separate picker dialog, which writes back into
                    // contentConfig.
                    3 -> Step3Content(
                        config = contentConfig,
                        onConfigChange = { contentConfig = it },
                        onSelectAlbums = { showAlbumPicker = true }
                    )
                    // Folder structure is never checked by isStepValid, so any selection lets the
                    // user continue.
                    4 -> Step4FolderStructure(
                        selected = folderStructure,
                        onSelectionChange = { folderStructure = it }
                    )
                    // The summary is the only step that edits ruleName; the other values are shown
                    // from the current state.
                    5 -> Step5Summary(
                        ruleName = ruleName,
                        onRuleNameChange = { ruleName = it },
                        destination = destinationConfig,
                        trigger = triggerConfig,
                        content = contentConfig,
                        folderStructure = folderStructure
                    )
                }
            }
        }
    }
    
    // Overlays/Dialogs
    if (showLocationPicker) {
        // The picker starts from the trigger's saved target and falls back to currentLocation
        // separately for latitude and longitude. For example, with no saved target and a current
        // location of 48.1, 11.5, it opens at 48.1, 11.5. Confirm copies all four values into
        // triggerConfig and closes the dialog.
        Dialog(
            onDismissRequest = { showLocationPicker = false },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                LocationSelectionScreen(
                    initialLatitude = triggerConfig.targetLatitude ?: currentLocation?.latitude,
                    initialLongitude = triggerConfig.targetLongitude ?: currentLocation?.longitude,
                    initialRadius = triggerConfig.targetRadius,
                    onConfirm = { lat, lon, radius, name ->
                        triggerConfig = triggerConfig.copy(
                            targetLatitude = lat,
                            targetLongitude = lon,
                            targetRadius = radius,
                            targetLocationName = name
                        )
                        showLocationPicker = false
                    },
                    onDismiss = { showLocationPicker = false }
                )
            }
        }
    }
    
    if (showAlbumPicker) {
        // The chosen album ids become selectedAlbumIds, which isStepValid requires to be non-empty
        // when the scope is SELECTED_ALBUMS.
        Dialog(
            onDismissRequest = { showAlbumPicker = false },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                AutoTransferAlbumPickerScreen(
                    initialSelectedIds = contentConfig.selectedAlbumIds,
                    onSave = { albums ->
                        contentConfig = contentConfig.copy(selectedAlbumIds = albums)
                        showAlbumPicker = false
                    },
                    onBack = { showAlbumPicker = false }
                )
            }
        }
    }
    
    if (showDeviceDialog) {
        // Choosing a device replaces the whole destination with a fresh COMPUTER config keyed by
        // the service's serviceName. This drops any fields an earlier destination had set.
        DeviceSelectionDialog(
            nsdHelper = nsdHelper,
            onDismiss = { showDeviceDialog = false },
            onDeviceSelected = { device ->
                destinationConfig = AutoTransferDestinationConfig(
                    type = AutoTransferDestinationType.COMPUTER,
                    nsdServiceName = device.serviceName
                )
                showDeviceDialog = false
            },
            "Computer"
        )
    }
}

/**
 * A pure check with no side effects, recomputed on each recomposition to enable the Next button
 * for the given step.
 */
private fun isStepValid(
    step: Int,
    destination: AutoTransferDestinationConfig,
    trigger: AutoTransferTriggerConfig,
    content: AutoTransferContentConfig
): Boolean {
    return when (step) {
        1 -> when (destination.type) {
            // Only non-null is required, so an empty service name or serverDisplayName still
            // passes.
            AutoTransferDestinationType.COMPUTER -> destination.nsdServiceName != null
            else -> destination.serverDisplayName != null
        }
        // Every trigger configuration is accepted.
        2 -> true
        // At least one media type must be included, and a SELECTED_ALBUMS scope needs albums. For
        // example, photos on with SELECTED_ALBUMS and no ids gives false, and adding one album id
        // gives true. Steps 4, 5 and any other number fall through to true.
        3 -> (content.includePhotos || content.includeVideos) &&
             (content.scope != ContentScope.SELECTED_ALBUMS || content.selectedAlbumIds.isNotEmpty())
        else -> true
    }
}
