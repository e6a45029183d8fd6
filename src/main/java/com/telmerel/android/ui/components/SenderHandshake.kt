/*
 * Starts the sender side of the QR handshake. Once the handshake server reports its port, this
 * puts ssid, passphrase, IP and port into a JSON payload and publishes the status and QR bitmap
 * through the shared states. When a receiver's handshake arrives, its IP and port go to
 * onReceiverFound.
 */
package com.telmerel.android.ui.components

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.telmerel.android.transfer.HandshakeServer
import com.telmerel.android.util.Logger
import org.json.JSONObject

suspend fun startSenderHandshake(
    handshakeServer: HandshakeServer,
    scanMsg: String,
    ssid: String,
    passphrase: String,
    handshakeIp: String,
    statusMessage: MutableState<String>,
    qrBitmap: MutableState<Bitmap?>,
    onReceiverFound: (String, Int) -> Unit
) {
    handshakeServer.stop()
    // The keys written here (ssid, pwd, ip, port) are the ones handleScannedContent reads. The QR
    // code is built only after the server reports the port it will listen on.
    handshakeServer.start(
        onServerReady = { port ->
            Logger.d("SenderQR", "HandshakeServer ready on port $port")
            val json = JSONObject()
            json.put("ssid", ssid)
            json.put("pwd", passphrase)
            json.put("ip", handshakeIp)
            json.put("port", port)
            
            val qrData = json.toString()
            Logger.d("SenderQR", "Generated QR data: SSID=$ssid, IP=${handshakeIp}, Port=$port")
            
            statusMessage.value = scanMsg
            qrBitmap.value = QRCodeGenerator.generateQRCode(qrData)
        },
        onHandshakeReceived = { info ->
            Logger.d("SenderQR", "✅ Handshake received: IP=${info.ip}, Port=${info.port}")
            onReceiverFound(info.ip, info.port)
        }
    )
}
