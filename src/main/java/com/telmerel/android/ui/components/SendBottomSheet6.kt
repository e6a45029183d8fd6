/*
 * Renders the quality dialog's two choices as bordered surfaces in a column: a highlighted premium
 * choice and a plain standard choice. Both close the dialog first and then read pendingTarget. The
 * premium choice passes the target on with "_PRO" appended for premium users; otherwise it opens
 * the paywall and keeps the pending target. The standard choice sends the target unchanged.
 */
package com.telmerel.android.ui.components

import android.net.nsd.NsdServiceInfo
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

internal class SendBottomSheet6(
    private val isPremium: State<Boolean>,
    private val onTargetSelected: (String, NsdServiceInfo?) -> Unit,
    private val showQualityDialog: MutableState<Boolean>,
    private val pendingTarget: MutableState<String?>,
    private val showPaywall: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Rebuilt when isPremium or onTargetSelected change; the premium check itself reads
            // isPremium.value at click time.
            val onClick = remember(isPremium, onTargetSelected) { { confirmProTarget(showQualityDialog, isPremium, pendingTarget, onTargetSelected, showPaywall) } }
            Surface(onClick = onClick, shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.3f), border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary), content = `ComposableSingletons$SendBottomSheetKt`.INSTANCE.`getLambda_4$app_release`())
            val onClick2 = remember(onTargetSelected) { { confirmPendingTarget(showQualityDialog, pendingTarget, onTargetSelected) } }
            Surface(onClick = onClick2, shape = RoundedCornerShape(12.dp), color = MaterialTheme.colorScheme.surfaceVariant.copy(alpha = 0.5f), border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline.copy(alpha = 0.5f)), content = `ComposableSingletons$SendBottomSheetKt`.INSTANCE.`getLambda_5$app_release`())
        }
    }

    companion object {
        private fun confirmProTarget(showQualityDialog: MutableState<Boolean>, isPremium: State<Boolean>, pendingTarget: MutableState<String?>, onTargetSelected: (String, NsdServiceInfo?) -> Unit, showPaywall: MutableState<Boolean>) {
            showQualityDialog.value = false
            // Example: with pendingTarget "abc" and premium, this calls
            // onTargetSelected("abc_PRO", null) and then sets pendingTarget to null; without
            // premium, showPaywall becomes true and pendingTarget stays "abc".
            if (isPremium.value) {
                val mValue = pendingTarget.value
                if (mValue != null) {
                    // The "_PRO" suffix marks the target for the premium quality
                    onTargetSelected.invoke(mValue + "_PRO", null)
                }
                // Cleared even when it was already null, so the next dialog starts empty.
                pendingTarget.value = null
                return
            }
            showPaywall.value = true
        }

        /**
         * Unlike the premium path, this leaves pendingTarget as it is after sending.
         */
        private fun confirmPendingTarget(showQualityDialog: MutableState<Boolean>, pendingTarget: MutableState<String?>, onTargetSelected: (String, NsdServiceInfo?) -> Unit) {
            showQualityDialog.value = false
            val mValue = pendingTarget.value
            // With no pending target the click only closes the dialog.
            if (mValue != null) {
                onTargetSelected.invoke(mValue, null)
            }
        }
    }
}
