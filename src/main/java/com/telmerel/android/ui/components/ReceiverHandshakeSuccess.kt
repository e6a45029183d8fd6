/*
 * Sets the handshake-sent status before calling onConnected, so the callback already sees the new
 * text.
 */
package com.telmerel.android.ui.components

import androidx.compose.runtime.MutableState

internal fun receiverHandshakeSuccess(
    statusMessage: MutableState<String>,
    handshakeSentMsg: String,
    onConnected: () -> Unit,
) {
    statusMessage.value = handshakeSentMsg
    onConnected()
}
