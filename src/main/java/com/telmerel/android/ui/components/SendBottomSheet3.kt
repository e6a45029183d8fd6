/*
 * Lays out a 600dp-tall column holding the target grid and a 30dp spacer, and turns a grid tap
 * into either opening the manual IP dialog or selecting a target. The tap handler is remembered
 * against handleTargetSelection, so a new callback gets a new lambda.
 */
package com.telmerel.android.ui.components

import android.net.nsd.NsdServiceInfo
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class SendBottomSheet3(
    private val handleTargetSelection: (String, NsdServiceInfo?) -> Unit,
    private val manualIPError: MutableState<String?>,
    private val showManualIPDialog: MutableState<Boolean>
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Column(modifier = Modifier.fillMaxWidth().height(600.dp)) {
            // The two state holders are captured as objects and read at tap time, so they need no
            // remember key.
            TargetGridPage1(remember(handleTargetSelection) { { target: String -> onTargetClicked(handleTargetSelection, manualIPError, showManualIPDialog, target) } })
            Spacer(modifier = Modifier.height(30.dp))
        }
    }

    companion object {
        private fun onTargetClicked(handleTargetSelection: (String, NsdServiceInfo?) -> Unit, manualIPError: MutableState<String?>, showManualIPDialog: MutableState<Boolean>, target: String) {
            // "ManualIP" is the grid entry that opens the manual IP dialog instead of selecting a target
            if (target == "ManualIP") {
                // The error is cleared before the dialog opens, so the dialog doesn't start with a
                // message from an earlier attempt.
                manualIPError.value = null
                showManualIPDialog.value = true
            } else {
                // Any other target goes straight to the caller with no service info.
                handleTargetSelection.invoke(target, null)
            }
        }
    }
}
