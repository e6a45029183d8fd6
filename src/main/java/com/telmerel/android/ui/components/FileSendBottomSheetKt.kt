/*
 * Shows a bottom sheet of send destinations and reports the pick through onTargetSelected as a
 * target string plus an optional NsdServiceInfo. Premium access, collected as state, lets any
 * destination through at once. Without it, the two cloud targets go through a per-service trial
 * check and every other listed target raises a premium dialog that leads to a full-screen paywall.
 * A separate manual IP dialog probes an address through the optional DirectConnectService and
 * remembers the last address that resolved. Every dialog's visibility is a remembered flag, and
 * the dialogs are drawn after the sheet in the same composition.
 */
package com.telmerel.android.ui.components

import android.content.Context
import android.net.nsd.NsdServiceInfo
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.transfer.DirectConnectService
import com.telmerel.android.trial.CloudService
import com.telmerel.android.trial.CloudTrialManager
import kotlinx.coroutines.launch

/**
 * Choosing a target never calls onDismiss here, so the caller decides whether the sheet closes.
 * onDismiss fires only from the sheet's own dismiss request. When service is null, resolveService
 * is never reached and every manual IP attempt ends in the error text.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FileSendBottomSheet(
    onDismiss: () -> Unit,
    onTargetSelected: (String, NsdServiceInfo?) -> Unit,
    service: DirectConnectService? = null
) {
    val context = LocalContext.current
    // Read as Compose state, so the click handlers and the upgrade dialog's Continue button see
    // the current value, and the sheet recomposes when it changes.
    val hasPremiumAccess by AppAccessManager.hasPremiumAccess.collectAsState()

    var showUpgradeDialog by remember { mutableStateOf(false) }
    var showPaywall by remember { mutableStateOf(false) }
    // Holds the non-cloud target shown in the upgrade dialog and used by its Continue button.
    // Every way of closing that dialog clears it.
    var pendingTarget by remember { mutableStateOf<String?>(null) }
    var showTrialExpiredDialog by remember { mutableStateOf(false) }
    var showTrialStartDialog by remember { mutableStateOf(false) }
    // Set only for the two cloud targets when their trial has not started. The trial-start confirm
    // button reads it.
    var trialTarget by remember { mutableStateOf<String?>(null) }
    var showManualIPDialog by remember { mutableStateOf(false) }
    var manualIPInput by remember { mutableStateOf("") }
    // While true, Connect, Cancel, the text field and outside dismissal of the manual IP dialog
    // are all disabled.
    var isConnecting by remember { mutableStateOf(false) }
    var manualIPError by remember { mutableStateOf<String?>(null) }
    var connectionStatus by remember { mutableStateOf("") }

    // The scope is tied to this composable, so a running probe is cancelled if the sheet leaves
    // composition.
    val scope = rememberCoroutineScope()

    // Prefill the manual IP field with the last address that connected successfully.
    LaunchedEffect(showManualIPDialog) {
        // Because of the isEmpty check, text already in the field survives closing and reopening
        // the dialog. The effect is keyed on the flag, so it runs again each time the dialog opens
        // or closes.
        if (showManualIPDialog && manualIPInput.isEmpty()) {
            val sharedPreferences = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            // The null fallback covers a stored null value, so the field always gets a String.
            manualIPInput = sharedPreferences.getString("last_successful_manual_ip", "") ?: ""
        }
    }

    // With skipPartiallyExpanded set, the sheet opens straight to its full height instead of
    // stopping halfway.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    LaunchedEffect(Unit) {
        // Keyed on Unit, so init runs once each time the sheet enters composition, not on every
        // recomposition.
        CloudTrialManager.init(context)
    }

    // Premium users send directly; cloud targets go through the trial checks first.
    val onTargetClick: (String, NsdServiceInfo?) -> Unit = { target, info ->
        if (hasPremiumAccess) {
            onTargetSelected(target, info)
        } else if (target == "Google Drive") {
            val cloudService = CloudService.GOOGLE_DRIVE
            // For example, a non-premium tap on Google Drive before any trial stores "Google
            // Drive" in trialTarget and opens the trial-start dialog.
            if (!CloudTrialManager.hasTrialStarted(cloudService)) {
                trialTarget = target
                showTrialStartDialog = true
            } else if (!CloudTrialManager.isTrialActive(cloudService)) {
                showTrialExpiredDialog = true
            } else {
                onTargetSelected(target, info)
            }
        } else if (target == "Google Photos") {
            val cloudService = CloudService.GOOGLE_PHOTOS
            if (!CloudTrialManager.hasTrialStarted(cloudService)) {
                trialTarget = target
                showTrialStartDialog = true
            } else if (!CloudTrialManager.isTrialActive(cloudService)) {
                showTrialExpiredDialog = true
            } else {
                onTargetSelected(target, info)
            }
        } else {
            // Any other target, for example "SMB", is parked in pendingTarget behind the premium
            // dialog.
            pendingTarget = target
            showUpgradeDialog = true
        }
    }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
            Text(text = "Send to", style = MaterialTheme.typography.titleLarge)
            // Each value is what the callers branch on, not the title shown.
            TextButton(onClick = { onTargetClick("Computer", null) }) {
                Text(stringResource(R.string.send_target_computer))
            }
            TextButton(onClick = { onTargetClick("Phone/Tablet", null) }) {
                Text(stringResource(R.string.send_target_phone_tablet))
            }
            TextButton(onClick = { onTargetClick("WiFiDirectPhone", null) }) {
                Text(stringResource(R.string.target_wifi_direct))
            }
            TextButton(onClick = { onTargetClick("SMB", null) }) {
                Text(stringResource(R.string.send_target_smb))
            }
            TextButton(onClick = { onTargetClick("SFTP", null) }) {
                Text("SFTP")
            }
            TextButton(onClick = { onTargetClick("WebDAV", null) }) {
                Text(stringResource(R.string.send_target_webdav))
            }
            TextButton(onClick = { onTargetClick("Google Drive", null) }) {
                Text("Google Drive")
            }
            TextButton(onClick = { onTargetClick("Google Photos", null) }) {
                Text("Google Photos")
            }
            // This button skips onTargetClick, so the manual IP path has no premium or trial
            // check. It clears any earlier error before the dialog opens.
            TextButton(onClick = {
                manualIPError = null
                showManualIPDialog = true
            }) {
                Text("Enter IP address manually")
            }
        }
    }

    if (showUpgradeDialog) {
        AlertDialog(
            onDismissRequest = {
                showUpgradeDialog = false
                pendingTarget = null
            },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = {
                    showUpgradeDialog = false
                    pendingTarget = null
                }) {
                    Text("Cancel")
                }
            },
            title = { Text("Premium feature") },
            text = {
                Column {
                    // The Continue button below is the only action besides Cancel, because
                    // confirmButton is empty.
                    Text("Sending to ${pendingTarget ?: ""} requires premium access.")
                    TextButton(onClick = {
                        val target = pendingTarget
                        showUpgradeDialog = false
                        pendingTarget = null
                        if (hasPremiumAccess && target != null) {
                            onTargetSelected(target, null)
                        } else {
                            showPaywall = true
                        }
                    }) {
                        Text("Continue")
                    }
                }
            }
        )
    }

    if (showPaywall) {
        // The full-screen paywall offers only a Close button. Nothing in it changes
        // hasPremiumAccess.
        Dialog(
            onDismissRequest = { showPaywall = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize()) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(text = "Premium", style = MaterialTheme.typography.titleLarge)
                    TextButton(onClick = { showPaywall = false }) {
                        Text("Close")
                    }
                }
            }
        }
    }

    if (showTrialStartDialog) {
        // Start trial starts the service's trial and sends to trialTarget. Both dismiss paths clear
        // trialTarget so it is not carried into a later click.
        AlertDialog(
            onDismissRequest = {
                showTrialStartDialog = false
                trialTarget = null
            },
            confirmButton = {
                TextButton(onClick = {
                    val target = trialTarget
                    showTrialStartDialog = false
                    trialTarget = null
                    if (target != null) {
                        // Any target other than "Google Drive" maps to Google Photos. Only those
                        // two names reach this dialog through onTargetClick.
                        CloudTrialManager.startTrial(if (target == "Google Drive") CloudService.GOOGLE_DRIVE else CloudService.GOOGLE_PHOTOS)
                        // The send goes ahead right after startTrial, without calling
                        // isTrialActive again.
                        onTargetSelected(target, null)
                    }
                }) {
                    Text("Start trial")
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    showTrialStartDialog = false
                    trialTarget = null
                }) {
                    Text("Cancel")
                }
            },
            title = { Text("Free trial") },
            text = { Text("Try cloud uploads for free.") }
        )
    }

    if (showTrialExpiredDialog) {
        AlertDialog(
            onDismissRequest = { showTrialExpiredDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    showTrialExpiredDialog = false
                    showPaywall = true
                }) {
                    // Upgrade closes this dialog and opens the paywall in the same click.
                    Text("Upgrade")
                }
            },
            dismissButton = {
                TextButton(onClick = { showTrialExpiredDialog = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Trial ended") },
            text = { Text("Your free trial has ended.") }
        )
    }

    if (showManualIPDialog) {
        AlertDialog(
            onDismissRequest = {
                // Keep the dialog open while a connection attempt is running.
                if (!isConnecting) {
                    showManualIPDialog = false
                    manualIPError = null
                }
            },
            confirmButton = {
                TextButton(
                    enabled = !isConnecting && manualIPInput.isNotBlank(),
                    onClick = {
                        val ip = manualIPInput.trim()
                        isConnecting = true
                        manualIPError = null
                        connectionStatus = "Connecting to $ip…"
                        scope.launch {
                            // The address is probed for a receiver first; only an address that
                            // answered is remembered and handed on with its service.
                            val info = service?.resolveService(ip)
                            // Both fields are reset as soon as resolveService returns, whether or
                            // not it found a receiver.
                            isConnecting = false
                            connectionStatus = ""
                            if (info != null) {
                                // Saves under the key that the prefill effect reads, so the next
                                // time the dialog opens it starts with this address.
                                context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                                    .edit()
                                    .putString("last_successful_manual_ip", ip)
                                    .apply()
                                showManualIPDialog = false
                                // The target string here is the address itself, not one of the
                                // fixed target names used by the sheet buttons.
                                onTargetSelected(ip, info)
                            } else {
                                // The dialog stays open with the failed address still in the
                                // field, so the user can edit it and try again.
                                manualIPError = "Could not connect to $ip"
                            }
                        }
                    }
                ) {
                    Text("Connect")
                }
            },
            dismissButton = {
                TextButton(
                    enabled = !isConnecting,
                    onClick = {
                        showManualIPDialog = false
                        manualIPError = null
                    }
                ) {
                    Text("Cancel")
                }
            },
            title = { Text("Connect by IP address") },
            text = {
                Column {
                    // Any edit clears the error, so the red state only describes the address that
                    // was actually tried.
                    OutlinedTextField(
                        value = manualIPInput,
                        onValueChange = {
                            manualIPInput = it
                            manualIPError = null
                        },
                        enabled = !isConnecting,
                        singleLine = true,
                        isError = manualIPError != null,
                        label = { Text("IP address") }
                    )
                    manualIPError?.let {
                        Text(text = it, color = MaterialTheme.colorScheme.error)
                    }
                    // The status is non-empty only between the Connect click and the probe's
                    // return.
                    if (connectionStatus.isNotEmpty()) {
                        Text(connectionStatus)
                    }
                }
            }
        )
    }
}
