/*
 * Renders the auto-transfer screen body inside the scaffold's padding and routes user actions to
 * shared Compose state, the rule manager, the executor and the trigger service. Each composition
 * builds callbacks that go to RuleContent when ruleDelegate holds a rule, or to EmptyState
 * otherwise. Enabling the rule, starting a transfer and adding a rule first check
 * isPremiumDelegate, and for a non-premium user they set showPaywallDelegate instead. After each
 * write through the rule manager, ruleDelegate is reloaded from getRule so the UI shows the stored
 * rule.
 */
package com.telmerel.android.ui.autotransfer

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telmerel.android.data.AutoTransferRule
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.transfer.AutoTransferErrorDetail
import com.telmerel.android.transfer.AutoTransferExecutor
import com.telmerel.android.transfer.AutoTransferTriggerService
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.TransferState
import com.telmerel.android.utils.AnalyticsHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Scaffold content of the auto-transfer main screen: a premium banner for
 * non-premium users, followed by either the configured rule or the empty state.
 */
class AutoTransferMainScreenLambda6(
    private val isPremiumDelegate: State<Boolean>,
    private val context: Context,
    private val ruleManager: AutoTransferRuleManager,
    private val executor: AutoTransferExecutor?,
    private val nsdHelper: NsdHelper?,
    private val scope: CoroutineScope,
    private val triggerService: AutoTransferTriggerService?,
    private val onNavigateToWizard: (AutoTransferRule?) -> Unit,
    private val showPaywallDelegate: MutableState<Boolean>,
    private val ruleDelegate: MutableState<AutoTransferRule?>,
    private val isWifiConnectedDelegate: State<Boolean>,
    private val currentSSIDDelegate: State<String>,
    private val isChargingDelegate: State<Boolean>,
    private val batteryLevelDelegate: State<Int>,
    private val isRunningDelegate: MutableState<Boolean>,
    private val transferStateDelegate: State<TransferState>,
    private val snackbarHostState: SnackbarHostState,
    private val errorDetailsDelegate: MutableState<AutoTransferErrorDetail?>,
    private val showConditionsDialogDelegate: MutableState<Boolean>,
    private val showDeleteDialogDelegate: MutableState<Boolean>,
    private val onCheckBatteryOptimization: () -> Unit = {}
) {

    // Stateless helpers that take the state they change as parameters, so the click lambdas built
    // in invoke stay small.
    companion object {
        private fun showPaywall(showPaywallDelegate: MutableState<Boolean>) {
            showPaywallDelegate.value = true
        }

        /**
         * A null triggerService skips the refresh, but the conditions dialog still opens.
         */
        private fun onRefreshLocation(triggerService: AutoTransferTriggerService?, showConditionsDialogDelegate: MutableState<Boolean>) {
            triggerService?.refreshLocation()
            showConditionsDialogDelegate.value = true
        }

        /**
         * Does nothing when no executor was supplied.
         */
        private fun cancelTransfer(executor: AutoTransferExecutor?) {
            executor?.cancelTransfer()
        }

        /**
         * Reads the rule at click time, not at composition time, so the wizard receives the latest
         * stored value.
         */
        private fun navigateToRule(onNavigateToWizard: (AutoTransferRule?) -> Unit, ruleDelegate: MutableState<AutoTransferRule?>) {
            val currentRule = ruleDelegate.value
            onNavigateToWizard(currentRule)
        }

        private fun openDeleteDialog(showDeleteDialogDelegate: MutableState<Boolean>) {
            showDeleteDialogDelegate.value = true
        }
    }

    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Padding comes before fillMaxSize and verticalScroll, so the scrollable area is the space
        // the scaffold bars leave, not the whole screen.
        val paddedModifier =
            Modifier.padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        // These lambdas are rebuilt on every recomposition and read delegate values only when
        // invoked.
        val onToggle: (Boolean) -> Unit = { enabled ->
            onAutoTransferToggled(
                context, ruleManager, isPremiumDelegate,
                showPaywallDelegate, ruleDelegate, enabled
            )
        }
        val onStart = {
            runTransfer(
                isPremiumDelegate, ruleDelegate, isRunningDelegate,
                executor, nsdHelper, scope, snackbarHostState,
                errorDetailsDelegate
            )
        }
        val onRefresh = { onRefreshLocation(triggerService, showConditionsDialogDelegate) }
        val onEdit = { navigateToRule(onNavigateToWizard, ruleDelegate) }
        val onDelete = { openDeleteDialog(showDeleteDialogDelegate) }
        val onCancel = { cancelTransfer(executor) }

        Column(modifier = paddedModifier) {
            // Tapping the banner opens the paywall for non-premium users
            if (!isPremiumDelegate.value) {
                Card(
                    modifier = Modifier.fillMaxWidth()
                        .padding(16.dp)
                        .clickable { showPaywall(showPaywallDelegate) },
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)
                ) {
                    Text(
                        text = "Upgrade to Premium to use Auto Transfer",
                        modifier = Modifier.padding(16.dp)
                    )
                }
            }

            // Reading the state once lets the null check smart-cast rule and gives both branches
            // the same snapshot.
            val rule = ruleDelegate.value
            if (rule != null) {
                RuleContent(
                    rule,
                    isWifiConnectedDelegate.value,
                    currentSSIDDelegate.value,
                    isChargingDelegate.value,
                    batteryLevelDelegate.value,
                    isRunningDelegate.value,
                    transferStateDelegate.value,
                    onToggle,
                    onStart,
                    onRefresh,
                    onEdit,
                    onDelete,
                    onCancel
                )
            } else {
                // run only returns the inner lambda, which becomes onAddRule.
                EmptyState(
                    onAddRule = run {
                        { onAddRuleClick(onNavigateToWizard, isPremiumDelegate, showPaywallDelegate) }
                    }
                )
            }
        }
    }

    // Only enabling is gated. A non-premium user can still switch the rule off. For example,
    // non-premium with enabled=true shows the paywall and logs and stores nothing.
    private fun onAutoTransferToggled(
        context: Context,
        ruleManager: AutoTransferRuleManager,
        isPremiumDelegate: State<Boolean>,
        showPaywallDelegate: MutableState<Boolean>,
        ruleDelegate: MutableState<AutoTransferRule?>,
        enabled: Boolean
    ) {
        if (!isPremiumDelegate.value && enabled) {
            showPaywallDelegate.value = true
            return
        }
        // The toggle is logged before it is stored, so a failing update still leaves the analytics
        // event.
        AnalyticsHelper.getInstance(context).logAutoTransferToggle(enabled)
        ruleManager.updateEnabled(enabled)
        // Reloads from the manager rather than copying the flag locally, so the UI matches what
        // was persisted.
        ruleDelegate.value = ruleManager.getRule()
        // Switching the rule on is when background activity matters.
        if (enabled) onCheckBatteryOptimization()
    }

    private fun runTransfer(
        isPremiumDelegate: State<Boolean>,
        ruleDelegate: MutableState<AutoTransferRule?>,
        isRunningDelegate: MutableState<Boolean>,
        executor: AutoTransferExecutor?,
        nsdHelper: NsdHelper?,
        scope: CoroutineScope,
        snackbarHostState: SnackbarHostState,
        errorDetailsDelegate: MutableState<AutoTransferErrorDetail?>
    ) {
        // The paywall flag here is the class property, not a parameter.
        if (!isPremiumDelegate.value) {
            showPaywallDelegate.value = true
            return
        }
        // Takes the rule from the manager rather than from ruleDelegate, so the decision uses the
        // stored state.
        val currentRule = ruleManager.getRule()!!
        // Starting a transfer on a disabled rule enables it first and logs that as a toggle to
        // true.
        if (!currentRule.isEnabled) {
            AnalyticsHelper.getInstance(context).logAutoTransferToggle(true)
            ruleManager.updateEnabled(true)
            ruleDelegate.value = ruleManager.getRule()
        }
        val server = nsdHelper
        // The rule may already be enabled above even when nothing launches. That happens when the
        // executor or nsdHelper is absent or a run is already marked as running.
        if (executor != null && server != null && !isRunningDelegate.value) {
            // runAutoTransfer shows the outcome in a snackbar, keeps the error details and then
            // reloads the stored rule.
            scope.launch {
                runAutoTransfer(executor, server, snackbarHostState, context, ruleManager, errorDetailsDelegate, ruleDelegate)
            }
        }
    }

    // Non-premium users get the paywall; premium users open the wizard with null, meaning no
    // existing rule.
    private fun onAddRuleClick(
        onNavigateToWizard: (AutoTransferRule?) -> Unit,
        isPremiumDelegate: State<Boolean>,
        showPaywallDelegate: MutableState<Boolean>
    ) {
        if (!isPremiumDelegate.value) {
            showPaywallDelegate.value = true
            return
        }
        onNavigateToWizard(null)
    }
}
