/*
 * Pairs the current receive speed with whether a receive is active.
 */
package com.telmerel.android.transfer

data class ReceiveStats(
    val currentSpeed: Long,
    val isReceiving: Boolean
)
