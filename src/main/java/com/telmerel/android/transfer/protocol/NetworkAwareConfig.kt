/*
 * Turns a NetworkInfo into buffer, retry and socket settings and decides whether a transfer may
 * run. Each of the three getters checks high-speed Wi-Fi, then any Wi-Fi, then cellular, then
 * falls back, so the fast case must stay first or plain Wi-Fi would catch it.
 */
package com.telmerel.android.transfer.protocol

/**
 * 网络感知配置
 *
 * 根据不同的网络环境自动调整配置
 */
object NetworkAwareConfig {

    /**
     * 根据网络信息获取缓冲区大小
     */
    fun getBufferSize(networkInfo: NetworkInfo): Int {
        // Example: Wi-Fi at 20000 Kbps gets 512 KiB, while at exactly 10000 Kbps it is not high
        // speed and gets 256 KiB.
        return when {
            networkInfo.isWifi && networkInfo.isHighSpeed -> 524288  // 512KiB - WiFi 高速
            networkInfo.isWifi -> 262144                              // 256KiB - WiFi 普通
            networkInfo.isCellular -> 65536                           // 64KiB  - 蜂窝
            else -> 131072                                            // 128KiB - 默认
        }
    }

    fun getRetryConfig(networkInfo: NetworkInfo): RetryConfig {
        return when {
            networkInfo.isWifi && networkInfo.isHighSpeed -> {
                RetryConfig(
                    maxAttempts = 2,
                    initialDelayMs = 500,
                    maxDelayMs = 5000
                )
            }
            networkInfo.isWifi -> RetryConfig.DEFAULT
            // Cellular sets 5 attempts, a 2 s initial and 30 s max delay, and a 1.5 backoff
            // multiplier; other fields keep RetryConfig's defaults.
            networkInfo.isCellular -> {
                RetryConfig(
                    maxAttempts = 5,
                    initialDelayMs = 2000,
                    maxDelayMs = 30000,
                    backoffMultiplier = 1.5
                )
            }
            else -> RetryConfig.CONSERVATIVE
        }
    }

    fun getSocketConfig(networkInfo: NetworkInfo): SocketConfig {
        return when {
            networkInfo.isWifi && networkInfo.isHighSpeed -> {
                SocketConfig(
                    connectTimeoutMs = 10000,
                    readTimeoutMs = 30000,
                    sendBufferSize = 8388608,
                    receiveBufferSize = 8388608
                )
            }
            networkInfo.isWifi -> {
                SocketConfig(
                    connectTimeoutMs = 15000,
                    readTimeoutMs = 60000,
                    sendBufferSize = 4194304,
                    receiveBufferSize = 4194304
                )
            }
            // Cellular waits longest here, 30 s to connect and 120 s to read, with 1 MiB socket
            // buffers, a quarter of plain Wi-Fi's.
            networkInfo.isCellular -> {
                SocketConfig(
                    connectTimeoutMs = 30000,
                    readTimeoutMs = 120000,
                    sendBufferSize = 1048576,
                    receiveBufferSize = 1048576
                )
            }
            else -> SocketConfig()
        }
    }

    /**
     * 判断是否应该继续传输
     */
    fun shouldTransfer(networkInfo: NetworkInfo, allowMetered: Boolean = false): Boolean {
        // Connection is checked before metering, so a disconnected network returns false even when
        // allowMetered is true; a connected metered network needs allowMetered.
        return when {
            // 网络不可用
            !networkInfo.state.isConnected -> false
            // 计费网络且不允许计费传输
            networkInfo.isMetered && !allowMetered -> false
            else -> true
        }
    }
}
