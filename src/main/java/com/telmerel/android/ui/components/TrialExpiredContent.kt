/*
 * Renders a button on the expired-trial notice that replaces the notice with the paywall.
 */
package com.telmerel.android.ui.components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal class TrialExpiredContent(
    private val showTrialExpired: MutableState<Boolean>,
    private val showPaywall: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Both flags change in one click handler, so the notice is hidden and the paywall shown in
        // the same recomposition.
        TextButton(onClick = {
            showTrialExpired.value = false
            showPaywall.value = true
        }) {
            Text(stringResource(R.string.trial_view_plans))
        }
    }
}
