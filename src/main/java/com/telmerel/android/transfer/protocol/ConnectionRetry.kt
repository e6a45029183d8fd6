package com.telmerel.android.transfer.protocol

import android.content.Context
import com.telmerel.android.transfer.security.CertificateManager
import com.telmerel.android.util.Logger
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLSocket
import kotlin.math.pow
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Connection retry utilities with exponential backoff.
 *
 * Provides configurable retry logic for establishing socket connections
 * with jitter.
 */
object ConnectionRetry {
    private const val TAG = "ConnectionRetry"

    /**
     * Executes a connection attempt with retry logic and exponential backoff.
     *
     * @param host The target host address
     * @param port The target port
     * @param config Retry configuration (defaults to DEFAULT)
     * @param socketConfig Socket configuration options
     * @param onAttempt Optional callback for each attempt (attemptNumber, delay)
     * @return ConnectionResult with socket if successful, or error after all retries exhausted
     */
    suspend fun connectWithRetry(
        host: InetAddress,
        port: Int,
        config: RetryConfig = RetryConfig.DEFAULT,
        socketConfig: SocketConfig = SocketConfig(),
        onAttempt: ((Int, Long) -> Unit)? = null
    ): ConnectionResult<Socket> {
        var lastError: Exception? = null
        var attemptsMade = 0

        // A maxAttempts of zero or less skips the loop, so the result is the generic
        // ConnectionRefused failure with no attempt made.
        for (attempt in 1..config.maxAttempts) {
            try {
                // Calculate delay (no delay on first attempt)
                if (attempt > 1) {
                    // Passing attempt - 1 makes the second attempt wait the plain initial delay;
                    // with 1000 ms initial and multiplier 2.0, attempts 2, 3 and 4 wait about
                    // 1000, 2000 and 4000 ms.
                    val delayMs = calculateBackoffDelay(attempt - 1, config)
                    // A zero delay skips both the wait and onAttempt, so the callback never fires
                    // for attempt 1 or for unjittered zero delays.
                    if (delayMs > 0) {
                        Logger.d(TAG, "Retry attempt $attempt after ${delayMs}ms delay")
                        onAttempt?.invoke(attempt, delayMs)
                        delay(delayMs)
                    }
                }

                attemptsMade = attempt
                Logger.d(TAG, "Connection attempt $attempt/$${config.maxAttempts} to ${host.hostAddress}:$port")

                // Create and configure socket
                val socket = createConfiguredSocket(host, port, socketConfig)

                Logger.d(TAG, "Connection successful on attempt $attempt")
                // The caller owns the connected socket and must close it.
                return ConnectionResult.Success(socket)

            } catch (e: CancellationException) {
                throw e
            } catch (e: SocketTimeoutException) {
                // SocketTimeoutException is not a SocketException, so it must be caught before the
                // broader IOException clause to get its own handling.
                lastError = e
                Logger.w(TAG, "Connection timeout on attempt $attempt: ${e.message}")
                // Continue to retry
            } catch (e: SocketException) {
                lastError = e
                Logger.w(TAG, "Socket exception on attempt $attempt: ${e.message}")
                // Some socket errors are not retryable
                if (isNonRetryableSocketError(e)) {
                    break
                }
            } catch (e: IOException) {
                lastError = e
                Logger.w(TAG, "IO exception on attempt $attempt: ${e.message}")
                // Continue to retry
            } catch (e: Exception) {
                lastError = e
                // This also catches non-IO failures such as IllegalArgumentException for a port
                // outside 0..65535, which ends the loop at once.
                Logger.e(TAG, "Unexpected exception on attempt $attempt: ${e.message}", e)
                // Unexpected errors are not retryable
                break
            }

            // Check if we've exhausted attempts (for lastError handling)
            if (attempt == config.maxAttempts) break
        }

        // All retries exhausted
        val error = lastError?.let { TransferError.fromException(it) }
            ?: TransferError.Connection.ConnectionRefused("Unknown connection error")

        return ConnectionResult.Failure(error, attemptsMade)
    }

    /**
     * Creates and configures a TLS-encrypted client socket using the SSLContext
     * from CertificateManager. Performs TLS handshake for encrypted communication.
     */
    fun createSecureSocket(
        context: Context,
        host: InetAddress,
        port: Int,
        config: SocketConfig
    ): SSLSocket {
        val sslContext = CertificateManager.getSSLContext(context)
        val sslSocket = sslContext.socketFactory.createSocket() as SSLSocket
        sslSocket.apply {
            tcpNoDelay = config.tcpNoDelay
            keepAlive = config.keepAlive
            // Options are applied before connect because buffer sizes above 64 KB only take effect
            // if set before the connection is made.
            setSendBufferSize(config.sendBufferSize)
            setReceiveBufferSize(config.receiveBufferSize)
            soTimeout = config.readTimeoutMs
            reuseAddress = config.reuseAddress
            // Every listed name must be supported by the socket's provider, otherwise this setter
            // throws IllegalArgumentException.
            enabledProtocols = arrayOf("TLSv1.3", "TLSv1.2")
            // Any negative lingerSeconds leaves the platform's default linger behaviour.
            if (config.lingerSeconds >= 0) {
                setSoLinger(true, config.lingerSeconds)
            }
        }
        try {
            sslSocket.connect(
                java.net.InetSocketAddress(host, port),
                config.connectTimeoutMs
            )
            // The explicit handshake makes certificate and protocol failures throw here rather than on
            // the first read or write.
            sslSocket.startHandshake()
        } catch (e: Exception) {
            runCatching { sslSocket.close() }
            throw e
        }
        Logger.d(TAG, "TLS handshake completed with ${host.hostAddress}:$port")
        return sslSocket
    }

    /**
     * Creates and configures a client socket (plain TCP) with specified settings.
     */
    private fun createConfiguredSocket(
        host: InetAddress,
        port: Int,
        config: SocketConfig
    ): Socket {
        val socket = Socket()
        try {
            socket.apply {
                tcpNoDelay = config.tcpNoDelay
                keepAlive = config.keepAlive
                sendBufferSize = config.sendBufferSize
                receiveBufferSize = config.receiveBufferSize
                soTimeout = config.readTimeoutMs
                reuseAddress = config.reuseAddress
                if (config.lingerSeconds >= 0) {
                    setSoLinger(true, config.lingerSeconds)
                }
            }
            socket.connect(
                java.net.InetSocketAddress(host, port),
                config.connectTimeoutMs
            )
        } catch (e: Exception) {
            runCatching { socket.close() }
            throw e
        }
        return socket
    }

    /**
     * Calculates the backoff delay with exponential growth and jitter.
     *
     * Formula: min(initialDelay * multiplier^(attempt-1), maxDelay) * (1 ± jitter)
     *
     * @param attemptNumber The current attempt number (1-based)
     * @param config Retry configuration
     * @return Delay in milliseconds
     */
    private fun calculateBackoffDelay(attemptNumber: Int, config: RetryConfig): Long {
        // Exponential backoff: initialDelay * multiplier^(attempt-1)
        val exponentialDelay = (config.initialDelayMs * config.backoffMultiplier.pow(attemptNumber - 1)).toLong()

        // Cap at max delay
        val cappedDelay = minOf(exponentialDelay, config.maxDelayMs)

        // Apply jitter: random value between (1 - jitter) and (1 + jitter)
        val jitterRange = cappedDelay * config.jitterFactor
        // Math.random() is in [0, 1), so the factor is in [-1, 1); with 1000 ms capped and jitter
        // 0.2 the result falls in [800, 1200) ms.
        val jitter = (Math.random() * 2 - 1) * jitterRange // Range: -1 to 1
        // toLong truncates toward zero, so jitter below 1 ms adds nothing.
        val finalDelay = cappedDelay + jitter.toLong()

        // The result can only go negative when jitterFactor exceeds 1; clamping to 0 then makes
        // callers skip the wait.
        return maxOf(0, finalDelay)
    }

    /**
     * Determines if a socket error is not retryable.
     *
     * Some errors indicate permanent conditions that won't be resolved by retrying.
     */
    private fun isNonRetryableSocketError(e: SocketException): Boolean {
        // Matching is on message text, and a null message counts as retryable.
        val message = e.message?.lowercase() ?: return false
        return message.contains("permission denied") ||
               message.contains("address already in use") ||
               message.contains("network is unreachable")
    }

    /**
     * Executes an operation with retry logic.
     *
     * Generic retry wrapper for any suspend function.
     *
     * @param config Retry configuration
     * @param shouldRetry Function to determine if an exception should trigger retry
     * @param onAttempt Optional callback for each attempt
     * @param block The operation to execute
     * @return Result of the operation or final error
     */
    suspend fun <T> withRetry(
        config: RetryConfig = RetryConfig.DEFAULT,
        shouldRetry: (Exception) -> Boolean = { true },
        onAttempt: ((Int, Long) -> Unit)? = null,
        block: suspend (Int) -> T
    ): Result<T> {
        var lastError: Exception? = null

        for (attempt in 1..config.maxAttempts) {
            try {
                if (attempt > 1) {
                    val delayMs = calculateBackoffDelay(attempt - 1, config)
                    if (delayMs > 0) {
                        onAttempt?.invoke(attempt, delayMs)
                        delay(delayMs)
                    }
                }

                // The block receives the 1-based attempt number.
                return Result.success(block(attempt))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                lastError = e

                // A rejected exception stops at once, without logging or further delay.
                if (!shouldRetry(e)) {
                    break
                }

                Logger.w(TAG, "Operation failed on attempt $attempt: ${e.message}")

                if (attempt == config.maxAttempts) break
            }
        }

        // Reached without any attempt only when maxAttempts is zero or less.
        return Result.failure(lastError ?: Exception("Unknown error"))
    }

    /**
     * Checks if an exception is likely retryable.
     *
     * @param e The exception to check
     * @return true if the error may be resolved by retrying
     */
    fun isRetryableError(e: Exception): Boolean {
        // SocketException subclasses take the second branch, so the message check below only sees
        // other IOExceptions; a null message counts as retryable.
        return when (e) {
            is SocketTimeoutException -> true
            is SocketException -> !isNonRetryableSocketError(e)
            is IOException -> {
                // Most IO errors are retryable except for obvious permanent issues
                val message = e.message?.lowercase() ?: ""
                !message.contains("broken pipe") &&
                !message.contains("connection reset")
            }
            else -> false
        }
    }
}
