/*
 * Shows PaywallScreen and clears showPaywallDelegate when the user dismisses it. Other screen
 * actions set that flag to true to open the paywall.
 */
package com.telmerel.android.ui.autotransfer

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.telmerel.android.ui.PaywallScreen

/**
 * Paywall content shown from the auto-transfer main screen; dismissing it hides the paywall.
 */
class AutoTransferMainScreenLambda81(
    private val showPaywallDelegate: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        PaywallScreen(
            onDismiss = run {
                { dismissPaywall(showPaywallDelegate) }
            }
        )
    }

    companion object {
        /**
         * Setting the shared flag to false is what hides the paywall.
         */
        private fun dismissPaywall(showPaywallDelegate: MutableState<Boolean>) {
            showPaywallDelegate.value = false
        }
    }
}
