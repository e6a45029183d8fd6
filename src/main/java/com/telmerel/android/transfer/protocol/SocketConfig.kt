/*
 * Immutable socket settings, with timeouts in milliseconds and buffer sizes in bytes. Each preset
 * overrides only some defaults, so tcpNoDelay, keepAlive, lingerSeconds and reuseAddress stay at
 * their defaults in all of them.
 */
package com.telmerel.android.transfer.protocol

data class SocketConfig(
    val connectTimeoutMs: Int = 15000,
    val readTimeoutMs: Int = 60000,
    val writeTimeoutMs: Int = 60000,
    val tcpNoDelay: Boolean = true,
    val keepAlive: Boolean = true,
    val sendBufferSize: Int = 4 * 1024 * 1024,
    val receiveBufferSize: Int = 4 * 1024 * 1024,
    val lingerSeconds: Int = -1,
    val reuseAddress: Boolean = true
) {
    companion object {
        val DEFAULT = SocketConfig()
        
        /**
         * Halves the default read and write timeouts and doubles both buffers to 8 MiB.
         */
        val HIGH_SPEED_WIFI = SocketConfig(
            connectTimeoutMs = 10000,
            readTimeoutMs = 30000,
            writeTimeoutMs = 30000,
            sendBufferSize = 8 * 1024 * 1024,
            receiveBufferSize = 8 * 1024 * 1024
        )
        
        /**
         * Sets the same values as the defaults, so as a data class it equals DEFAULT.
         */
        val NORMAL_WIFI = SocketConfig(
            connectTimeoutMs = 15000,
            readTimeoutMs = 60000,
            writeTimeoutMs = 60000
        )
        
        /**
         * Doubles the default timeouts and shrinks both buffers to 1 MiB.
         */
        val CELLULAR = SocketConfig(
            connectTimeoutMs = 30000,
            readTimeoutMs = 120000,
            writeTimeoutMs = 120000,
            sendBufferSize = 1024 * 1024,
            receiveBufferSize = 1024 * 1024
        )
        
        /**
         * Matches HIGH_SPEED_WIFI except for a 5000 ms connect timeout.
         */
        val LOCAL_NETWORK = SocketConfig(
            connectTimeoutMs = 5000,
            readTimeoutMs = 30000,
            writeTimeoutMs = 30000,
            sendBufferSize = 8 * 1024 * 1024,
            receiveBufferSize = 8 * 1024 * 1024
        )
    }
}
