/*
 * Text of a received message, together with its sender's name.
 */
package com.telmerel.android.viewmodels

data class IncomingMessage(
    val text: String,
    val senderName: String,
)
