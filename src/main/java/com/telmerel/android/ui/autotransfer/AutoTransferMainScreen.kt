/*
 * Shows the auto-transfer rule screen, driven by one rule read from AutoTransferRuleManager and by
 * live flows from the executor and trigger service. AutoTransferMainScreen keeps the dialog flags,
 * the rule and the error detail in remembered state. It hands them, with the callbacks, to
 * AutoTransferMainScreenLambda6, which fills the Scaffold body. The dialogs placed after the
 * Scaffold open when those flags change. When the executor or trigger service is null, local flows
 * with fixed defaults are collected instead, so the screen still composes; RuleContent draws the
 * rule card from plain values and EmptyState stands in while there is no rule.
 */
package com.telmerel.android.ui.autotransfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferFolderStructure
import com.telmerel.android.data.AutoTransferRule
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.transfer.AutoTransferErrorDetail
import com.telmerel.android.transfer.AutoTransferExecutor
import com.telmerel.android.transfer.AutoTransferTriggerService
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.TransferState
import com.telmerel.android.billing.AppAccessManager
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The auto-transfer main screen: the one rule (or an empty state) with its switch and actions,
 * the History action in the top bar, and the paywall, delete, conditions and error dialogs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AutoTransferMainScreen(
    onNavigateBack: () -> Unit,
    onNavigateToWizard: (AutoTransferRule?) -> Unit,
    onNavigateToHistory: () -> Unit,
    triggerService: AutoTransferTriggerService? = null,
    executor: AutoTransferExecutor? = null,
    nsdHelper: NsdHelper? = null,
    onCheckBatteryOptimization: () -> Unit = {}
) {
    val context = LocalContext.current
    val ruleManager = remember { AutoTransferRuleManager.getInstance(context) }
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // collectAsState() without an initial value works on a StateFlow, so the premium flag starts
    // from that flow's current value.
    val isPremium = AppAccessManager.hasPremiumAccess.collectAsState()
    // The rule is read once on first composition. Later changes reach the screen only through
    // writes to this state, which is handed to AutoTransferMainScreenLambda6 and
    // DeleteRuleConfirmButton.
    val rule = remember { mutableStateOf(ruleManager.getRule()) }
    val showPaywall = remember { mutableStateOf(false) }
    val showDeleteDialog = remember { mutableStateOf(false) }
    val showConditionsDialog = remember { mutableStateOf(false) }
    // A non-null value opens the error dialog at the end of this function; setting it back to null
    // closes that dialog.
    val errorDetails = remember { mutableStateOf<AutoTransferErrorDetail?>(null) }
    val isRunning = remember { mutableStateOf(false) }
    // With no executor, a remembered flow fixed at Idle is collected instead, so isRunning stays
    // false and no progress is shown.
    val transferState = (executor?.transferState ?: remember { MutableStateFlow(TransferState.Idle) }).collectAsState()
    val isWifiConnected = (triggerService?.isWifiConnected ?: remember { MutableStateFlow(false) }).collectAsState()
    val ssid = (triggerService?.currentSSID ?: remember { MutableStateFlow<String?>(null) }).collectAsState()
    // RuleContent takes a non-null String, so an unknown SSID (null) becomes an empty string here.
    val currentSSID = remember { derivedStateOf { ssid.value ?: "" } }
    val isCharging = (triggerService?.isCharging ?: remember { MutableStateFlow(false) }).collectAsState()
    // Without a trigger service the battery level reads 0, and Wi-Fi and charging read false.
    val batteryLevel = (triggerService?.batteryLevel ?: remember { MutableStateFlow(0) }).collectAsState()
    // Keyed on the state value, so it reruns on each change: Idle gives false, and any other
    // state, Transferring or not, gives true.
    LaunchedEffect(transferState.value) { isRunning.value = transferState.value !is TransferState.Idle }

    // The paywall replaces the whole screen. The return keeps the Scaffold and every dialog out of
    // composition until showPaywall turns false.
    if (showPaywall.value) {
        AutoTransferMainScreenLambda81(showPaywall)()
        return
    }

    // The body comes from AutoTransferMainScreenLambda6, which is given the Scaffold padding so
    // its content sits below the top bar, along with every state holder and callback of this
    // screen.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings_auto_transfer)) },
                navigationIcon = { AutoTransferBackButton(onNavigateBack) },
                actions = { AutoTransferHistoryButton(onNavigateToHistory) }
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) }
    ) { padding ->
        AutoTransferMainScreenLambda6(
            isPremium, context, ruleManager, executor, nsdHelper, scope, triggerService,
            onNavigateToWizard, showPaywall, rule, isWifiConnected, currentSSID, isCharging,
            batteryLevel, isRunning, transferState, snackbarHostState, errorDetails,
            showConditionsDialog, showDeleteDialog, onCheckBatteryOptimization
        )(padding)
    }

    // Dialogs come after the Scaffold and float above it. Tapping outside or pressing back only
    // closes this one and deletes nothing.
    if (showDeleteDialog.value) {
        AlertDialog(
            onDismissRequest = { showDeleteDialog.value = false },
            title = { Text(stringResource(R.string.delete_rule_title)) },
            text = { Text(stringResource(R.string.delete_rule_msg)) },
            confirmButton = { DeleteRuleConfirmButton(ruleManager, rule, showDeleteDialog) },
            dismissButton = { DeleteRuleDismissButton(showDeleteDialog) }
        )
    }

    // Copied into a local val because rule.value is read through State and cannot be smart-cast;
    // the copy lets current be used as non-null below.
    val current = rule.value
    if (showConditionsDialog.value && current != null) {
        val t = current.trigger
        // Remembered with no keys, so the check runs once when the dialog opens and is not
        // repeated on recomposition. Closing the dialog drops the value, so reopening checks
        // again. allowFreeCheck is passed as true. With no trigger service the result is null.
        val result = remember {
            triggerService?.areConditionsMet(
                t.wifiOnly, t.allowedWifiSSIDs, t.chargingOnly, t.minimumBatteryPercentage,
                t.locationTriggerEnabled, t.targetLatitude, t.targetLongitude, t.targetRadius,
                allowFreeCheck = true
            )
        }
        AlertDialog(
            onDismissRequest = { showConditionsDialog.value = false },
            title = { Text(stringResource(R.string.check_conditions)) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One row per condition: a primary check mark when met, an error icon
                    // otherwise, then the name and detail.
                    result?.conditions?.forEach { c ->
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Icon(
                                if (c.isMet) Icons.Filled.CheckCircle else Icons.Filled.ErrorOutline, null,
                                tint = if (c.isMet) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.error
                            )
                            Spacer(Modifier.width(8.dp))
                            Text("${c.name}: ${c.detail}")
                        }
                    }
                    // A null result compares unequal to true, so a missing trigger service shows
                    // the not-met message with no condition rows.
                    Text(
                        stringResource(
                            if (result?.allMet == true) R.string.autotransfer_diagnostic_all_met
                            else R.string.autotransfer_diagnostic_not_met
                        )
                    )
                    // The reason line appears only when the result carries one.
                    result?.reason?.let { Text(it) }
                }
            },
            confirmButton = { ConditionsDialogConfirmButton(showConditionsDialog) }
        )
    }

    // Shown whenever errorDetails is set. Dismissing clears it here, and ClearErrorDetailsButton
    // receives the same state.
    errorDetails.value?.let { detail ->
        AlertDialog(
            onDismissRequest = { errorDetails.value = null },
            icon = { Icon(Icons.Filled.ErrorOutline, null, tint = MaterialTheme.colorScheme.error) },
            title = { Text(stringResource(R.string.transfer_failed)) },
            text = { Text(detail.message) },
            confirmButton = { ClearErrorDetailsButton(errorDetails) }
        )
    }
}

/** The rule card: name and switch, its settings, progress while running, and its actions. */
@Composable
internal fun RuleContent(
    rule: AutoTransferRule,
    isWifiConnected: Boolean,
    currentSSID: String,
    isCharging: Boolean,
    batteryLevel: Int,
    isRunning: Boolean,
    transferState: TransferState,
    onToggle: (Boolean) -> Unit,
    onStart: () -> Unit,
    onRefresh: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onCancel: () -> Unit
) {
    val context = LocalContext.current
    Card(Modifier.fillMaxWidth().padding(16.dp)) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // The whole row is toggleable and the Switch has no handler of its own. A tap on the
            // name or the switch therefore calls onToggle once, with the opposite of
            // rule.isEnabled.
            Row(Modifier.toggleable(rule.isEnabled, onValueChange = onToggle), verticalAlignment = Alignment.CenterVertically) {
                Text(rule.name, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                Switch(checked = rule.isEnabled, onCheckedChange = null)
            }
            DetailRow(stringResource(R.string.rule_destination), rule.getDestinationSummary(context))
            DetailRow(stringResource(R.string.rule_trigger), rule.getTriggerSummary(context))
            DetailRow(stringResource(R.string.rule_content), rule.getContentSummary(context))
            // Any folder structure other than BY_ALBUM is labelled as by date.
            DetailRow(
                stringResource(R.string.rule_folder),
                stringResource(
                    if (rule.folderStructure == AutoTransferFolderStructure.BY_ALBUM) R.string.rule_folder_album
                    else R.string.rule_folder_date
                )
            )
            // lastRunDate is epoch milliseconds shown relative to now; a null date shows the
            // never-run text.
            DetailRow(
                stringResource(R.string.rule_last_run),
                rule.lastRunDate?.let { android.text.format.DateUtils.getRelativeTimeSpanString(it).toString() }
                    ?: stringResource(R.string.rule_never_run)
            )
            DetailRow(stringResource(R.string.total_items_transferred), rule.totalItemsTransferred.toString())
            // While running, a determinate bar needs a Transferring state with a positive total;
            // for example, 3 of 12 gives 0.25. A total of 0, or any other running state, falls
            // back to an indeterminate bar, which avoids dividing by zero.
            if (isRunning) {
                if (transferState is TransferState.Transferring && transferState.total > 0) {
                    Text("${transferState.completed}/${transferState.total} ${transferState.currentFile}")
                    LinearProgressIndicator(
                        progress = { transferState.completed.toFloat() / transferState.total },
                        modifier = Modifier.fillMaxWidth()
                    )
                } else {
                    LinearProgressIndicator(Modifier.fillMaxWidth())
                }
                // Cancel takes the place of Run now while a transfer runs, so only one of the two
                // is offered.
                OutlinedButton(onClick = onCancel) { Text(stringResource(R.string.cancel_backup)) }
            } else {
                Button(onClick = onStart, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.run_now)) }
            }
            // Check conditions is offered whether or not a transfer runs.
            OutlinedButton(onClick = onRefresh, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.check_conditions))
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                TextButton(onClick = onEdit) { Text(stringResource(R.string.edit_rule)) }
                TextButton(onClick = onDelete) {
                    Text(stringResource(R.string.delete_rule), color = MaterialTheme.colorScheme.error)
                }
            }
        }
    }
}

/**
 * Shows a muted label above its value, one per rule setting.
 */
@Composable
private fun DetailRow(label: String, value: String) {
    Column {
        Text(label, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        Text(value, style = MaterialTheme.typography.bodyMedium)
    }
}

/** Shown while no rule exists: a short explanation and the Add button. */
@Composable
internal fun EmptyState(onAddRule: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(stringResource(R.string.no_auto_transfer_rule), style = MaterialTheme.typography.titleMedium)
        Text(stringResource(R.string.setup_rule_desc))
        Button(onClick = onAddRule) {
            Icon(Icons.Filled.Add, null)
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.add_auto_transfer))
        }
    }
}
