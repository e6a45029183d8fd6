/*
 * Shows a list of five sync destinations, and each row has a status line. For WebDAV, SFTP and SMB
 * the status comes from that destination's config manager. For Google Drive and Google Photos it
 * comes from the manager together with the last Google sign-in. Each tap on a row calls one of the
 * caller's callbacks. The status values are cached and keyed on a counter that a lifecycle
 * observer bumps on every ON_RESUME, so coming back from a destination's settings screen reads the
 * stored state again. Composition here only reads from the managers and GoogleSignIn and never
 * writes.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.telmerel.android.R
import com.telmerel.android.data.GoogleDriveConfigManager
import com.telmerel.android.data.GooglePhotosConfigManager
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.data.SMBConfigManager
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.ui.components.SettingsItem
import com.telmerel.android.ui.components.SettingsSection

/**
 * This screen holds no navigation of its own: every row tap and the top bar's back icon just call
 * the lambda passed in, so the caller decides where each one leads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DestinationsScreen(
    onBack: () -> Unit,
    onNavigateToWebDAVSettings: () -> Unit,
    onNavigateToSFTPSettings: () -> Unit,
    onNavigateToSMBSettings: () -> Unit,
    onNavigateToGoogleDriveSettings: () -> Unit,
    onNavigateToGooglePhotosSettings: () -> Unit
) {
    val context = LocalContext.current
    // With no keys, remember keeps each manager for as long as this screen stays in composition,
    // so recompositions reuse them instead of building new ones from the context captured on the
    // first pass.
    val webDavManager = remember { WebDAVConfigManager(context) }
    val sftpManager = remember { SFTPConfigManager(context) }
    val smbManager = remember { SMBConfigManager(context) }
    val googleDriveManager = remember { GoogleDriveConfigManager(context) }
    val googlePhotosManager = remember { GooglePhotosConfigManager(context) }

    // Bumped on every resume so the configuration state below is read again
    var resumeTick by remember { mutableIntStateOf(0) }
    // The block runs on first composition and again only when resumeTick changes, and other
    // recompositions reuse the cached result. A change saved elsewhere therefore shows up here
    // only after the next resume.
    val hasWebDavConfig = remember(resumeTick) { webDavManager.hasConfig() }
    val hasSftpConfig = remember(resumeTick) { sftpManager.hasConfig() }
    val hasSmbConfig = remember(resumeTick) { smbManager.hasConfig() }
    val googleDriveConfig = remember(resumeTick) { googleDriveManager.getConfig() }
    // The Drive and Photos rows both take the last signed-in Google account, and both are read
    // again on the same resume tick.
    val googleDriveAccount = remember(resumeTick) { GoogleSignIn.getLastSignedInAccount(context) }
    val googlePhotosAccount = remember(resumeTick) { GoogleSignIn.getLastSignedInAccount(context) }
    val googlePhotosConfig = remember(resumeTick) { googlePhotosManager.getConfig() }

    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on lifecycleOwner, so a new owner gets a fresh observer after the old one is removed.
    // onDispose detaches the observer when the screen leaves composition, so it does not outlive
    // the screen.
    DisposableEffect(lifecycleOwner) {
        // A newly added observer is brought up to the lifecycle's current state. If the owner is
        // already resumed when this attaches, ON_RESUME fires at once, resumeTick goes from 0 to
        // 1, and the statuses are read a second time right after the first composition.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) resumeTick += 1
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

    // Both the top bar and the content use zero window insets, so this Scaffold adds no system-bar
    // padding itself. The padding handed to the content lambda only clears the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = DestinationsScreenComposables.lambda_1,
                navigationIcon = { IconButton(onClick = onBack, content = DestinationsScreenComposables.lambda_2) },
                windowInsets = WindowInsets(0),
                scrollBehavior = scrollBehavior
            )
        },
        contentWindowInsets = WindowInsets(0)
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
        ) {
            Spacer(modifier = Modifier.height(8.dp))

            SettingsSection(title = stringResource(R.string.settings_cloud_sync)) {
                // A single boolean from hasConfig picks the subtitle: true shows the connected
                // string and false shows the not-configured one. The SFTP and SMB rows below
                // follow the same rule.
                SettingsItem(
                    title = stringResource(R.string.settings_webdav),
                    subtitle = stringResource(
                        if (hasWebDavConfig) R.string.settings_connected
                        else R.string.settings_not_configured
                    ),
                    icon = Icons.Default.Cloud,
                    iconBackgroundColor = Color(0xFFFF9800),
                    onClick = onNavigateToWebDAVSettings
                )
                // Each divider is inset 16dp on both sides and drawn at half a dp in the theme's
                // outlineVariant color; the same divider sits between every pair of rows.
                HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)

                SettingsItem(
                    title = stringResource(R.string.settings_sftp),
                    subtitle = stringResource(
                        if (hasSftpConfig) R.string.settings_connected
                        else R.string.settings_not_configured
                    ),
                    icon = Icons.Default.Storage,
                    iconBackgroundColor = Color(0xFF673AB7),
                    onClick = onNavigateToSFTPSettings
                )
                HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)

                SettingsItem(
                    title = "SMB",
                    subtitle = stringResource(
                        if (hasSmbConfig) R.string.settings_connected
                        else R.string.settings_not_configured
                    ),
                    icon = Icons.Default.Folder,
                    iconBackgroundColor = Color(0xFF009688),
                    onClick = onNavigateToSMBSettings
                )
                HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)

                // The branches are checked from top to bottom, so a missing account wins whatever
                // the config says. With an account and a config whose savedDirectoryId is null,
                // the row reads signed-in-no-folder. With an account but a null config, it falls
                // to the else branch and reads not signed in.
                val googleDriveSubtitle = when {
                    googleDriveAccount == null -> stringResource(R.string.settings_not_signed_in)
                    googleDriveConfig?.savedDirectoryId != null -> stringResource(R.string.settings_connected)
                    googleDriveConfig != null -> stringResource(R.string.settings_signed_in_no_folder)
                    else -> stringResource(R.string.settings_not_signed_in)
                }
                SettingsItem(
                    title = stringResource(R.string.settings_google_drive),
                    subtitle = googleDriveSubtitle,
                    customIconRes = R.drawable.ic_google_drive,
                    iconBackgroundColor = Color(0xFF34A853),
                    onClick = onNavigateToGoogleDriveSettings
                )
                HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)

                // Photos has only two states: connected needs both a signed-in account and a
                // non-null config. For example, a signed-in user whose getConfig returns null
                // still sees the not-signed-in text.
                val googlePhotosSubtitle = if (googlePhotosAccount != null && googlePhotosConfig != null) {
                    stringResource(R.string.settings_connected)
                } else {
                    stringResource(R.string.settings_not_signed_in)
                }
                SettingsItem(
                    title = stringResource(R.string.settings_google_photos),
                    subtitle = googlePhotosSubtitle,
                    customIconRes = R.drawable.ic_google_photos,
                    iconBackgroundColor = Color(0xFF4285F4),
                    onClick = onNavigateToGooglePhotosSettings
                )
            }
        }
    }
}
