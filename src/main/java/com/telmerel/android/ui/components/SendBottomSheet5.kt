/*
 * Renders a text button that dismisses the quality dialog and drops the pending target, so a later
 * confirm has nothing to send.
 */
package com.telmerel.android.ui.components

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SendBottomSheet5(
    private val showQualityDialog: MutableState<Boolean>,
    private val pendingTarget: MutableState<String?>
) {
    @Composable
    operator fun invoke() {
        // Built once; each click writes false to showQualityDialog and then null to pendingTarget.
        val onClick = remember { { resetQualityDialog(showQualityDialog, pendingTarget) } }
        TextButton(onClick = onClick, content = `ComposableSingletons$SendBottomSheetKt`.INSTANCE.`getLambda_2$app_release`())
    }

    companion object {
        private fun resetQualityDialog(showQualityDialog: MutableState<Boolean>, pendingTarget: MutableState<String?>) {
            showQualityDialog.value = false
            pendingTarget.value = null
        }
    }
}
