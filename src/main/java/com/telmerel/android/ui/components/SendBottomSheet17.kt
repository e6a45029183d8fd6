/*
 * Renders a text button that, while no IP connection attempt is running, closes the manual IP
 * dialog and clears its error message.
 */
package com.telmerel.android.ui.components

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SendBottomSheet17(
    private val showManualIPDialog: MutableState<Boolean>,
    private val manualIPError: MutableState<String?>,
    private val isConnectingByIP: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // remember keeps one click lambda across recompositions; it captures the state holders
        // themselves, so their values are read only at click time.
        val onClick = remember { { resetManualIpDialog(showManualIPDialog, manualIPError) } }
        TextButton(onClick = onClick, enabled = !isConnectingByIP.value, content = `ComposableSingletons$SendBottomSheetKt`.INSTANCE.`getLambda_14$app_release`())
    }

    companion object {
        private fun resetManualIpDialog(showManualIPDialog: MutableState<Boolean>, manualIPError: MutableState<String?>) {
            showManualIPDialog.value = false
            manualIPError.value = null
        }
    }
}
