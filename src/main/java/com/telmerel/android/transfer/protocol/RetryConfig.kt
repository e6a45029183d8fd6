/*
 * Immutable retry timing settings with three presets; no preset sets jitterFactor, so all keep
 * 0.1.
 */
package com.telmerel.android.transfer.protocol

data class RetryConfig(
    val maxAttempts: Int = 3,
    val initialDelayMs: Long = 1000L,
    val maxDelayMs: Long = 10000L,
    val backoffMultiplier: Double = 2.0,
    val jitterFactor: Double = 0.1
) {
    companion object {
        val DEFAULT = RetryConfig()
        /**
         * Five attempts starting at 500 ms.
         */
        val AGGRESSIVE = RetryConfig(
            maxAttempts = 5,
            initialDelayMs = 500L,
            maxDelayMs = 10000L,
            backoffMultiplier = 2.0
        )
        /**
         * Same attempt count as DEFAULT, but starts at 2000 ms and caps at 30000 ms.
         */
        val CONSERVATIVE = RetryConfig(
            maxAttempts = 3,
            initialDelayMs = 2000L,
            maxDelayMs = 30000L,
            backoffMultiplier = 2.0
        )
    }
}
