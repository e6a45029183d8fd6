/*
 * Holds fixed string codes, each equal to its own constant name, for why a transfer failed.
 */
package com.telmerel.android.transfer.protocol

object ErrorReason {
    const val USER_CANCELLED = "USER_CANCELLED"
    const val TIMEOUT = "TIMEOUT"
    const val CONNECTION_ERROR = "CONNECTION_ERROR"
    const val MD5_MISMATCH = "MD5_MISMATCH"
    const val UNKNOWN_ERROR = "UNKNOWN_ERROR"
}
