/*
 * Shows the failure text, formatted with the exception message, or with an empty string when that
 * is null.
 */
package com.telmerel.android.ui.components

import androidx.compose.runtime.MutableState

internal fun receiverHandshakeFailure(
    statusMessage: MutableState<String>,
    handshakeFailedMsg: String,
    e: Exception,
) {
    statusMessage.value = handshakeFailedMsg.format(e.message ?: "")
}
