/*
 * Waits 15 seconds, then, if the attempt is still marked as connecting and no group has formed,
 * shows the timeout text, turns scanning back on and clears the pending handshake target.
 */
package com.telmerel.android.ui.components

import android.net.wifi.p2p.WifiP2pInfo
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.telmerel.android.util.Logger

internal suspend fun awaitConnectionTimeout(
    timeoutMsg: String,
    isConnecting: MutableState<Boolean>,
    wifiP2pInfo: State<WifiP2pInfo?>,
    statusMessage: MutableState<String>,
    isScanning: MutableState<Boolean>,
    handshakeData: MutableState<Pair<String, Int>?>,
) {
    kotlinx.coroutines.delay(15000)
    // Still connecting without a formed P2P group: give up and go back to scanning
    if (isConnecting.value && wifiP2pInfo.value?.groupFormed != true) {
        Logger.e("ReceiverQR", "Timeout: Connection not established")
        statusMessage.value = timeoutMsg
        isScanning.value = true
        isConnecting.value = false
        handshakeData.value = null
    }
}
