/*
 * Runs one auto transfer through the executor and turns its result into user feedback. Each
 * outcome shows a snackbar, and a failure also stores parsed error details in shared state for the
 * screen to display. The rule is reloaded afterwards so the screen state matches what the rule
 * manager now holds.
 */
package com.telmerel.android.ui.autotransfer

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.material3.SnackbarHostState
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferRule
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.transfer.AutoTransferErrorDetail
import com.telmerel.android.transfer.AutoTransferErrorHelper
import com.telmerel.android.transfer.AutoTransferExecutor
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.TransferResult

// Runs the transfer, reports the outcome in a snackbar and then reloads the stored rule
internal suspend fun runAutoTransfer(
    executor: AutoTransferExecutor,
    nsdHelper: NsdHelper,
    snackbarHostState: SnackbarHostState,
    context: Context,
    ruleManager: AutoTransferRuleManager,
    errorDetails: MutableState<AutoTransferErrorDetail?>,
    rule: MutableState<AutoTransferRule?>
) {
    when (val result = executor.executeTransfer(nsdHelper)) {
        is TransferResult.Success -> {
            snackbarHostState.showSnackbar(context.getString(R.string.transfer_completed_count, result.itemCount))
        }
        is TransferResult.Error -> {
            // Error details are set before the snackbar because showSnackbar suspends until the
            // snackbar is dismissed, so the details become visible right away instead of after it
            // closes.
            errorDetails.value = AutoTransferErrorHelper.getErrorDetails(result.message)
            snackbarHostState.showSnackbar(context.getString(R.string.transfer_failed))
        }
        is TransferResult.Cancelled -> {
            snackbarHostState.showSnackbar(context.getString(R.string.transfer_cancelled))
        }
    }
    // Reached after each branch, including cancellation, but only once showSnackbar has returned,
    // so the reload waits until the snackbar closes.
    rule.value = ruleManager.getRule()
}
