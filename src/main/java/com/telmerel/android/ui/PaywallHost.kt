/*
 * Shows PaywallScreen inside a full-width Surface. Its dismiss callback only sets the shared
 * showPaywall flag to false, and whatever reads that flag decides what to hide.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class PaywallHost(private val showPaywall: MutableState<Boolean>) {

    @Composable
    fun invoke() {
        Surface(
            modifier = Modifier.fillMaxWidth()
        ) {
            // The dismiss lambda is remembered without keys, so it keeps the showPaywall captured
            // on first composition for as long as this position stays composed.
            PaywallScreen(
                onDismiss = remember { { hidePaywall(showPaywall) } }
            )
        }
    }
}

private fun hidePaywall(showPaywall: MutableState<Boolean>) {
    showPaywall.value = false
}
