/*
 * Defines a closed set of exceptions for transfer failures, each building its readable message
 * from its own fields. It also has helpers that turn thrown exceptions, receiver reason strings
 * and Result failures into these types. from and fromException sort the same low-level exceptions
 * into different subtypes. runCatchingTransfer and mapTransferError both go through from.
 */
package com.telmerel.android.transfer.protocol

import android.net.Uri

/**
 * Sealed class representing all possible transfer errors.
 */
sealed class TransferError(
    override val message: String,
    override val cause: Throwable? = null
) : Exception(message, cause) {

    /**
     * Returns the same instance, because a TransferError already is an Exception, so nothing is
     * wrapped.
     */
    fun toException(): Exception = this

    // Connection errors
    sealed class Connection(
        message: String,
        cause: Throwable? = null
    ) : TransferError(message, cause) {
        /**
         * Only these three classes are Connection subtypes; ConnectionFailed and ConnectionTimeout
         * extend TransferError directly, so a check for Connection does not match them.
         */
        data class ConnectionRefused(
            val details: String,
            override val cause: Throwable? = null
        ) : Connection("Connection refused: $details", cause)

        /**
         * Timeout(5000) gives "Connection timed out after 5000ms"; fromException always passes 0,
         * so its message reads "after 0ms".
         */
        data class Timeout(
            val timeoutMs: Long,
            override val cause: Throwable? = null
        ) : Connection("Connection timed out after ${timeoutMs}ms", cause)

        data class NetworkUnreachable(
            val details: String,
            override val cause: Throwable? = null
        ) : Connection("Network unreachable: $details", cause)
    }

    /**
     * from builds this with host "unknown" and port 0, giving "Failed to connect to unknown:0".
     */
    data class ConnectionFailed(
        val host: String,
        val port: Int,
        override val cause: Throwable? = null
    ) : TransferError("Failed to connect to $host:$port", cause)

    // Protocol errors
    data class ProtocolError(
        val details: String,
        override val cause: Throwable? = null
    ) : TransferError("Protocol error: $details", cause)

    data class ServerRejected(
        val reason: String
    ) : TransferError("Server rejected transfer: $reason")

    // File errors
    data class FileReadError(
        val uri: Uri,
        val fileName: String,
        override val cause: Throwable? = null
    ) : TransferError("Failed to read file: $fileName", cause)

    data class FileWriteError(
        val filePath: String,
        override val cause: Throwable? = null
    ) : TransferError("Failed to write file: $filePath", cause)

    /**
     * Both digests appear in the message; fromErrorReason reports a receiver-side mismatch as
     * ProtocolError instead, because a reason string carries no digests.
     */
    data class Md5Mismatch(
        val fileName: String,
        val expected: String,
        val actual: String
    ) : TransferError("MD5 mismatch for $fileName: expected=$expected, actual=$actual")

    // Cancellation and disconnection errors
    object UserCancelled : TransferError("Transfer cancelled by user")

    /**
     * These are singleton exceptions, so their stack trace is captured once, when the object is
     * first initialised, and every throw shares it.
     */
    object ReceiverCancelled : TransferError("Transfer cancelled by receiver")

    object SenderCancelled : TransferError("Transfer cancelled by sender")

    data class NetworkDisconnected(
        override val cause: Throwable? = null
    ) : TransferError("Network disconnected", cause)

    data class MaxRetriesExceeded(
        val operation: String,
        val maxRetries: Int
    ) : TransferError("Max retries ($maxRetries) exceeded for $operation")

    /**
     * The message counts only failedFiles, so two names give "2 files failed"; successCount is
     * stored but not shown.
     */
    data class BatchPartialFailure(
        val successCount: Int,
        val failedFiles: List<String>
    ) : TransferError("Batch transfer partially failed: ${failedFiles.size} files failed")

    // Timeout errors
    data class ReadTimeout(
        val operation: String,
        val timeoutMs: Long
    ) : TransferError("Read timeout during $operation after ${timeoutMs}ms")

    data class WriteTimeout(
        val operation: String,
        val timeoutMs: Long
    ) : TransferError("Write timeout during $operation after ${timeoutMs}ms")

    /**
     * Unlike Connection.Timeout, none of the mapping helpers here ever produces this type.
     */
    data class ConnectionTimeout(
        val host: String,
        val port: Int,
        val timeoutMs: Long
    ) : TransferError("Connection to $host:$port timed out after ${timeoutMs}ms")

    // Unknown error
    data class Unknown(
        val details: String,
        override val cause: Throwable? = null
    ) : TransferError("Unknown error: $details", cause)

    companion object {
        /**
         * Map throwables to TransferError types.
         */
        fun from(throwable: Throwable): TransferError {
            // Branch order matters: ConnectException is a SocketException, so it must be tested
            // first or it would become NetworkDisconnected. Timeouts drop the original exception
            // and report 0ms. IOExceptions other than EOF fall to Unknown, with the message or
            // class name as details.
            return when (throwable) {
                is TransferError -> throwable
                is java.net.SocketTimeoutException -> ReadTimeout(
                    operation = "socket read",
                    timeoutMs = 0
                )
                is java.net.ConnectException -> ConnectionFailed(
                    host = "unknown",
                    port = 0,
                    cause = throwable
                )
                is java.io.EOFException -> NetworkDisconnected(throwable)
                is java.net.SocketException -> NetworkDisconnected(throwable)
                else -> Unknown(
                    details = throwable.message ?: throwable::class.java.simpleName,
                    cause = throwable
                )
            }
        }

        /**
         * Create a TransferError from a receiver error reason string.
         */
        fun fromErrorReason(reason: String): TransferError {
            // Codes must match exactly and are case-sensitive; any other string, such as
            // "DISK_FULL", becomes Unknown with the message "Unknown error: DISK_FULL".
            return when (reason) {
                "USER_CANCELLED" -> ReceiverCancelled
                "CONNECTION_ERROR" -> NetworkDisconnected()
                "TIMEOUT" -> ReadTimeout("receiver operation", 0)
                "MD5_MISMATCH" -> ProtocolError("MD5 mismatch reported by receiver")
                else -> Unknown(reason)
            }
        }

        /**
         * Create from an exception with context.
         */
        fun fromException(e: Exception): TransferError = when (e) {
            is TransferError -> e
            is java.net.SocketTimeoutException -> Connection.Timeout(0, e)
            is java.net.ConnectException -> Connection.ConnectionRefused(
                details = e.message ?: "Connection refused",
                cause = e
            )
            is java.net.SocketException -> {
                // The earlier ConnectException branch means only other SocketExceptions arrive
                // here. Unlike from, non-socket IOExceptions below become NetworkDisconnected
                // rather than Unknown.
                when {
                    // Lower-cases the message before the substring check; a null message goes to
                    // NetworkDisconnected.
                    e.message?.lowercase()?.contains("network is unreachable") == true ->
                        Connection.NetworkUnreachable(
                            details = e.message ?: "Network unreachable",
                            cause = e
                        )
                    else -> NetworkDisconnected(e)
                }
            }
            is java.io.IOException -> NetworkDisconnected(e)
            else -> Unknown(details = e.message ?: e::class.java.simpleName, cause = e)
        }
    }
}


/**
 * 转移错误映射：将异常映射到类型化的 TransferError
 */
fun <T> Result<T>.mapTransferError(): Result<T> {
    // recoverCatching runs only on failure and turns the exception thrown here into the new
    // failure. A success passes through unchanged, while a ConnectException failure becomes
    // ConnectionFailed.
    return recoverCatching { throwable ->
        throw TransferError.from(throwable)
    }
}

/**
 * 安全执行块，捕获异常并包装为类型化的 TransferError 失败结果
 */
inline fun <T> runCatchingTransfer(block: () -> T): Result<T> {
    // Catches Exception only, so Errors still propagate; because the function is inline, the block
    // may return from its caller.
    return try {
        Result.success(block())
    } catch (e: TransferError) {
        Result.failure(e)
    } catch (e: Exception) {
        // Other exceptions are sorted by from, not fromException.
        Result.failure(TransferError.from(e))
    }
}
