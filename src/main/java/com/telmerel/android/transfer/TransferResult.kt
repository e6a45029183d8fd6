/*
 * Outcome of a transfer: item count, error message, or cancellation.
 */
package com.telmerel.android.transfer

sealed class TransferResult {
    data class Success(val itemCount: Int) : TransferResult()
    data class Error(val message: String) : TransferResult()
    object Cancelled : TransferResult()
}
