/*
 * Builds the settings section's three rows with dividers between them: destinations, auto transfer
 * and network sharing. The auto-transfer row reads the rule manager's rule flow as Compose state,
 * so its subtitle and active marker recompose whenever the rule changes. Clicks go through private
 * handlers that log a menu-click analytics event before acting. For auto transfer, the handler
 * checks access first, then trial availability. It either navigates or raises the caller-owned
 * trial-dialog or paywall flag.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.ui.components.SettingsItem
import com.telmerel.android.utils.AnalyticsHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun SettingsSectionContent(
    onNavigateToDestinations: () -> Unit,
    autoTransferRuleManager: AutoTransferRuleManager,
    context: Context,
    hasAccess: State<Boolean>,
    onNavigateToAutoTransfer: () -> Unit,
    trialStatus: State<String>,
    onNavigateToNetworkSharing: () -> Unit,
    showTrialDialog: MutableState<Boolean>,
    showPaywall: MutableState<Boolean>
) {
    // Destinations
    SettingsItem(
        title = stringResource(R.string.settings_destinations),
        icon = Icons.Filled.Cloud,
        containerColor = MaterialTheme.colorScheme.tertiary,
        onClick = onNavigateToDestinations
    )
    // The inset divider matches the padding of the other divider so the rows line up.
    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)

    // Auto transfer
    val rule = autoTransferRuleManager.rule.collectAsState().value
    // There are three cases. No rule asks the user to configure backups. A rule with a last-run
    // timestamp shows that time. A rule without one reports that it never ran.
    val subtitle = if (rule == null) {
        stringResource(R.string.settings_configure_backups)
    } else if (rule.lastRunDate != null) {
        // The formatter is rebuilt on each recomposition and uses the device locale. A timestamp
        // of 1700000000000 ms renders as the local wall-clock time, for example 2023-11-14 22:13
        // in UTC.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        stringResource(R.string.settings_last_run, dateFormat.format(Date(rule.lastRunDate)))
    } else {
        stringResource(R.string.rule_never_run)
    }

    // The active marker is false when no rule exists, and otherwise follows the rule's enabled
    // flag.
    SettingsItem(
        title = stringResource(R.string.settings_auto_transfer),
        subtitle = subtitle,
        icon = Icons.Filled.History,
        containerColor = MaterialTheme.colorScheme.primary,
        isActive = rule?.isEnabled ?: false,
        onClick = { onAutoTransferClick(context, onNavigateToAutoTransfer, hasAccess, trialStatus, showTrialDialog, showPaywall) }
    )
    HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)

    // Network Sharing
    SettingsItem(
        title = stringResource(R.string.settings_network_sharing),
        subtitle = stringResource(R.string.settings_network_sharing_desc),
        icon = Icons.Outlined.Share,
        containerColor = MaterialTheme.colorScheme.secondary,
        onClick = { onNetworkSharingClick(context, onNavigateToNetworkSharing) }
    )
}

/**
 * The checks run in order, so access wins over a trial. A user with access is navigated even if
 * the trial is still "available". The analytics event is logged in every branch.
 */
private fun onAutoTransferClick(
    context: Context,
    onNavigateToAutoTransfer: () -> Unit,
    hasAccess: State<Boolean>,
    trialStatus: State<String>,
    showTrialDialog: MutableState<Boolean>,
    showPaywall: MutableState<Boolean>
) {
    AnalyticsHelper.getInstance(context).logMenuClick("auto_transfer", "settings")
    if (hasAccess.value) {
        onNavigateToAutoTransfer()
    } else if (trialStatus.value == "available") {
        showTrialDialog.value = true
    } else {
        showPaywall.value = true
    }
}

/**
 * Logs the click before navigating, so the event is recorded even if navigation changes the
 * screen.
 */
private fun onNetworkSharingClick(context: Context, onNavigateToNetworkSharing: () -> Unit) {
    AnalyticsHelper.getInstance(context).logMenuClick("network_sharing", "settings")
    onNavigateToNetworkSharing()
}
