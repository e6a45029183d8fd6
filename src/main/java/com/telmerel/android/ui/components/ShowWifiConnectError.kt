/*
 * Logs the failed Wi-Fi Direct connection, shows the failure text formatted with the error code,
 * and turns scanning back on.
 */
package com.telmerel.android.ui.components

import androidx.compose.runtime.MutableState
import com.telmerel.android.util.Logger

internal fun showWifiConnectError(
    wifiFailedMsg: String,
    statusMessage: MutableState<String>,
    isScanning: MutableState<Boolean>,
    errorCode: Int,
) {
    Logger.e("ReceiverQR", "❌ Wi-Fi connection failed: $errorCode")
    statusMessage.value = wifiFailedMsg.format(errorCode)
    isScanning.value = true
}
