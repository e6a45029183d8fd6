/*
 * Draws the Connect button of a manual IP sheet, and on click resolves the typed address through
 * the direct-connect service inside a coroutine on the caller's scope. All state is held in
 * MutableState objects owned by the caller: input text, a busy flag, an error, a status message
 * and the sheet's visibility. On success the address is saved, the sheet closed and the target
 * callback invoked; failures are written to the error state. The busy flag is cleared on every
 * outcome, which enables the button again.
 */
package com.telmerel.android.ui.components

import android.net.nsd.NsdServiceInfo
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.transfer.DirectConnectService
import kotlinx.coroutines.launch

internal class ManualIpSheetContent(
    private val directConnectService: DirectConnectService?,
    private val context: android.content.Context,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val onTargetSelected: (String, NsdServiceInfo) -> Unit,
    private val manualIpInput: MutableState<String>,
    private val isConnectingByIp: MutableState<Boolean>,
    private val manualIpError: MutableState<String?>,
    private val connectionStatusMessage: MutableState<String?>,
    private val showManualIpDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        Button(
            onClick = {
                val ds = directConnectService
                if (manualIpInput.value.isNotBlank() && ds != null) {
                    // Set before launching so the button disables at once and a second tap cannot
                    // start a parallel resolve.
                    isConnectingByIp.value = true
                    // Clears the error left by a previous attempt.
                    manualIpError.value = null
                    val ip = manualIpInput.value.trim()
                    connectionStatusMessage.value =
                        context.getString(R.string.manual_ip_connecting)
                    scope.launch {
                        try {
                            // The callback sets the status message each time an attempt is
                            // reported; the attempt value is not used in the text.
                            val info = ds.resolveService(ip) { attempt ->
                                connectionStatusMessage.value =
                                    context.getString(
                                        R.string.manual_ip_connecting_to,
                                        ip,
                                    )
                            }
                            // A null result means no service answered at the address.
                            if (info != null) {
                                // Saves the address in private app_prefs under
                                // last_successful_manual_ip; apply writes asynchronously, and the
                                // value is trimmed again from the current input rather than taken
                                // from ip.
                                context.getSharedPreferences(
                                    "app_prefs",
                                    android.content.Context.MODE_PRIVATE,
                                ).edit()
                                    .putString(
                                        "last_successful_manual_ip",
                                        manualIpInput.value.trim(),
                                    )
                                    .apply()
                                // The sheet is hidden before the hand-off, and the fixed label
                                // MANUAL_IP marks where the target came from.
                                showManualIpDialog.value = false
                                onTargetSelected("MANUAL_IP", info)
                            } else {
                                // The error names the trimmed address so the user can see what was
                                // tried.
                                manualIpError.value =
                                    context.getString(
                                        R.string.manual_ip_error_not_found,
                                        ip,
                                    )
                            }
                        } catch (e: Exception) {
                            // Any exception, including cancellation of the scope, becomes an error
                            // message built from its message or, when that is null, from toString.
                            manualIpError.value =
                                context.getString(
                                    R.string.manual_ip_error_failed,
                                    e.message ?: e.toString(),
                                )
                        } finally {
                            // Runs after success, a null result and an exception alike, so the
                            // spinner goes away and the button is enabled again.
                            isConnectingByIp.value = false
                        }
                    }
                }
            },
            enabled = manualIpInput.value.isNotBlank() && !isConnectingByIp.value,
        ) {
            // While busy, a 16dp spinner and an 8dp gap appear before the label.
            if (isConnectingByIp.value) {
                CircularProgressIndicator(
                    modifier = Modifier.size(16.dp),
                    color = MaterialTheme.colorScheme.onPrimary,
                    strokeWidth = 2.dp,
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Text(stringResource(R.string.connect))
        }
    }
}
