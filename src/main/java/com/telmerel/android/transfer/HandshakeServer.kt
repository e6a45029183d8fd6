/*
 * Listens on a TCP port, where port 0 lets the system pick a free one, and reports the bound port
 * to onServerReady on the main thread. It then accepts clients on the IO dispatcher. Each client
 * sends one JSON line with "ip" and "port", which becomes a HandshakeInfo passed to
 * onHandshakeReceived. start suspends until stop clears isRunning and closes the socket, which
 * unblocks accept. The finally in start then calls stop a second time.
 */
package com.telmerel.android.transfer

import com.telmerel.android.util.Logger
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class HandshakeServer(private val port: Int = 0) {
    private var serverSocket: ServerSocket? = null
    @Volatile
    private var isRunning = false
    private val TAG = "HandshakeServer"

    /**
     * Returns 0 before start has bound the socket and after stop.
     */
    fun getPort(): Int = serverSocket?.localPort ?: 0

    suspend fun start(onServerReady: (Int) -> Unit = {}, onHandshakeReceived: (HandshakeInfo) -> Unit) = withContext(Dispatchers.IO) {
        // Locking on the instance makes a second start return at once while one is already
        // running.
        synchronized(this@HandshakeServer) {
            if (isRunning) return@withContext
            isRunning = true
        }
        
        try {
            serverSocket = ServerSocket(port)
            val actualPort = serverSocket!!.localPort
            Logger.d(TAG, "Handshake Server started on port $actualPort")
            withContext(Dispatchers.Main) {
                onServerReady(actualPort)
            }

            // After stop, the closed socket makes accept throw. The catch below stays silent
            // because isRunning is already false, and the loop exits.
            while (isRunning) {
                try {
                    val socket = serverSocket?.accept()
                    if (socket != null) {
                        // Clients are handled one at a time on this coroutine, so the next accept
                        // waits until this handshake finishes.
                        handleClient(socket, onHandshakeReceived)
                    }
                } catch (e: Exception) {
                    if (isRunning) {
                        Logger.e(TAG, "Error accepting connection: ${e.message}")
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error starting Handshake Server: ${e.message}")
        } finally {
            stop()
        }
    }

    private fun handleClient(socket: Socket, onHandshakeReceived: (HandshakeInfo) -> Unit) {
        try {
            val reader = BufferedReader(InputStreamReader(socket.getInputStream()))
            val line = reader.readLine()
            
            Logger.d(TAG, "Received handshake data: $line")
            
            // A null line means the client closed without sending anything. A missing "ip" or
            // "port" key throws and is logged below.
            if (!line.isNullOrEmpty()) {
                val json = JSONObject(line)
                val ip = json.getString("ip")
                val port = json.getInt("port")
                
                onHandshakeReceived(HandshakeInfo(ip, port))
            }
            
        } catch (e: Exception) {
            Logger.e(TAG, "Error handling handshake: ${e.message}")
        } finally {
            // Each connection carries exactly one handshake and is closed whether parsing
            // succeeded or not.
            socket.close()
        }
    }

    fun stop() {
        isRunning = false
        try {
            serverSocket?.close()
        } catch (e: Exception) {
            Logger.e(TAG, "Error closing server socket: ${e.message}")
        }
        serverSocket = null
        Logger.d(TAG, "Handshake Server stopped")
    }

    data class HandshakeInfo(val ip: String, val port: Int)
}
