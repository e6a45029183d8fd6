/*
 * Sends the receiver's own address to a handshake server as one line of JSON over a short-lived
 * TCP socket, then reports the result on the main thread. Success sets the sent text and calls
 * onConnected; any exception from connecting or writing goes to receiverHandshakeFailure instead.
 */
package com.telmerel.android.ui.components

import androidx.compose.runtime.MutableState
import com.telmerel.android.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.PrintWriter
import java.net.Socket

internal suspend fun performReceiverHandshake(
    myPort: Int,
    handshakeIp: String,
    handshakePort: Int,
    handshakeSentMsg: String,
    onConnected: () -> Unit,
    statusMessage: MutableState<String>,
    handshakeFailedMsg: String,
) {
    try {
        val myIp = getLocalIpAddress() ?: "0.0.0.0"
        Logger.d("ReceiverQR", "My IP: $myIp, My Port: $myPort")

        val socket = Socket(handshakeIp, handshakePort)
        Logger.d("ReceiverQR", "✅ Connected to HandshakeServer")

        val handshakeData =
            JSONObject().apply {
                put("ip", myIp)
                put("port", myPort)
            }

        Logger.d("ReceiverQR", "Sending handshake data: $handshakeData")

        PrintWriter(socket.getOutputStream(), true).apply {
            println(handshakeData.toString())
        }
        socket.close()
        Logger.d("ReceiverQR", "✅ Handshake sent successfully")

        withContext(Dispatchers.Main) {
            receiverHandshakeSuccess(statusMessage, handshakeSentMsg, onConnected)
        }
    } catch (e: Exception) {
        Logger.e("ReceiverQR", "❌ Handshake failed", e)
        withContext(Dispatchers.Main) {
            receiverHandshakeFailure(statusMessage, handshakeFailedMsg, e)
        }
    }
}
