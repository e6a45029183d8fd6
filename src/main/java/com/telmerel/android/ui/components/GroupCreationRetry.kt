/*
 * Waits briefly, then asks the Wi-Fi Direct helper to create a group again. Success forwards every
 * argument unchanged to onGroupCreated. Failure turns the numeric code into text and writes it,
 * formatted, into the shared status state.
 */
package com.telmerel.android.ui.components

import androidx.compose.runtime.MutableState
import com.telmerel.android.transfer.HandshakeServer
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.util.Logger
import kotlinx.coroutines.CoroutineScope

internal suspend fun retryGroupCreation(
    wifiDirectHelper: WiFiDirectHelper,
    groupCreatedMsg: String,
    scope: CoroutineScope,
    statusMessage: MutableState<String>,
    errPassphraseMsg: String,
    handshakeServer: HandshakeServer,
    scanMsg: String,
    qrBitmap: MutableState<android.graphics.Bitmap?>,
    onReceiverFound: (String, Int) -> Unit,
    errGroupInfoMsg: String,
    errBusyMsg: String,
    failedCreateGroupMsg: String
) {
    // Suspends for 500 ms before retrying; cancelling the calling coroutine during this pause
    // means createGroup is never reached.
    kotlinx.coroutines.delay(500)
    Logger.d("SenderQR", "Retrying group creation after cleanup...")
    // Nothing is returned from this call; the outcome arrives only through the two callbacks.
    wifiDirectHelper.createGroup(
        onSuccess = {
            invokeOnGroupCreated(
                groupCreatedMsg = groupCreatedMsg,
                scope = scope,
                statusMessage = statusMessage,
                wifiDirectHelper = wifiDirectHelper,
                errPassphraseMsg = errPassphraseMsg,
                handshakeServer = handshakeServer,
                scanMsg = scanMsg,
                qrBitmap = qrBitmap,
                onReceiverFound = onReceiverFound,
                errGroupInfoMsg = errGroupInfoMsg
            )
        },
        onFailure = { code ->
            reportGroupCreationFailure(
                current = errBusyMsg,
                formatMsg = failedCreateGroupMsg,
                statusMessage = statusMessage,
                code = code
            )
        }
    )
}

/**
 * Maps the code to a label and substitutes it into formatMsg. Code 2 reuses the busy message as
 * the label, and code 5 gives "Unknown error: 5".
 */
private fun reportGroupCreationFailure(
    current: String,
    formatMsg: String,
    statusMessage: MutableState<String>,
    code: Int
) {
    val errorMsg = when (code) {
        0 -> "ERROR"
        1 -> "P2P_UNSUPPORTED"
        // Busy: keep the busy message
        2 -> current
        else -> "Unknown error: $code"
    }
    Logger.e("SenderQR", "Failed to create group after cleanup: $errorMsg")
    // Uses the default locale; a formatMsg without a placeholder silently drops the label.
    val failedMsg = String.format(formatMsg, errorMsg)
    statusMessage.value = failedMsg
}

/**
 * Passes every argument straight through, renaming wifiDirectHelper to helper and handshakeServer
 * to server.
 */
private fun invokeOnGroupCreated(
    groupCreatedMsg: String,
    scope: CoroutineScope,
    statusMessage: MutableState<String>,
    wifiDirectHelper: WiFiDirectHelper,
    errPassphraseMsg: String,
    handshakeServer: HandshakeServer,
    scanMsg: String,
    qrBitmap: MutableState<android.graphics.Bitmap?>,
    onReceiverFound: (String, Int) -> Unit,
    errGroupInfoMsg: String
) {
    onGroupCreated(
        groupCreatedMsg = groupCreatedMsg,
        scope = scope,
        statusMessage = statusMessage,
        helper = wifiDirectHelper,
        errPassphraseMsg = errPassphraseMsg,
        server = handshakeServer,
        scanMsg = scanMsg,
        qrBitmap = qrBitmap,
        onReceiverFound = onReceiverFound,
        errGroupInfoMsg = errGroupInfoMsg
    )
}
