/*
 * Renders a text button that, when clicked, sets the caller's showTrialExpired flag to false.
 */
package com.telmerel.android.ui.components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.telmerel.android.R

internal class ExpiredNoticeDismiss(
    private val showTrialExpired: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Only the caller-owned state is written; any composable reading showTrialExpired
        // recomposes, and nothing else is reset here.
        TextButton(onClick = {
            showTrialExpired.value = false
        }) {
            Text(stringResource(R.string.got_it))
        }
    }
}
