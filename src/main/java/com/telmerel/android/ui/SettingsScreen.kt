package com.telmerel.android.ui

import android.content.Context
import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.billing.BillingManager
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.GoogleDriveConfigManager
import com.telmerel.android.data.GooglePhotosConfigManager
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.trial.TrialManager
import com.telmerel.android.utils.DeviceIdentifier
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(
    onNavigateBack: () -> Unit = {},
    onSignIn: () -> Unit = {},
    onSignOut: () -> Unit = {},
    onOpenPaywall: () -> Unit = {},
    onOpenRename: () -> Unit = {},
    onOpenAutoTransfer: () -> Unit = {},
    onConnectWebDav: () -> Unit = {},
    onConnectGooglePhotos: () -> Unit = {},
    onConnectGoogleDrive: () -> Unit = {},
    onPurchasePremium: () -> Unit = {},
    onRestorePurchases: () -> Unit = {},
    onRenameDevice: (String) -> Unit = {}
) {
    val context: Context = LocalContext.current
    val webDavConfigManager = remember { WebDAVConfigManager(context) }
    val googleDriveConfigManager = remember { GoogleDriveConfigManager(context) }
    val googlePhotosConfigManager = remember { GooglePhotosConfigManager(context) }
    val deviceIdentifier = remember { DeviceIdentifier(context) }
    // Bumped on every resume so the remembered configs below are re-read
    var updateCounter by remember { mutableIntStateOf(0) }

    // These values are recomputed only when updateCounter changes, not on every recomposition, so
    // edits made on another screen appear after returning here.
    val hasConfig = remember(updateCounter) { googleDriveConfigManager.hasConfig() }
    val driveConfig = remember(updateCounter) { googleDriveConfigManager.getConfig() }
    val loginState = remember(updateCounter) { GoogleSignIn.getLastSignedInAccount(context) }
    val account = remember(updateCounter) { GoogleSignIn.getLastSignedInAccount(context) }
    val config = remember(updateCounter) { googlePhotosConfigManager.getConfig() }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Adding the observer to a lifecycle that is already resumed replays ON_RESUME at once, so the
    // counter is bumped and purchases are refreshed on first display as well as on each later
    // resume. Keying on lifecycleOwner removes the old observer and adds a new one if the owner
    // changes.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                updateCounter++
                BillingManager.refreshPurchases()
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val autoTransferRuleManager = remember { AutoTransferRuleManager.getInstance(context) }
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // Unlike the values above, this is read again on every recomposition rather than only on
    // resume.
    val hasWebDAV = webDavConfigManager.hasConfig()
    // collectAsState recomposes the screen whenever one of these flows emits.
    val isPremium by AppAccessManager.hasPremiumAccess.collectAsState()
    val premiumActive by BillingManager.isPremium.collectAsState()
    val trialActive by TrialManager.isTrialActive.collectAsState()
    val trialStatusText by TrialManager.trialStatus.collectAsState()
    var showPaywall by remember { mutableStateOf(false) }
    var showRenameDialog by remember { mutableStateOf(false) }
    var showAutoTransferDialog by remember { mutableStateOf(false) }
    var showDriveDialog by remember { mutableStateOf(false) }

    var showGooglePhotosDialog by remember { mutableStateOf(false) }

    // Computed once. Build.MODEL is used only when no custom name is set. Later changes come from
    // the rename dialog, not from deviceIdentifier.
    var currentDeviceName by remember { mutableStateOf(deviceIdentifier.customModelName ?: Build.MODEL) }

    // Its nestedScrollConnection is attached to the Scaffold so the pinned bar reacts to scrolling
    // in the column.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    // Zero insets mean neither the bar nor the content adds system-bar padding here. The scaffold
    // padding is applied before verticalScroll so it stays outside the scrolling area. The inner
    // 16.dp is applied after, so it scrolls with the content.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = { Text("Settings") },
                windowInsets = WindowInsets(0, 0, 0, 0),
                scrollBehavior = scrollBehavior
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            Button(onClick = onNavigateBack) { Text("Back") }
            Spacer(modifier = Modifier.height(16.dp))

            // Premium and trial status
            if (isPremium || premiumActive) {
                Text("Premium active")
            } else {
                // The trial text shows only while the trial is active, but the upgrade and restore
                // buttons appear whenever premium is off.
                if (trialActive) {
                    Text(trialStatusText)
                }
                Button(onClick = { showPaywall = true }) { Text("Upgrade to Premium") }
                Button(onClick = onRestorePurchases) { Text("Restore purchases") }
            }
            Spacer(modifier = Modifier.height(16.dp))

            Text("Device name: $currentDeviceName")
            Button(onClick = { showRenameDialog = true }) { Text("Rename device") }
            Spacer(modifier = Modifier.height(16.dp))

            Button(onClick = onSignIn) { Text("Sign in") }
            Button(onClick = { showGooglePhotosDialog = true }) { Text("Google Photos") }
            Button(onClick = { showDriveDialog = true }) { Text("Google Drive") }
            Button(onClick = { showAutoTransferDialog = true }) { Text("Auto transfer") }
        }

        // Each dialog clears its own flag before calling its callback, so it is already closed
        // when the callback runs.
        if (showPaywall) {
            AlertDialog(
                onDismissRequest = { showPaywall = false },
                title = { Text("Premium") },
                text = { Text(trialStatusText) },
                confirmButton = {
                    TextButton(onClick = {
                        showPaywall = false
                        onPurchasePremium()
                    }) { Text("Purchase") }
                },
                dismissButton = { TextButton(onClick = { showPaywall = false }) { Text("Cancel") } }
            )
        }

        if (showGooglePhotosDialog) {
            AlertDialog(
                onDismissRequest = { showGooglePhotosDialog = false },
                title = { Text("Google Photos") },
                confirmButton = {
                    TextButton(onClick = {
                        showGooglePhotosDialog = false
                        onConnectGooglePhotos()
                    }) { Text("Connect") }
                },
                dismissButton = { TextButton(onClick = { showGooglePhotosDialog = false }) { Text("Cancel") } }
            )
        }

        if (showDriveDialog) {
            AlertDialog(
                onDismissRequest = { showDriveDialog = false },
                title = { Text("Google Drive") },
                confirmButton = {
                    TextButton(onClick = {
                        showDriveDialog = false
                        onConnectGoogleDrive()
                    }) { Text("Connect") }
                },
                dismissButton = { TextButton(onClick = { showDriveDialog = false }) { Text("Cancel") } }
            )
        }

        if (showAutoTransferDialog) {
            AlertDialog(
                onDismissRequest = { showAutoTransferDialog = false },
                title = { Text("Auto transfer") },
                confirmButton = {
                    TextButton(onClick = {
                        showAutoTransferDialog = false
                        onOpenAutoTransfer()
                    }) { Text("Open") }
                },
                dismissButton = { TextButton(onClick = { showAutoTransferDialog = false }) { Text("Cancel") } }
            )
        }

        if (showRenameDialog) {
            // Remembered inside the if block, so it is dropped when the dialog closes. Each
            // opening starts from the current name, and Cancel discards the edit.
            var newName by remember { mutableStateOf(currentDeviceName) }
            // Save stores the text exactly as typed, including an empty or blank name. The label
            // is updated locally so it changes without re-reading deviceIdentifier. showSnackbar
            // suspends, so it is launched in scope rather than run inside the click handler.
            AlertDialog(
                onDismissRequest = { showRenameDialog = false },
                title = { Text("Rename device") },
                text = {
                    OutlinedTextField(
                        value = newName,
                        onValueChange = { newName = it },
                        singleLine = true
                    )
                },
                confirmButton = {
                    TextButton(onClick = {
                        currentDeviceName = newName
                        onRenameDevice(newName)
                        showRenameDialog = false
                        scope.launch { snackbarHostState.showSnackbar("Device renamed") }
                    }) { Text("Save") }
                },
                dismissButton = { TextButton(onClick = { showRenameDialog = false }) { Text("Cancel") } }
            )
        }
    }
}
