/*
 * Shows the paywall screen, and when that screen asks to be dismissed, hides it by setting the
 * shared visibility flag to false.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class PaywallContent(private val showPaywall: MutableState<Boolean>) {
    companion object {
        fun dismissPaywall(showPaywall: MutableState<Boolean>) { showPaywall.value = false }
    }
    @Composable
    operator fun invoke() {
        val onDismiss = { dismissPaywall(showPaywall) }
        PaywallScreen(onDismiss = onDismiss)
    }
}
