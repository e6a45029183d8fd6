/*
 * Builds the Google Photos settings page from three sources read during composition: premium
 * access from AppAccessManager, the per-service trial state from CloudTrialManager, and the last
 * Google account together with the saved config. A refresh counter, raised on resume and after
 * sign-out, re-keys the account and config reads, so coming back from the caller's sign-in flow
 * updates the page. The trial dialogs either start the trial, lead to premium or leave through
 * onBack.
 */
package com.telmerel.android.ui.googlephotos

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
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Info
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
import com.telmerel.android.data.GooglePhotosConfigManager
import com.telmerel.android.network.GooglePhotosManager
import com.telmerel.android.trial.CloudService
import com.telmerel.android.trial.CloudTrialManager

/**
 * Google Photos settings: the trial gate for users without premium, then either the connected
 * account with sign-out, or a sign-in prompt. Sign-in itself is started by the caller.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GooglePhotosSettingsScreen(
    onBack: () -> Unit,
    onSignIn: () -> Unit = {},
    onNavigateToPremium: () -> Unit = {}
) {
    val context = LocalContext.current
    // Both managers are created once per composition of this screen and reused across
    // recompositions.
    val googlePhotosConfigManager = remember { GooglePhotosConfigManager(context) }
    val googlePhotosManager = remember { GooglePhotosManager(context) }

    // Bumped on every ON_RESUME and after sign-out, so the account and config are read again
    var refreshTrigger by remember { mutableIntStateOf(0) }
    val lifecycleOwner = LocalLifecycleOwner.current

    // Premium / trial gate
    val hasPremium by AppAccessManager.hasPremiumAccess.collectAsState()
    var showTrialConfirmation by remember { mutableStateOf(false) }
    var showTrialExpired by remember { mutableStateOf(false) }
    // CloudTrialManager is initialised from a coroutine launched once when the screen enters
    // composition, not on recompositions.
    LaunchedEffect(Unit) { CloudTrialManager.init(context) }
    // Reruns whenever premium access changes. Without premium, a trial not yet started opens the
    // confirmation dialog, a started but inactive trial opens the expired dialog, and an active
    // trial opens neither.
    LaunchedEffect(hasPremium) {
        if (!hasPremium) {
            if (!CloudTrialManager.hasTrialStarted(CloudService.GOOGLE_PHOTOS)) showTrialConfirmation = true
            else if (!CloudTrialManager.isTrialActive(CloudService.GOOGLE_PHOTOS)) showTrialExpired = true
        }
    }
    // Every way out of this dialog except the upgrade button leaves the screen through onBack.
    if (showTrialExpired) {
        AlertDialog(
            onDismissRequest = { showTrialExpired = false; onBack() },
            title = { Text(stringResource(R.string.trial_expired_title)) },
            text = { Text(stringResource(R.string.trial_expired_message)) },
            confirmButton = { TextButton(onClick = { showTrialExpired = false; onNavigateToPremium() }) { Text(stringResource(R.string.trial_upgrade_button)) } },
            dismissButton = { TextButton(onClick = { showTrialExpired = false; onBack() }) { Text(stringResource(R.string.trial_cancel_button)) } }
        )
    }
    if (showTrialConfirmation) {
        // Confirming starts the trial and keeps the user here, while cancelling or dismissing
        // leaves through onBack. Clearing the flag recomposes the page, and the status row below
        // reads CloudTrialManager directly during composition, not through state.
        AlertDialog(
            onDismissRequest = { showTrialConfirmation = false; onBack() },
            title = { Text(stringResource(R.string.trial_confirm_title)) },
            text = { Text(stringResource(R.string.trial_confirm_message)) },
            confirmButton = { TextButton(onClick = { CloudTrialManager.startTrial(CloudService.GOOGLE_PHOTOS); showTrialConfirmation = false }) { Text(stringResource(R.string.trial_confirm_button)) } },
            dismissButton = { TextButton(onClick = { showTrialConfirmation = false; onBack() }) { Text(stringResource(R.string.trial_cancel_button)) } }
        )
    }

    // The observer is added and removed with the lifecycle owner. A lifecycle delivers past events
    // to a new observer, so an already resumed screen gets ON_RESUME right away and reads once
    // more.
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) refreshTrigger++
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Keyed on the counter, so both reads rerun only when it changes, not on every recomposition.
    val account = remember(refreshTrigger) { GoogleSignIn.getLastSignedInAccount(context) }
    val config = remember(refreshTrigger) { googlePhotosConfigManager.getConfig() }
    // Both are required: an account without saved config, or config without an account, shows the
    // sign-in prompt.
    val isSignedIn = account != null && config != null

    // Insets are zero on both the top bar and the content, leaving system bar padding to whatever
    // hosts this screen.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings_google_photos_title)) },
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
            // Trial status for users without premium access, once a trial has started
            if (!hasPremium && CloudTrialManager.hasTrialStarted(CloudService.GOOGLE_PHOTOS)) {
                // The trial state is queried afresh on each composition of this row, and the
                // remaining days fill the trial_days_remaining format.
                val isActive = CloudTrialManager.isTrialActive(CloudService.GOOGLE_PHOTOS)
                val daysRemaining = CloudTrialManager.trialDaysRemaining(CloudService.GOOGLE_PHOTOS)
                // An active trial gets an orange info icon and the default text colour; an expired
                // one uses the error colour for both.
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
                // The divider separates the trial status from the account or sign-in section
                // below.
                HorizontalDivider()
            }
            if (isSignedIn) {
                Text(stringResource(R.string.google_photos_account), modifier = Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
                // If the account has no email, the generic connected label is shown instead.
                ListItem(
                    headlineContent = { Text(account?.email ?: stringResource(R.string.settings_connected)) },
                    supportingContent = { Text(stringResource(R.string.connected_desc_photos)) },
                    leadingContent = { Icon(Icons.Default.AccountCircle, contentDescription = null, tint = MaterialTheme.colorScheme.primary) }
                )
                HorizontalDivider()
                Spacer(modifier = Modifier.height(32.dp))

                // Remembered inside the signed-in branch, so the flag is dropped and starts false
                // again once the page switches to the sign-in prompt.
                var showSignOutWarning by remember { mutableStateOf(false) }
                val autoTransferManager = remember { AutoTransferRuleManager.getInstance(context) }
                // The config is cleared and the counter raised in the callback given to signOut,
                // so the account and config are read again only after that callback runs.
                val signOut = { googlePhotosManager.signOut { googlePhotosConfigManager.clearConfig(); refreshTrigger++ } }
                // Confirming calls updateEnabled(false) on the rule manager before signing out;
                // cancelling keeps the account and the rules as they are.
                if (showSignOutWarning) {
                    AlertDialog(
                        onDismissRequest = { showSignOutWarning = false },
                        title = { Text(stringResource(R.string.sign_out_warning_title)) },
                        text = { Text(stringResource(R.string.sign_out_warning_msg_photos)) },
                        confirmButton = { TextButton(onClick = {
                            showSignOutWarning = false
                            autoTransferManager.updateEnabled(false)
                            signOut()
                        }) { Text(stringResource(R.string.sign_out)) } },
                        dismissButton = { TextButton(onClick = { showSignOutWarning = false }) { Text(stringResource(R.string.cancel)) } }
                    )
                }
                // Warn first when an auto-transfer rule still uploads to Google Photos
                Button(
                    onClick = {
                        if (autoTransferManager.isDestinationUsed(AutoTransferDestinationType.GOOGLE_PHOTOS)) showSignOutWarning = true
                        else signOut()
                    },
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                ) {
                    Text(stringResource(R.string.sign_out))
                }
            } else {
                Box(modifier = Modifier.fillMaxSize().padding(32.dp), contentAlignment = Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            stringResource(R.string.google_photos_not_configured),
                            modifier = Modifier.padding(bottom = 16.dp),
                            style = MaterialTheme.typography.headlineSmall
                        )
                        Text(
                            stringResource(R.string.google_photos_not_configured_desc),
                            modifier = Modifier.padding(bottom = 32.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )
                        // Sign-in runs in the caller, and this screen picks up the new account
                        // only when refreshTrigger changes, for example on ON_RESUME.
                        Button(onClick = onSignIn) {
                            Text(stringResource(R.string.sign_in_with_google))
                        }
                    }
                }
            }
        }
    }
}
