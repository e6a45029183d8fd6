package com.telmerel.android.transfer.protocol

/**
 * The transport of the current network.
 */
enum class NetworkType {
    WIFI,
    CELLULAR,
    NONE
}
