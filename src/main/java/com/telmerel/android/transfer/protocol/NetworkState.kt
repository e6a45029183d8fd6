package com.telmerel.android.transfer.protocol

/**
 * Whether the device has a usable network.
 */
sealed class NetworkState(val isConnected: Boolean) {
    object Available : NetworkState(true)
    object Unavailable : NetworkState(false)
}
