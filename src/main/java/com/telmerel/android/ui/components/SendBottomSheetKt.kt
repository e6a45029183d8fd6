/*
 * Shows a bottom sheet of send targets and sends a tapped target either straight to the caller or
 * through a chain of dialogs. Every tap on the grid except "Manual IP" goes to onTargetClicked. It
 * forwards at once when AppAccessManager reports premium access. Otherwise it opens the quality
 * notice, checking the CloudTrialManager trial state first for the two Google targets. The dialogs
 * share remembered flags, and one dialog sets pendingTarget or trialTarget before raising the
 * next. "Manual IP" opens a dialog that resolves the typed address through DirectConnectService
 * and hands over the resolved NsdServiceInfo on success.
 */
package com.telmerel.android.ui.components

import android.content.Context
import android.net.nsd.NsdServiceInfo
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountBox
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telmerel.android.R
import com.telmerel.android.ui.PaywallScreen
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.transfer.DirectConnectService
import com.telmerel.android.ui.PaywallScreen
import com.telmerel.android.trial.CloudService
import com.telmerel.android.trial.CloudTrialManager
import kotlinx.coroutines.launch

/**
 * The caller gets an NsdServiceInfo only from the manual IP path; every grid target reaches
 * onTargetSelected with null info, because the grid passes null and the quality dialog forwards
 * null.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SendBottomSheet(
    onDismiss: () -> Unit,
    onTargetSelected: (String, NsdServiceInfo?) -> Unit,
    service: DirectConnectService? = null
) {
    val context = LocalContext.current
    // skipPartiallyExpanded set to true makes the sheet open fully expanded instead of stopping at
    // a half-height state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    
    // Keyed on Unit, so it runs once when the sheet enters composition and not on each
    // recomposition, handing the context to CloudTrialManager ahead of the trial checks in
    // onTargetClicked.
    LaunchedEffect(Unit) {
        CloudTrialManager.init(context)
    }
    
    // Collected as state, so a change in premium access recomposes the sheet and the click handler
    // and quality dialog read the current value.
    val hasPremium by AppAccessManager.hasPremiumAccess.collectAsState()

    // These flags survive recomposition but reset when the sheet leaves composition; pendingTarget
    // holds the target waiting on the quality dialog and trialTarget the one waiting on trial
    // confirmation.
    var showQualityDialog by remember { mutableStateOf(false) }
    var pendingTarget by remember { mutableStateOf<String?>(null) }
    var showPaywall by remember { mutableStateOf(false) }
    var showTrialExpired by remember { mutableStateOf(false) }
    var showTrialConfirmation by remember { mutableStateOf(false) }
    var trialTarget by remember { mutableStateOf<String?>(null) }
    // isConnecting locks the manual IP dialog during a resolve, and an empty connectionStatus
    // means no status line is drawn.
    var showManualIPDialog by remember { mutableStateOf(false) }
    var manualIPInput by remember { mutableStateOf("") }
    var isConnecting by remember { mutableStateOf(false) }
    var connectionError by remember { mutableStateOf<String?>(null) }
    var connectionStatus by remember { mutableStateOf("") }

    val scope = rememberCoroutineScope()

    // ✅ Load the last successful IP if available when entering the dialog
    LaunchedEffect(showManualIPDialog) {
        // The isEmpty check keeps text already typed when the dialog is reopened in the same
        // sheet; the stored address is written only after a successful connect, so on first use
        // the field stays empty.
        if (showManualIPDialog && manualIPInput.isEmpty()) {
            val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
            manualIPInput = prefs.getString("last_successful_manual_ip", "") ?: ""
        }
    }

    // Example without premium: "Google Drive" with no trial started opens the trial confirmation,
    // a started but inactive trial opens the expired dialog, and an active trial or any other
    // target such as "Email" opens the quality dialog.
    val onTargetClicked: (String, NsdServiceInfo?) -> Unit = { target, info ->
        if (hasPremium) {
            onTargetSelected(target, info)
        } else {
            // Cloud targets are matched by exact label, so these strings have to stay equal to the
            // literals TargetGridPage1 reports.
            if (target == "Google Drive" || target == "Google Photos") {
                val cloudService = if (target == "Google Drive") CloudService.GOOGLE_DRIVE else CloudService.GOOGLE_PHOTOS
                if (!CloudTrialManager.hasTrialStarted(cloudService)) {
                    trialTarget = target
                    showTrialConfirmation = true
                } else if (!CloudTrialManager.isTrialActive(cloudService)) {
                    showTrialExpired = true
                } else {
                    // Trial active
                    pendingTarget = target
                    showQualityDialog = true
                }
            } else {
                pendingTarget = target
                showQualityDialog = true
            }
        }
    }

    // Dismissing the sheet only calls onDismiss; the flags that drive the dialogs below are not
    // reset by it.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(20.dp)) {
            TargetGridPage1(
                onTargetSelected = { target ->
                    if (target == "Manual IP") {
                        connectionError = null
                        showManualIPDialog = true
                    } else {
                        onTargetClicked(target, null)
                    }
                }
            )
        }
    }

    // Reached from onTargetClicked or from starting a trial, each time with pendingTarget set. The
    // confirm slot is empty because Continue and Upgrade sit inside the text column.
    if (showQualityDialog) {
        AlertDialog(
            onDismissRequest = {
                showQualityDialog = false
                pendingTarget = null
            },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = {
                    showQualityDialog = false
                    pendingTarget = null
                }) { Text("Cancel") }
            },
            title = { Text("Send quality") },
            text = {
                Column {
                    Text("The free version sends files in reduced quality.")
                    // Continue copies pendingTarget into a local before clearing it, because the
                    // state write applies at once and the null check afterwards needs the old
                    // value.
                    TextButton(onClick = {
                        val target = pendingTarget
                        showQualityDialog = false
                        pendingTarget = null
                        if (target != null) onTargetSelected(target, null)
                    }) { Text("Continue") }
                    // Upgrade is offered only while premium access is absent, and it swaps this
                    // dialog for the paywall.
                    if (!hasPremium) {
                        TextButton(onClick = {
                            showQualityDialog = false
                            showPaywall = true
                        }) { Text("Upgrade") }
                    }
                }
            }
        )
    }

    if (showPaywall) {
        // usePlatformDefaultWidth set to false lets the paywall fill the screen width instead of
        // the platform's default dialog width.
        Dialog(
            onDismissRequest = { showPaywall = false },
            properties = DialogProperties(usePlatformDefaultWidth = false)
        ) {
            Surface(modifier = Modifier.fillMaxWidth()) {
                PaywallScreen(onDismiss = { showPaywall = false })
            }
        }
    }

    // The confirm handler copies trialTarget into a local before clearing it, for the same reason
    // as Continue in the quality dialog.
    if (showTrialConfirmation) {
        AlertDialog(
            onDismissRequest = {
                showTrialConfirmation = false
                trialTarget = null
            },
            confirmButton = {
                TextButton(onClick = {
                    val target = trialTarget
                    showTrialConfirmation = false
                    trialTarget = null
                    if (target != null) {
                        // The service is picked from the label the same way onTargetClicked picks
                        // it. After the trial starts, the flow goes straight to the quality
                        // dialog, as it does for an active trial.
                        CloudTrialManager.startTrial(
                            if (target == "Google Drive") CloudService.GOOGLE_DRIVE else CloudService.GOOGLE_PHOTOS
                        )
                        pendingTarget = target
                        showQualityDialog = true
                    }
                }) { Text("Start trial") }
            },
            dismissButton = {
                TextButton(onClick = {
                    showTrialConfirmation = false
                    trialTarget = null
                }) { Text("Cancel") }
            },
            title = { Text("Start free trial") },
            text = { Text("Try cloud uploads for free for a limited time.") }
        )
    }

    // Apart from closing, the only way forward from an ended trial is the paywall.
    if (showTrialExpired) {
        AlertDialog(
            onDismissRequest = { showTrialExpired = false },
            confirmButton = {
                TextButton(onClick = {
                    showTrialExpired = false
                    showPaywall = true
                }) { Text("Upgrade") }
            },
            dismissButton = {
                TextButton(onClick = { showTrialExpired = false }) { Text("Close") }
            },
            title = { Text("Trial ended") },
            text = { Text("Your free cloud trial has ended.") }
        )
    }

    // The address is trimmed before use. Connect is enabled only when no attempt is running and
    // the input is not blank.
    if (showManualIPDialog) {
        AlertDialog(
            onDismissRequest = {
                // Keep the dialog open while a connection attempt is running
                if (!isConnecting) {
                    showManualIPDialog = false
                    connectionError = null
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        val ip = manualIPInput.trim()
                        scope.launch {
                            // isConnecting is set first, so the buttons, the text field and
                            // outside dismissal stay disabled for the whole resolve.
                            isConnecting = true
                            connectionError = null
                            connectionStatus = "Connecting…"
                            // With no service passed in, the call is skipped and info is null, so
                            // the attempt ends in the error branch.
                            val info = service?.resolveService(ip)
                            // Both flags are reset before branching, so success and failure alike
                            // unlock the dialog.
                            isConnecting = false
                            connectionStatus = ""
                            if (info != null) {
                                // Only an address that resolved is saved, and the preload effect
                                // above reads it back next time.
                                context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)
                                    .edit().putString("last_successful_manual_ip", ip).apply()
                                showManualIPDialog = false
                                // The trimmed IP string itself becomes the target, paired with the
                                // resolved info.
                                onTargetSelected(ip, info)
                            } else {
                                connectionError = "Could not connect to $ip"
                            }
                        }
                    },
                    enabled = !isConnecting && manualIPInput.isNotBlank()
                ) { Text("Connect") }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showManualIPDialog = false
                        connectionError = null
                    },
                    enabled = !isConnecting
                ) { Text("Cancel") }
            },
            title = { Text("Connect by IP") },
            text = {
                Column {
                    // The field is disabled while connecting, so the address being resolved can't
                    // change mid-attempt.
                    OutlinedTextField(
                        value = manualIPInput,
                        onValueChange = { manualIPInput = it },
                        label = { Text("IP address") },
                        singleLine = true,
                        enabled = !isConnecting
                    )
                    // The status line shows only while an attempt runs. The error stays until the
                    // dialog is reopened or a new attempt starts.
                    if (connectionStatus.isNotEmpty()) Text(connectionStatus)
                    connectionError?.let { Text(it, color = MaterialTheme.colorScheme.error) }
                }
            }
        )
    }
}

/**
 * Each tile reports a fixed English literal through onTargetSelected, whatever its displayed
 * title. SendBottomSheet uses the defaults, so both cloud tiles appear there. Hiding Google Photos
 * leaves 10 cells, with Slideshow alone on the fourth row. Hiding both leaves 9 cells in three
 * full rows.
 */
@Composable
fun TargetGridPage1(
    onTargetSelected: (String) -> Unit,
    showGoogleDrive: Boolean = true,
    showGooglePhotos: Boolean = true
) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Text(
            text = stringResource(id = R.string.send_target_title),
            modifier = Modifier.padding(top = 24.dp, bottom = 24.dp).align(Alignment.CenterHorizontally),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge
        )
        // Three fixed columns. With both cloud items shown there are 11 cells, laid out as rows of
        // 3, 3, 3 and 2.
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The reported literal matches the displayed title for every tile except Slideshow,
            // and SendBottomSheet compares against these literals.
            item { TargetItem(title = "Nearby", icon = Icons.Default.Share, tint = Color(0xFF2196F3), onClick = { onTargetSelected("Nearby") }) }
            item { TargetItem(title = "Android", icon = Icons.Default.Phone, tint = Color(0xFF3DDC84), onClick = { onTargetSelected("Android") }) }
            item { TargetItem(title = "iPhone", icon = Icons.Default.Phone, tint = Color(0xFF555555), onClick = { onTargetSelected("iPhone") }) }
            item { TargetItem(title = "Computer", icon = Icons.Default.Home, tint = Color(0xFF607D8B), onClick = { onTargetSelected("Computer") }) }
            item { TargetItem(title = "Email", icon = Icons.Default.Email, tint = Color(0xFFFF9800), onClick = { onTargetSelected("Email") }) }
            item { TargetItem(title = "Smart TV", icon = Icons.Default.PlayArrow, tint = Color(0xFF9C27B0), onClick = { onTargetSelected("Smart TV") }) }
            item { TargetItem(title = "Manual IP", icon = Icons.Default.Edit, tint = Color(0xFF795548), onClick = { onTargetSelected("Manual IP") }) }
            item { TargetItem(title = "Favorites", icon = Icons.Default.Star, tint = Color(0xFFFFC107), onClick = { onTargetSelected("Favorites") }) }
            if (showGoogleDrive) item { TargetItem(title = "Google Drive", icon = Icons.Default.AccountBox, tint = Color(0xFF0F9D58), onClick = { onTargetSelected("Google Drive") }) }
            if (showGooglePhotos) item { TargetItem(title = "Google Photos", icon = Icons.Default.Favorite, tint = Color(0xFFDB4437), onClick = { onTargetSelected("Google Photos") }) }
            // The title comes from resources, but a click always reports "Slideshow".
            item { TargetItem(title = stringResource(R.string.target_slideshow), icon = Icons.Default.Tv, tint = Color(0xFF607D8B), onClick = { onTargetSelected("Slideshow") }) }
        }
    }
}

/**
 * The whole column is the click target. When both are given, the vector icon wins over the badge.
 * badge is a drawable resource id, and with neither given the circle is left empty.
 */
@Composable
fun TargetItem(
    title: String,
    icon: androidx.compose.ui.graphics.vector.ImageVector? = null,
    tint: androidx.compose.ui.graphics.Color,
    badge: Int? = null,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier.clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 60dp circle filled with the tint colour, with the icon drawn on it in white at 30dp or
        // the badge image at 32dp.
        Box(
            modifier = Modifier.size(60.dp).clip(CircleShape).background(tint),
            contentAlignment = Alignment.Center
        ) {
            if (icon != null) Icon(icon, contentDescription = null, modifier = Modifier.size(30.dp), tint = Color.White)
            else if (badge != null) Image(painterResource(id = badge), contentDescription = null, modifier = Modifier.size(32.dp))
        }
        Spacer(modifier = Modifier.height(8.dp))
        // The fixed 32dp height with up to two lines gives one-line and two-line labels the same
        // height, so the tiles in a grid row stay aligned.
        Text(
            title,
            modifier = Modifier.height(32.dp),
            textAlign = TextAlign.Center,
            maxLines = 2,
            style = MaterialTheme.typography.bodySmall
        )
    }
}
