/*
 * Shows the auto-transfer destination choices as a scrollable column of DestinationCard rows in
 * three groups: a local computer, remote servers (WebDAV, SFTP, SMB) and cloud storage (Google
 * Drive). Apart from scroll state the composable holds no state: the current choice comes in as
 * selectedDestination, and each choice goes back out through a callback. The computer card calls
 * onShowDeviceDialog rather than building a config. Each other card builds a new
 * AutoTransferDestinationConfig with a fixed type and display name, and it does so only when its
 * availability flag is true.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Computer
import androidx.compose.material.icons.filled.FolderShared
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferDestinationConfig
import com.telmerel.android.data.AutoTransferDestinationType

/**
 * Each availability Boolean drives two things for its card: the enabled state and the subtitle
 * text (configured or connected, against not configured or not connected).
 */
@Composable
fun Step1Destination(
    selectedDestination: AutoTransferDestinationConfig,
    onDestinationSelected: (AutoTransferDestinationConfig) -> Unit,
    onShowDeviceDialog: () -> Unit,
    isWebDavConfigured: Boolean,
    isSftpConfigured: Boolean,
    isSmbConfigured: Boolean,
    isGoogleDriveConnected: Boolean,
    unusedFlag: Boolean
) {
    // The padding modifier comes after verticalScroll, so the 16dp inset sits inside the scrolling
    // content and scrolls with the cards.
    Column(
        modifier = Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = stringResource(R.string.dest_title),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(24.dp))

        // ── LOCAL TRANSFER ──
        Text(
            text = stringResource(R.string.dest_header_computer),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The subtitle shows nsdServiceName whatever the type is. Selection, however, needs both
        // type COMPUTER and a non-null service name. For example, type WEBDAV with nsdServiceName
        // "Office" shows "Office" but is not highlighted. The card is always enabled, and clicking
        // it opens the device dialog, which is expected to pick the computer.
        DestinationCard(
            icon = Icons.Default.Computer,
            title = stringResource(R.string.dest_computer_title),
            subtitle = selectedDestination.nsdServiceName ?: stringResource(R.string.dest_select_device),
            selected = (selectedDestination.type == AutoTransferDestinationType.COMPUTER && selectedDestination.nsdServiceName != null),
            enabled = true,
            onClick = onShowDeviceDialog
        )

        // The remote server cards that follow have no section header of their own, unlike the
        // computer and cloud groups.
        Spacer(modifier = Modifier.height(24.dp))

        // ── REMOTE SERVERS ──
        DestinationCard(
            icon = Icons.Default.FolderShared,
            title = stringResource(R.string.dest_webdav_title),
            subtitle = if (isWebDavConfigured) stringResource(R.string.dest_configured) else stringResource(R.string.dest_not_configured),
            selected = (selectedDestination.type == AutoTransferDestinationType.WEBDAV),
            enabled = isWebDavConfigured,
            onClick = {
                if (isWebDavConfigured) onDestinationSelected(AutoTransferDestinationConfig(type = AutoTransferDestinationType.WEBDAV, serverDisplayName = "WebDAV Server"))
            }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Selection checks only the type. If SFTP is selected and isSftpConfigured later turns
        // false, the card renders both selected and disabled. The check inside onClick repeats the
        // enabled flag, so an unconfigured server never reaches onDestinationSelected.
        DestinationCard(
            icon = Icons.Default.Cloud,
            title = stringResource(R.string.dest_sftp_title),
            subtitle = if (isSftpConfigured) stringResource(R.string.dest_configured) else stringResource(R.string.dest_not_configured),
            selected = (selectedDestination.type == AutoTransferDestinationType.SFTP),
            enabled = isSftpConfigured,
            onClick = {
                if (isSftpConfigured) onDestinationSelected(AutoTransferDestinationConfig(type = AutoTransferDestinationType.SFTP, serverDisplayName = "SFTP Server"))
            }
        )
        Spacer(modifier = Modifier.height(8.dp))
        // As with the other server cards, clicking builds a config that carries only the type and
        // a fixed English display name. Nothing else from the server settings is copied in.
        DestinationCard(
            icon = Icons.Default.Storage,
            title = stringResource(R.string.dest_smb_title),
            subtitle = if (isSmbConfigured) stringResource(R.string.dest_configured) else stringResource(R.string.dest_not_configured),
            selected = (selectedDestination.type == AutoTransferDestinationType.SMB),
            enabled = isSmbConfigured,
            onClick = {
                if (isSmbConfigured) onDestinationSelected(AutoTransferDestinationConfig(type = AutoTransferDestinationType.SMB, serverDisplayName = "SMB Server"))
            }
        )

        Spacer(modifier = Modifier.height(24.dp))

        // ── CLOUD STORAGE ──
        Text(
            text = stringResource(R.string.dest_header_cloud),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium
        )
        Spacer(modifier = Modifier.height(8.dp))
        // This card takes a drawable resource through iconRes instead of a Material vector icon.
        // Its subtitles use the connected and not-connected strings, because availability here
        // means an account connection rather than a server configuration.
        DestinationCard(
            iconRes = R.drawable.ic_google_drive,
            title = stringResource(R.string.settings_google_drive),
            subtitle = if (isGoogleDriveConnected) stringResource(R.string.dest_connected) else stringResource(R.string.dest_not_connected),
            selected = (selectedDestination.type == AutoTransferDestinationType.GOOGLE_DRIVE),
            enabled = isGoogleDriveConnected,
            onClick = {
                if (isGoogleDriveConnected) onDestinationSelected(AutoTransferDestinationConfig(type = AutoTransferDestinationType.GOOGLE_DRIVE, serverDisplayName = "Google Drive"))
            }
        )
        // This spacer adds 8dp after the last card, inside the column's padding.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
