/*
 * Estimates throughput from timed byte counts. addBytes records each chunk, drops samples older
 * than the window and refreshes a cached speed at most once per interval, and the readers return
 * that cached value. The synchronized methods share this state under the instance lock.
 */
package com.telmerel.android.transfer.protocol

class SpeedCalculator(
    private val windowSizeMs: Long = 3000L,
    private val updateIntervalMs: Long = 500L
) {
    private val samples = mutableListOf<Sample>()
    private var lastUpdateTime = 0L
    private var lastSpeed = 0L

    data class Sample(
        val timestamp: Long,
        val bytes: Long
    )

    @Synchronized
    fun addBytes(bytes: Long): Long {
        val now = System.currentTimeMillis()
        samples.add(Sample(now, bytes))

        val cutoff = now - windowSizeMs
        samples.removeAll { it.timestamp < cutoff }

        /**
         * lastUpdateTime starts at 0, so the first call recomputes; within the interval the cached
         * speed is returned.
         */
        if (now - lastUpdateTime >= updateIntervalMs) {
            lastUpdateTime = now
            lastSpeed = calculateSpeed()
        }

        return lastSpeed
    }

    // Bytes per second over the samples still inside the window
    private fun calculateSpeed(): Long {
        if (samples.size < 2) return 0L

        val duration = samples.last().timestamp - samples.first().timestamp
        if (duration <= 0) return 0L

        val totalBytes = samples.sumOf { it.bytes }
        // Example: 500 bytes at 0, 1000 and 2000 ms gives 1500 * 1000 / 2000 = 750 bytes per
        // second.
        return (totalBytes * 1000L) / duration
    }

    @Synchronized
    fun getCurrentSpeed(): Long = lastSpeed

    @Synchronized
    fun reset() {
        samples.clear()
        lastUpdateTime = 0L
        lastSpeed = 0L
    }

    fun estimateRemainingTime(remainingBytes: Long): Long {
        val speed = getCurrentSpeed()
        if (speed <= 0) return 0L
        // Whole seconds, rounded down; 0 is also returned while no speed is known.
        return remainingBytes / speed
    }
}
