/*
 * Stops the handshake server when the dialog's effect is disposed. It calls no Wi-Fi disconnect,
 * so the connection stays up for the file transfer.
 */
package com.telmerel.android.ui.components

import androidx.compose.runtime.DisposableEffectResult
import com.telmerel.android.transfer.HandshakeServer
import com.telmerel.android.util.Logger

class SenderQRCodeDisposeEffect(
    private val handshakeServer: HandshakeServer
) : DisposableEffectResult {
    override fun dispose() {
        handshakeServer.stop()
        Logger.d("SenderQR", "Dialog disposed, HandshakeServer stopped. Wi-Fi connection kept for file transfer.")
    }
}
