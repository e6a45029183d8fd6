/*
 * Shows the Google Drive settings screen: a premium or trial gate, then either the connected
 * account with its backup folder and a sign-out button, or a sign-in prompt. The counter
 * refreshTrigger is the shared state. It goes up on every ON_RESUME and after each sign-out, and
 * its new value makes the remembered account and config be read again. The screen counts as
 * connected only when both a last signed-in Google account and a stored Drive config exist. Trial
 * state is read straight from CloudTrialManager, both in an effect and during composition.
 */
package com.telmerel.android.ui.googledrive

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.telmerel.android.R
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.data.AutoTransferDestinationType
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.data.GoogleDriveConfigManager
import com.telmerel.android.network.GoogleDriveManager
import com.telmerel.android.trial.CloudService
import com.telmerel.android.trial.CloudTrialManager

/**
 * Navigation is left to the caller through the callbacks. onSignIn and onNavigateToPremium default
 * to no-ops, so the sign-in button and the upgrade button do nothing unless the host supplies
 * them.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GoogleDriveSettingsScreen(
    onBack: () -> Unit,
    onNavigateToDirectoryPicker: () -> Unit,
    onSignIn: () -> Unit = {},
    onNavigateToPremium: () -> Unit = {}
) {
    val context = LocalContext.current
    // Both managers are wrapped in remember so they are built once for this screen instance rather
    // than again on every recomposition.
    val googleDriveConfigManager = remember { GoogleDriveConfigManager(context) }
    val googleDriveManager = remember { GoogleDriveManager(context) }
    val coroutineScope = rememberCoroutineScope()
    
    // This counter is used only as a key. Raising it, say from 0 to 1, invalidates the
    // remember(refreshTrigger) blocks below, so account and config are fetched again.
    var refreshTrigger by remember { mutableIntStateOf(0) }
    val lifecycleOwner = LocalLifecycleOwner.current
    
    // Premium / trial gate
    val hasPremium by AppAccessManager.hasPremiumAccess.collectAsState()
    var showTrialConfirmation by remember { mutableStateOf(false) }
    var showTrialExpired by remember { mutableStateOf(false) }
    // Keyed on Unit, so the trial manager is initialised once, when the screen first enters
    // composition.
    LaunchedEffect(Unit) { CloudTrialManager.init(context) }
    // Re-runs whenever hasPremium changes. With premium it does nothing and leaves the dialog
    // flags as they are. Without it there are three cases: no trial started opens the
    // confirmation, a started but inactive trial opens the expired dialog, and an active trial
    // opens neither.
    LaunchedEffect(hasPremium) {
        if (!hasPremium) {
            val r = CloudTrialManager
            if (!r.hasTrialStarted(CloudService.GOOGLE_DRIVE)) showTrialConfirmation = true
            else if (!r.isTrialActive(CloudService.GOOGLE_DRIVE)) showTrialExpired = true
        }
    }
    // Every way out of this dialog clears the flag first. Only the upgrade button leads anywhere
    // but back out of the screen.
    if (showTrialExpired) {
        AlertDialog(
            onDismissRequest = { showTrialExpired = false; onBack() },
            title = { Text(stringResource(R.string.trial_expired_title)) },
            text = { Text(stringResource(R.string.trial_expired_message)) },
            confirmButton = { TextButton(onClick = { showTrialExpired = false; onNavigateToPremium() }) { Text(stringResource(R.string.upgrade)) } },
            dismissButton = { TextButton(onClick = { showTrialExpired = false; onBack() }) { Text(stringResource(R.string.back)) } }
        )
    }
    // Starting the trial is the only choice that keeps the user on this screen. Clearing the flag
    // causes a recomposition, so the trial status row below reads the manager again and appears.
    if (showTrialConfirmation) {
        AlertDialog(
            onDismissRequest = { showTrialConfirmation = false; onBack() },
            title = { Text(stringResource(R.string.start_trial)) },
            text = { Text(stringResource(R.string.trial_confirmation_message)) },
            confirmButton = { TextButton(onClick = { CloudTrialManager.startTrial(CloudService.GOOGLE_DRIVE); showTrialConfirmation = false }) { Text(stringResource(R.string.start)) } },
            dismissButton = { TextButton(onClick = { showTrialConfirmation = false; onBack() }) { Text(stringResource(R.string.back)) } }
        )
    }
    
    // Handle lifecycle events to refresh when returning from other screens
    DisposableEffect(lifecycleOwner) {
        // Coming back from the directory picker, the sign-in flow or any other screen fires
        // ON_RESUME. Bumping the counter then picks up a newly chosen folder or signed-in account.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                refreshTrigger++
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed when the effect leaves composition or when lifecycleOwner
        // changes, so it never outlives this screen.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    
    // Re-evaluated only when refreshTrigger changes, not on every recomposition. A null result
    // means no Google account has signed in.
    val account = remember(refreshTrigger) {
        GoogleSignIn.getLastSignedInAccount(context)
    }

    val config = remember(refreshTrigger) {
        googleDriveConfigManager.getConfig()
    }

    // Both parts are required. For example, a Google account that is still signed in but has a
    // cleared config still shows the sign-in prompt.
    val isSignedIn = account != null && config != null
    val userEmail = account?.email

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.google_drive)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.back))
                    }
                },
                windowInsets = WindowInsets(0, 0, 0, 0)
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState())) {
            // Trial status for users without premium access
            if (!hasPremium) {
                // These values are read straight from the manager on each recomposition, not
                // observed as state. The row updates only when something else makes the screen
                // recompose.
                val trialManager = CloudTrialManager
                if (trialManager.hasTrialStarted(CloudService.GOOGLE_DRIVE)) {
                    val isActive = trialManager.isTrialActive(CloudService.GOOGLE_DRIVE)
                    val daysRemaining = trialManager.trialDaysRemaining(CloudService.GOOGLE_DRIVE)
                    // While the trial is active, the row shows the days remaining with an orange
                    // icon. Once it has expired, it shows the expired title and icon in the
                    // theme's error colour.
                    ListItem(
                        headlineContent = {
                            Text(
                                if (isActive) stringResource(R.string.trial_days_remaining, daysRemaining)
                                else stringResource(R.string.trial_expired_title),
                                color = if (isActive) Color.Unspecified else MaterialTheme.colorScheme.error
                            )
                        },
                        leadingContent = {
                            Icon(
                                Icons.Default.Info,
                                contentDescription = null,
                                tint = if (isActive) Color(0xFFFFA500) else MaterialTheme.colorScheme.error
                            )
                        }
                    )
                    HorizontalDivider()
                }
            }
            if (isSignedIn) {
                // User info
                Text(stringResource(R.string.account), modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
                // The account email can be null, so a generic signed-in label stands in for it.
                ListItem(
                    headlineContent = { Text(userEmail ?: stringResource(R.string.signed_in)) },
                    supportingContent = { Text(stringResource(R.string.google_drive)) },
                    leadingContent = { Icon(Icons.Default.AccountCircle, contentDescription = null) }
                )
                HorizontalDivider()
                
                // Backup destination
                Text(stringResource(R.string.backup_destination), modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
                // A null savedDirectoryName shows the not-selected text. A tap opens the picker,
                // and the ON_RESUME refresh on return reloads config so the new name shows.
                ListItem(
                    headlineContent = { Text(config?.savedDirectoryName ?: stringResource(R.string.not_selected)) },
                    modifier = Modifier.clickable { onNavigateToDirectoryPicker() },
                    supportingContent = { Text(stringResource(R.string.tap_to_change_folder)) },
                    leadingContent = { Icon(Icons.Default.Settings, contentDescription = null) },
                    trailingContent = { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null) }
                )
                HorizontalDivider()
                
                Spacer(modifier = Modifier.height(32.dp))
                
                // This remember sits inside the signed-in branch. Leaving that branch, such as
                // after sign-out, forgets the flag, and it starts again as false next time.
                var showSignOutWarning by remember { mutableStateOf(false) }
                // The auto-transfer rule manager is fetched through getInstance and remembered for
                // this branch. It is used both to check rules and to change them when signing out.
                val autoTransferManager = remember { AutoTransferRuleManager.getInstance(context) }
                
                // Disconnect button
                if (showSignOutWarning) {
                    // Confirming calls updateEnabled(false) on the auto-transfer manager before
                    // signing out. The signOut callback then clears the stored config and bumps
                    // refreshTrigger. Because config is now null, isSignedIn turns false and the
                    // screen switches to the sign-in prompt.
                    AlertDialog(
                        onDismissRequest = { showSignOutWarning = false },
                        title = { Text(stringResource(R.string.sign_out)) },
                        text = { Text(stringResource(R.string.sign_out_warning_message)) },
                        confirmButton = { TextButton(onClick = { 
                            showSignOutWarning = false
                            autoTransferManager.updateEnabled(false)
                            googleDriveManager.signOut { googleDriveConfigManager.clearConfig(); refreshTrigger++ }
                        }) { Text(stringResource(R.string.sign_out)) } },
                        dismissButton = { TextButton(onClick = { showSignOutWarning = false }) { Text(stringResource(R.string.cancel)) } }
                    )
                }
                // When no auto-transfer rule uses Google Drive as its destination, sign-out runs
                // at once with the same callback and no warning dialog.
                Button(
                    onClick = {
                        // Warn first when an auto-transfer rule still uploads to Google Drive
                        if (autoTransferManager.isDestinationUsed(AutoTransferDestinationType.GOOGLE_DRIVE)) { showSignOutWarning = true }
                        else { googleDriveManager.signOut { googleDriveConfigManager.clearConfig(); refreshTrigger++ } }
                    },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                ) {
                    Text(stringResource(R.string.sign_out))
                }
            } else {
                // Not signed in - show instructions
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(32.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            stringResource(R.string.google_drive_not_configured),
                            modifier = Modifier.padding(bottom = 16.dp),
                            style = MaterialTheme.typography.headlineSmall
                        )
                        Text(
                            stringResource(R.string.google_drive_not_configured_desc),
                            modifier = Modifier.padding(bottom = 32.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // The sign-in flow is left entirely to the caller. When it returns, the
                        // ON_RESUME refresh reads the account and config again, and the account
                        // details show only if both are now present.
                        Button(
                            onClick = onSignIn
                        ) {
                            Text(stringResource(R.string.sign_in))
                        }
                    }
                }
            }
        }
    }
}
