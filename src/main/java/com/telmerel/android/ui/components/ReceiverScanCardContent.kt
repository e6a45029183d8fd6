/*
 * Shows the receiver's scan card and turns a scanned QR string into a Wi-Fi Direct connection
 * attempt. Content reads statusMessage and isScanning, and handleScannedContent writes them, so
 * the card recomposes as the flow moves on. The card shows a title, the live status, a scanner
 * while isScanning is true or a spinner while it is false, and a cancel button. A scanned string
 * must be JSON with ssid, pwd, ip and port. When it parses, existing groups are disconnected
 * first, and only then is connectWifiDirect launched in scope with the parsed values and the
 * shared states. When parsing fails, the card shows the invalid-QR message and scanning resumes.
 */
package com.telmerel.android.ui.components

import android.net.wifi.p2p.WifiP2pInfo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The caller creates the mutable states and keeps the same objects; both this card and the connect
 * flow read and write them.
 */
class ReceiverScanCardContent(
    private val onDismiss: () -> Unit,
    private val statusMessage: MutableState<String>,
    private val qrScannedMsg: String,
    private val wifiDirectHelper: WiFiDirectHelper,
    private val scope: CoroutineScope,
    private val wifiConnectingMsg: String,
    private val wifiP2pInfo: State<WifiP2pInfo?>,
    private val timeoutMsg: String,
    private val wifiFailedMsg: String,
    private val invalidQrMsg: String,
    private val isScanning: MutableState<Boolean>,
    private val isConnecting: MutableState<Boolean>,
    private val handshakeData: MutableState<Pair<String, Int>?>
) {
    @Composable
    fun ColumnScope.Content() {
        Column(
            modifier = Modifier
                .padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = stringResource(R.string.qr_receive_title),
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(Modifier.height(4.dp))
            Text(
                text = statusMessage.value,
                style = MaterialTheme.typography.bodySmall
            )
            Spacer(Modifier.height(16.dp))

            // weight(1f) gives the scanner area the height left over after the text, the spacers
            // and the button.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
            ) {
                if (isScanning.value) {
                    // The callback is cached across recompositions and rebuilt only when a listed
                    // key changes. The mutable states are not keys, since the same state objects
                    // are passed on every call.
                    QRCodeScanner(
                        onCodeScanned = remember(
                            qrScannedMsg,
                            wifiDirectHelper,
                            scope,
                            wifiConnectingMsg,
                            wifiP2pInfo,
                            timeoutMsg,
                            wifiFailedMsg,
                            invalidQrMsg
                        ) {
                            { content: String ->
                                handleScannedContent(
                                    qrScannedMsg = qrScannedMsg,
                                    wifiDirectHelper = wifiDirectHelper,
                                    invalidQrMsg = invalidQrMsg,
                                    isScanning = isScanning,
                                    statusMessage = statusMessage,
                                    scope = scope,
                                    wifiConnectingMsg = wifiConnectingMsg,
                                    isConnecting = isConnecting,
                                    handshakeData = handshakeData,
                                    timeoutMsg = timeoutMsg,
                                    wifiP2pInfo = wifiP2pInfo,
                                    wifiFailedMsg = wifiFailedMsg,
                                    content = content
                                )
                            }
                        }
                    )
                } else {
                    // This spinner shows from a scan until something sets isScanning back to true,
                    // for example after an invalid code.
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center)
                    )
                }
            }
            
            Spacer(Modifier.height(16.dp))
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.btn_cancel))
            }
        }
    }
}

/**
 * The scanner is switched off before parsing. Any parse error brings scanning back.
 */
private fun handleScannedContent(
    qrScannedMsg: String,
    wifiDirectHelper: WiFiDirectHelper,
    invalidQrMsg: String,
    isScanning: MutableState<Boolean>,
    statusMessage: MutableState<String>,
    scope: CoroutineScope,
    wifiConnectingMsg: String,
    isConnecting: MutableState<Boolean>,
    handshakeData: MutableState<Pair<String, Int>?>,
    timeoutMsg: String,
    wifiP2pInfo: State<WifiP2pInfo?>,
    wifiFailedMsg: String,
    content: String
) {
    // Setting this to false removes the scanner from composition, so it stops delivering codes
    // while this one is handled.
    isScanning.value = false
    statusMessage.value = qrScannedMsg
    Logger.d("ReceiverQR", "📷 Scanned QR content (${content.length} chars)")
    
    // A malformed string, a missing key or a port that cannot be read as an int throws here. For
    // example, {"ssid":"a","pwd":"b","ip":"c"} with no port fails at getInt and falls through to
    // the catch block.
    try {
        val json = JSONObject(content)
        val ssid = json.getString("ssid")
        val pwd = json.getString("pwd")
        val ip = json.getString("ip")
        val port = json.getInt("port")
        
        // The password is masked, so it never reaches the logs.
        Logger.d("ReceiverQR", "📋 Parsed QR data: SSID=$ssid, PWD=***, IP=$ip, Port=$port")
        Logger.d("ReceiverQR", "Connecting to Wi-Fi Group: $ssid")
        
        // Disconnect existing groups first
        Logger.d("ReceiverQR", "Disconnecting existing groups before connecting...")
        // The connect step runs only inside the disconnect callback and whatever the success flag
        // says, so the old group is torn down before joining the new one.
        wifiDirectHelper.disconnect { success ->
            Logger.d("ReceiverQR", "Disconnect finished. Success: $success. Proceeding to connect...")
            
            // Start the coroutine here, inside the callback
            scope.launch {
                connectWifiDirect(
                    wifiDirectHelper = wifiDirectHelper,
                    ssid = ssid,
                    pwd = pwd,
                    wifiConnectingMsg = wifiConnectingMsg,
                    handshakeIp = ip,
                    handshakePort = port,
                    scope = scope,
                    statusMessage = statusMessage,
                    isConnecting = isConnecting,
                    handshakeData = handshakeData,
                    timeoutMsg = timeoutMsg,
                    wifiP2pInfo = wifiP2pInfo,
                    isScanning = isScanning,
                    wifiFailedMsg = wifiFailedMsg
                )
            }
        }
    } catch (e: Exception) {
        // Both states are reset together, so the scanner reappears and the user can try another
        // code.
        statusMessage.value = invalidQrMsg
        isScanning.value = true
    }
}
