/*
 * Renders the body of the manual IP dialog: a caption, a single-line IP text field and one status
 * line below it. The field reads and writes the shared manualIPInput state, and every edit clears
 * manualIPError so an old error goes away once the user types. Below the field, an error takes
 * precedence over the progress message, which shows only during a connection attempt.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

internal class SendBottomSheet18(
    private val manualIPInput: MutableState<String>,
    private val isConnectingByIP: MutableState<Boolean>,
    private val manualIPError: MutableState<String?>,
    private val connectionStatusMessage: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        Column {
            Text(text = stringResource(R.string.connect_via_ip), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
            Spacer(modifier = Modifier.height(16.dp))
            val mValue = manualIPInput.value
            // The field is disabled while isConnectingByIP is true, so the input can't change
            // under a running attempt.
            val z = !isConnectingByIP.value
            val z2 = manualIPError.value != null
            // With no keys the lambda is built once; it writes through the same MutableState
            // objects, so later values still reach them.
            val onValueChange = remember { { value: String -> updateManualIpInput(manualIPInput, manualIPError, value) } }
            OutlinedTextField(
                value = mValue,
                onValueChange = onValueChange,
                modifier = Modifier.fillMaxWidth(),
                enabled = z,
                label = `ComposableSingletons$SendBottomSheetKt`.INSTANCE.`getLambda_16$app_release`(),
                placeholder = `ComposableSingletons$SendBottomSheetKt`.INSTANCE.`getLambda_17$app_release`(),
                isError = z2,
                singleLine = true
            )
            // A non-null error wins: with error "x" and a connection in progress, only "x" shows
            // in the error color; with no error, a blank or whitespace-only status message shows
            // nothing.
            if (manualIPError.value != null) {
                Text(text = manualIPError.value!!, modifier = Modifier.padding(top = 4.dp), color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.labelSmall)
            } else if (isConnectingByIP.value && connectionStatusMessage.value.isNotBlank()) {
                Text(text = connectionStatusMessage.value, modifier = Modifier.padding(top = 4.dp), color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.labelSmall)
            }
        }
    }

    companion object {
        /**
         * Clearing the error on every keystroke also turns off isError on the field at the next
         * recomposition.
         */
        private fun updateManualIpInput(manualIPInput: MutableState<String>, manualIPError: MutableState<String?>, value: String) {
            manualIPInput.value = value
            manualIPError.value = null
        }
    }
}
