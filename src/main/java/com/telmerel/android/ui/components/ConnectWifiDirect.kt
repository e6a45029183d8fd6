/*
 * Starts joining a Wi-Fi Direct group after a one-second pause and wires both outcomes into shared
 * Compose state. On success it marks the UI as connecting, stores the handshake address and
 * launches a separate timeout watcher in the given scope. On failure it passes the error code to
 * showWifiConnectError.
 */
package com.telmerel.android.ui.components

import android.net.wifi.p2p.WifiP2pInfo
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal suspend fun connectWifiDirect(
    wifiDirectHelper: WiFiDirectHelper,
    ssid: String?,
    pwd: String?,
    wifiConnectingMsg: String,
    handshakeIp: String,
    handshakePort: Int,
    scope: CoroutineScope,
    statusMessage: MutableState<String>,
    isConnecting: MutableState<Boolean>,
    handshakeData: MutableState<Pair<String, Int>?>,
    timeoutMsg: String,
    wifiP2pInfo: State<WifiP2pInfo?>,
    isScanning: MutableState<Boolean>,
    wifiFailedMsg: String,
) {
    kotlinx.coroutines.delay(1000)
    wifiDirectHelper.connectToGroup(
        ssid!!,
        pwd!!,
        {
            Logger.d("ReceiverQR", "✅ Wi-Fi connection initiated")
            statusMessage.value = wifiConnectingMsg
            isConnecting.value = true
            // awaitConnectionTimeout clears this pair again if no group forms within 15 seconds.
            handshakeData.value = handshakeIp to handshakePort
            // Watch for the group to form; reset the UI if it does not in time
            scope.launch {
                awaitConnectionTimeout(
                    timeoutMsg,
                    isConnecting,
                    wifiP2pInfo,
                    statusMessage,
                    isScanning,
                    handshakeData,
                )
            }
        },
        { errorCode -> showWifiConnectError(wifiFailedMsg, statusMessage, isScanning, errorCode) },
    )
}
