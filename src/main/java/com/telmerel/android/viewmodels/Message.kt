package com.telmerel.android.viewmodels

import java.util.UUID

/**
 * Each instance gets a fresh random UUID unless an id is passed.
 */
data class Message(
    val id: String = UUID.randomUUID().toString(),
    val text: String,
    val isSent: Boolean // true if sent, false if received
)
