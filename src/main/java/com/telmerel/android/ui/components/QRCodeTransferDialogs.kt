/*
 * Runs the two sides of a QR-code pairing over Wi-Fi Direct as Compose dialogs. The sender creates
 * a P2P group and reads its network name, passphrase and interface IPv4 address. It then hands
 * them with a HandshakeServer to startSenderHandshake. If the group creation reports BUSY, it
 * disconnects and retries. The receiver dialog shares its remembered state objects with
 * ReceiverScanCardContent; once isConnecting is true and handshakeData is set, it waits for a
 * formed group in which this device is not the owner, then runs the handshake on the IO
 * dispatcher. All strings are read during composition because the callbacks that show them run
 * outside any composable context.
 */
package com.telmerel.android.ui.components

import android.graphics.Bitmap
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pManager
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.telmerel.android.R
import com.telmerel.android.transfer.HandshakeServer
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.util.Logger
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun ReceiverScanDialog(
    wifiDirectHelper: WiFiDirectHelper,
    myPort: Int,
    onDismiss: () -> Unit,
    onConnected: () -> Unit
) {
    val isScanning = remember { mutableStateOf(true) }
    // remember captures this text only once, so a later change to the resource value does not
    // reset the status.
    val scanSenderMsg = stringResource(R.string.qr_scan_sender)
    val statusMessage = remember { mutableStateOf(scanSenderMsg) }
    val isConnecting = remember { mutableStateOf(false) }
    val sendingHandshakeMsg = stringResource(R.string.qr_sending_handshake)
    val handshakeSentMsg = stringResource(R.string.qr_handshake_sent)
    val handshakeFailedMsg = stringResource(R.string.qr_handshake_failed)
    val qrScannedMsg = stringResource(R.string.qr_scanned_connecting)
    val wifiConnectingMsg = stringResource(R.string.qr_wifi_connecting)
    val timeoutMsg = stringResource(R.string.qr_timeout_not_connected)
    val wifiFailedMsg = stringResource(R.string.qr_wifi_connection_failed)
    val invalidQrMsg = stringResource(R.string.qr_invalid_code)
    // Holds the host IP and port to hand to performReceiverHandshake; it stays null until
    // something sets it, and until then the effect below does nothing.
    val handshakeData = remember { mutableStateOf<Pair<String, Int>?>(null) }
    val scope = rememberCoroutineScope()

    // Each new connection-info value is a key of the effect below, so every Wi-Fi Direct state
    // change re-runs the check.
    val wifiP2pInfo = wifiDirectHelper.getConnectionInfo().collectAsState()

    // Monitor Wi-Fi Direct connection
    LaunchedEffect(wifiP2pInfo.value, handshakeData.value) {
        // A key change cancels the running effect and starts a new one. isConnecting is not a key,
        // so setting it alone does not trigger a check; a later info or handshakeData change must
        // follow.
        if (isConnecting.value) {
            Logger.d("ReceiverQR", "Checking connection state: info=${wifiP2pInfo.value}, handshakeData=${handshakeData.value}")

            val hsData = handshakeData.value
            if (hsData != null && wifiP2pInfo.value != null) {
                val info = wifiP2pInfo.value
                // The receiver must join as a client. If this device became group owner, or the
                // group is not yet formed, it only logs and waits for the next info change.
                if (info?.groupFormed == true && !info.isGroupOwner) {
                    // Used only for logging; the handshake goes to the host and port from
                    // handshakeData.
                    val groupOwnerIp = info.groupOwnerAddress?.hostAddress
                    Logger.d("ReceiverQR", "✅ Connection established! Group Owner: $groupOwnerIp")

                    // Send handshake on IO thread
                    val (hostIp, port) = hsData
                    statusMessage.value = sendingHandshakeMsg
                    Logger.d("ReceiverQR", "Attempting to send handshake to $hostIp:$port")

                    // withContext keeps the effect suspended until performReceiverHandshake
                    // returns, so a key change during the handshake cancels it.
                    kotlinx.coroutines.withContext(Dispatchers.IO) {
                        performReceiverHandshake(
                            myPort, hostIp, port,
                            handshakeSentMsg, onConnected, statusMessage, handshakeFailedMsg
                        )
                    }
                } else {
                    Logger.d("ReceiverQR", "Waiting for group formation... (groupFormed=${info?.groupFormed}, isGroupOwner=${info?.isGroupOwner})")
                }
            }
        }
    }

    // The card is capped at 580 dp wide, with 16 dp padding on every side.
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            Modifier
                .fillMaxWidth()
                .widthIn(max = 580.dp)
                .padding(16.dp),
            MaterialTheme.shapes.medium
        ) {
            Column { with(ReceiverScanCardContent(
                onDismiss = onDismiss,
                statusMessage = statusMessage,
                qrScannedMsg = qrScannedMsg,
                wifiDirectHelper = wifiDirectHelper,
                scope = scope,
                wifiConnectingMsg = wifiConnectingMsg,
                wifiP2pInfo = wifiP2pInfo,
                timeoutMsg = timeoutMsg,
                wifiFailedMsg = wifiFailedMsg,
                invalidQrMsg = invalidQrMsg,
                isScanning = isScanning,
                isConnecting = isConnecting,
                handshakeData = handshakeData
            )) { Content() } }
        }
    }
}

@Composable
fun SenderQRCodeDialog(
    wifiDirectHelper: WiFiDirectHelper,
    onDismiss: () -> Unit,
    onReceiverFound: (String, Int) -> Unit
) {
    val qrBitmap = remember { mutableStateOf<Bitmap?>(null) }
    val initWifiGroupMsg = stringResource(R.string.qr_init_wifi_group)
    val statusMessage = remember { mutableStateOf(initWifiGroupMsg) }
    val scope = rememberCoroutineScope()
    // remember keeps one server instance across recompositions, so the dispose effect receives the
    // same object that group creation started.
    val server = remember { HandshakeServer() }

    // Pre-fetch all stringResources used inside callbacks (only @Composable context)
    val cleanupMsg = stringResource(R.string.qr_cleanup_connections)
    val groupCreatedMsg = stringResource(R.string.qr_group_created)
    val scanMsg = stringResource(R.string.qr_scan_on_receiver)
    val errPassphraseMsg = stringResource(R.string.qr_error_passphrase)
    val errGroupInfoMsg = stringResource(R.string.qr_error_group_info)
    val busyMsg = stringResource(R.string.qr_error_busy)
    val failedCreateMsg = stringResource(R.string.qr_failed_create_group)

    // The Unit key makes this run once, when the dialog enters composition. The value of
    // SenderQRCodeDisposeEffect(server), as the last expression, is what runs when the dialog
    // leaves.
    androidx.compose.runtime.DisposableEffect(Unit) {
        // Try to create group directly (fast path - no pre-cleanup)
        startGroupCreation(
            wifiDirectHelper, groupCreatedMsg, scope, statusMessage, errPassphraseMsg,
            server, scanMsg, qrBitmap, onReceiverFound, errGroupInfoMsg,
            cleanupMsg, failedCreateMsg, busyMsg
        )

        SenderQRCodeDisposeEffect(server)
    }

    Dialog(onDismissRequest = onDismiss) {
        Surface(
            Modifier
                .fillMaxWidth()
                .padding(16.dp),
            MaterialTheme.shapes.medium
        ) {
            Column { with(SenderQRCodeCardContent(onDismiss, qrBitmap, statusMessage)) { Content() } }
        }
    }
}

// Helper to get local IP address
fun getLocalIpAddress(): String? {
    try {
        val interfaces = java.net.NetworkInterface.getNetworkInterfaces()
        while (interfaces.hasMoreElements()) {
            val networkInterface = interfaces.nextElement()
            val addresses = networkInterface.inetAddresses
            while (addresses.hasMoreElements()) {
                val address = addresses.nextElement()
                if (!address.isLoopbackAddress && address is java.net.Inet4Address) {
                    val name = networkInterface.name
                    if (name.contains("p2p") || name.contains("wlan")) {
                        return address.hostAddress
                    }
                }
            }
        }
    } catch (_: Exception) {
        // ignore
    }
    // Reached when no interface matched or the enumeration threw.
    return null
}

// ── Extracted helpers for SenderQRCodeDialog ──

private fun startGroupCreation(
    helper: WiFiDirectHelper,
    groupCreatedMsg: String,
    scope: kotlinx.coroutines.CoroutineScope,
    statusMessage: androidx.compose.runtime.MutableState<String>,
    errPassphraseMsg: String,
    server: HandshakeServer,
    scanMsg: String,
    qrBitmap: androidx.compose.runtime.MutableState<Bitmap?>,
    onReceiverFound: (String, Int) -> Unit,
    errGroupInfoMsg: String,
    cleanupMsg: String,
    failedCreateMsg: String,
    busyMsg: String
) {
    // Creation is attempted first. Only a BUSY failure triggers a disconnect and a retry; other
    // failures end with an error status.
    Logger.d("SenderQR", "Creating group (optimistic, no pre-cleanup)...")

    helper.createGroup(
        onSuccess = {
            onGroupCreated(
                groupCreatedMsg, scope, statusMessage, helper,
                errPassphraseMsg, server, scanMsg, qrBitmap,
                onReceiverFound, errGroupInfoMsg
            )
        },
        onFailure = { reason ->
            if (reason == WifiP2pManager.BUSY) {
                // Group exists! Clean up and retry
                Logger.d("SenderQR", "Group creation BUSY, cleaning up existing group...")
                statusMessage.value = cleanupMsg

                // The disconnect result is ignored; the retry is launched either way, inside the
                // dialog's scope.
                helper.disconnect { success ->
                    scope.launch {
                        retryGroupCreation(
                            helper, groupCreatedMsg, scope, statusMessage,
                                errPassphraseMsg, server, scanMsg, qrBitmap,
                                onReceiverFound, errGroupInfoMsg,
                                busyMsg, failedCreateMsg
                        )
                    }
                }
            } else {
                // Other error
                val reasonStr = when (reason) {
                    // Known codes get a readable name; any other value, say 7, becomes "Unknown
                    // error: 7".
                    WifiP2pManager.ERROR -> "ERROR"
                    WifiP2pManager.P2P_UNSUPPORTED -> "P2P_UNSUPPORTED"
                    else -> "Unknown error: $reason"
                }
                Logger.e("SenderQR", "Failed to create group: $reasonStr")
                // The reason text appears only if the resource string has a format placeholder;
                // extra format arguments are otherwise ignored.
                statusMessage.value = failedCreateMsg.format(reasonStr)
            }
        }
    )
}

/**
 * Shows the created-group status, then waits 300 ms before requesting the group info. A separate
 * watchdog reports an error if no info has arrived 3 seconds after the request.
 */
internal fun onGroupCreated(
    groupCreatedMsg: String,
    scope: kotlinx.coroutines.CoroutineScope,
    statusMessage: androidx.compose.runtime.MutableState<String>,
    helper: WiFiDirectHelper,
    errPassphraseMsg: String,
    server: HandshakeServer,
    scanMsg: String,
    qrBitmap: androidx.compose.runtime.MutableState<Bitmap?>,
    onReceiverFound: (String, Int) -> Unit,
    errGroupInfoMsg: String
) {
    statusMessage.value = groupCreatedMsg
    Logger.d("SenderQR", "Group created, requesting group info...")

    scope.launch {
        kotlinx.coroutines.delay(300)
        // A mutable flag shared by the group-info callback and the watchdog, so either can see
        // whether the info has already arrived.
        val groupInfoReceived = kotlin.jvm.internal.Ref.BooleanRef()

        helper.requestGroupInfo { group ->
            handleGroupInfo(
                groupInfoReceived, scope, errPassphraseMsg, server,
                scanMsg, statusMessage, qrBitmap, onReceiverFound, group
            )
        }

        // Launched after the request is issued, so the 3000 ms timeout counts from the request,
        // not from group creation.
        scope.launch {
            kotlinx.coroutines.delay(3000)
            // If the info arrives after the timeout, the error has already been shown, but
            // handleGroupInfo still proceeds and may replace the status.
            if (!groupInfoReceived.element) {
                Logger.e("SenderQR", "Group info request timed out")
                statusMessage.value = errGroupInfoMsg
            }
        }
    }
}

/**
 * Only the first group-info delivery is handled. The flag is set before any work, so duplicate
 * callbacks and the watchdog both see it at once.
 */
private fun handleGroupInfo(
    groupInfoReceived: kotlin.jvm.internal.Ref.BooleanRef,
    scope: kotlinx.coroutines.CoroutineScope,
    errPassphraseMsg: String,
    server: HandshakeServer,
    scanMsg: String,
    statusMessage: androidx.compose.runtime.MutableState<String>,
    qrBitmap: androidx.compose.runtime.MutableState<Bitmap?>,
    onReceiverFound: (String, Int) -> Unit,
    group: WifiP2pGroup
) {
    if (groupInfoReceived.element) {
        Logger.w("SenderQR", "Group info already received, ignoring duplicate")
        return
    }
    groupInfoReceived.element = true

    val ssid = group.networkName
    val password = group.passphrase
    // A fixed fallback host address, kept when the group's interface has no usable IPv4 address or
    // the lookup fails.
    var hostIp = "192.168.49.1"

    try {
        // The first non-loopback IPv4 address on the group's own interface replaces the fallback.
        // A null or empty interface name skips the lookup.
        val interfaceName = group.getInterface()
        if (!interfaceName.isNullOrEmpty()) {
            val iface = java.net.NetworkInterface.getByName(interfaceName)
            if (iface != null) {
                val addresses = java.util.Collections.list(iface.inetAddresses)
                for (addr in addresses) {
                    if (!addr.isLoopbackAddress && addr is java.net.Inet4Address) {
                        // A null hostAddress keeps the previous value instead of clearing it.
                        hostIp = addr.hostAddress ?: hostIp
                        Logger.d("SenderQR", "Found P2P Interface IP: $hostIp on $interfaceName")
                        break
                    }
                }
            }
        }
    } catch (e: Exception) {
        // The exception is only logged; the code goes on with the fallback address.
        Logger.w("SenderQR", "Failed to resolve P2P interface IP, using default", e)
    }

    // The passphrase is masked so that it never reaches the log.
    Logger.d("SenderQR", "Group info: SSID=$ssid, Passphrase=${if(password != null) "***" else "null"}")

    // The handshake server is started only when a passphrase exists, and it runs in a coroutine in
    // the dialog's scope.
    if (password != null) {
        Logger.d("SenderQR", "Starting HandshakeServer with dynamic port...")
        scope.launch {
            startSenderHandshake(server, scanMsg, ssid, password, hostIp, statusMessage, qrBitmap, onReceiverFound)
        }
    } else {
        Logger.e("SenderQR", "Passphrase is null!")
        // Without a passphrase no server is started, and the user sees the passphrase error.
        statusMessage.value = errPassphraseMsg
    }
}
