/*
 * Holds a link's state, type, metering and bandwidth; the three flags are derived on each read.
 */
package com.telmerel.android.transfer.protocol

/**
 * 网络信息
 */
data class NetworkInfo(
    val state: NetworkState,
    val type: NetworkType,
    val isMetered: Boolean = false,
    val linkDownstreamBandwidthKbps: Int = 0,
    val linkUpstreamBandwidthKbps: Int = 0
) {
    val isWifi: Boolean get() = type == NetworkType.WIFI
    val isCellular: Boolean get() = type == NetworkType.CELLULAR
    /**
     * Strictly greater, so exactly 10000 Kbps, or the default 0, is not high speed.
     */
    val isHighSpeed: Boolean get() = linkDownstreamBandwidthKbps > 10000 // > 10 Mbps

    companion object {
        val DISCONNECTED = NetworkInfo(
            state = NetworkState.Unavailable,
            type = NetworkType.NONE
        )
    }
}
