/*
 * Opens a TLS socket to a discovered service, writes one text message through
 * sendTextMessageHeader, and reports success as a Boolean. Cancellation is rethrown, other
 * failures return false, and the finally block closes the socket on every path.
 */
package com.telmerel.android.transfer

import android.net.nsd.NsdServiceInfo
import com.telmerel.android.transfer.protocol.ConnectionRetry
import com.telmerel.android.transfer.protocol.SocketConfig
import com.telmerel.android.util.Logger
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.CancellationException

private const val TAG = "FileTransferHelper"

private suspend fun FileTransferHelper.sendTextMessageBody(serviceInfo: NsdServiceInfo, message: String): Boolean {
        var socket: Socket? = null
        return try {
            // A null host raises IllegalArgumentException, which the generic catch logs and
            // records as a non-fatal before returning false.
            val host = serviceInfo.host ?: throw IllegalArgumentException("Service host is null")
            val port = serviceInfo.port
            
            socket = ConnectionRetry.createSecureSocket(
                context = context,
                host = host,
                port = port,
                config = SocketConfig.DEFAULT
            )
            activeSocket = socket
            
            
            val outputStream = socket.getOutputStream()
            sendTextMessageHeader(outputStream, message)
            
            Logger.d(TAG, "Sent text message via TLS: '$message'")
            true
        } catch (e: SocketException) {
            Logger.w(TAG, "Socket exception during transfer (likely receiver cancelled): ${e.message}")
            false
        } catch (e: Exception) {
            // Don't report coroutine cancellation as a crash
            if (e is CancellationException || e.cause is CancellationException) {
                Logger.i(TAG, "Text message sending cancelled")
                // Rethrows whichever of e or its cause is the CancellationException, so
                // cancellation propagates instead of returning false.
                throw (e as? CancellationException ?: e.cause as CancellationException)
            } else {
                Logger.e(TAG, "Text message sending failed: ${e.message}", e)
                CrashlyticsHelper.recordNonFatal(
                    e,
                    mapOf("type" to "TextMessageFailure")
                )
            }
            false
        } finally {
            // Close errors are swallowed so they cannot replace the returned value or a rethrown
            // cancellation.
            try {
                socket?.close()
            } catch (e: Exception) {
                // Ignore
            }
        }
    }
