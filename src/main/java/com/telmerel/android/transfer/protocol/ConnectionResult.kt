/*
 * Holds either a success value or an error with its attempt count; Failure fits any T.
 */
package com.telmerel.android.transfer.protocol

sealed class ConnectionResult<out T> {
    data class Success<T>(val value: T) : ConnectionResult<T>()
    data class Failure(val error: TransferError, val attempts: Int) :
        ConnectionResult<Nothing>()
}
