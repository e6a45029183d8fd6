/*
 * Finds peers over TCP and answers their discovery probes on a fixed port. resolveService probes
 * five consecutive ports from 29380, sending a JSON PING and turning a PONG with a positive
 * dataPort into an NsdServiceInfo. startServer runs one coroutine that binds the port and answers
 * each PING with a PONG carrying the value last given to updateDataPort. stopServer cancels that
 * job and closes its socket to break it out of accept(). The companion semaphore makes a restarted
 * server wait until the previous job has let go of the port.
 */
package com.telmerel.android.transfer

import android.content.Context
import android.net.nsd.NsdServiceInfo
import com.telmerel.android.util.Logger
import com.telmerel.android.utils.DeviceIdentifier
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

class DirectConnectService(private val context: Context) {
    companion object {
        /**
         * The port is one per process. A stopped server's socket is only released once its job
         * has left accept(), so the next job binds after that job has ended.
         */
        private val port = Semaphore(1)
    }

    private val TAG = "DirectConnectService"
    /**
     * Port the server binds, and the first of the five ports (29380 to 29384) that resolveService
     * probes.
     */
    private val PORT = 29380
    /**
     * Set by the server job once bound, so stopServer can close it and unblock a pending accept().
     */
    private var serverSocket: ServerSocket? = null
    /**
     * Checked by startServer so that a second call while a server is active does not launch
     * another job.
     */
    private var serverJob: Job? = null
    /**
     * Atomic because updateDataPort can run on any thread while client handlers read it on IO
     * threads. Until updateDataPort is called, PONG replies carry 0, which the client treats as
     * unusable.
     */
    private val dataPort = AtomicInteger(0)
    private val deviceIdentifier = DeviceIdentifier(context)
    
    /**
     * ignoreUnknownKeys lets peers add fields. With explicitNulls off, null fields such as an
     * unset dataPort are left out when encoding and read back as null when missing.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        encodeDefaults = true
    }
    
    /**
     * Probes offsets 0 to 4 in order and returns the first match, calling onProgress before each
     * probe. For example, if 29380 refuses and 29381 answers, onProgress gets 29380 and then
     * 29381. A fully silent host can cost up to 5 × (3 s connect + 10 s read).
     */
    suspend fun resolveService(ip: String, onProgress: (Int) -> Unit = {}): NsdServiceInfo? = withContext(Dispatchers.IO) {
        try {
            Logger.d(TAG, "Attempting to resolve service at $ip:$PORT")
            
            // Try ports in a range
            for (offset in 0 until 5) {
                val portToTry = PORT + offset
                Logger.d(TAG, "Probing $ip on port $portToTry (offset $offset)")
                onProgress(portToTry)
                val info = resolveServiceOnPort(ip, portToTry)
                if (info != null) {
                    Logger.i(TAG, "Successfully resolved service at $ip:$portToTry")
                    return@withContext info
                }
            }
            
            Logger.w(TAG, "Failed to resolve service at $ip: No responding ports found in range $PORT-${PORT + 4}")
            return@withContext null
        } catch (e: Exception) {
            Logger.e(TAG, "Failed to resolve service at $ip", e)
            return@withContext null
        }
    }

    /**
     * One PING/PONG exchange on a single port. Every failure ends in null rather than an
     * exception, so the caller's loop moves on.
     */
    private fun resolveServiceOnPort(ip: String, port: Int): NsdServiceInfo? {
        return try {
            Socket().use { socket ->
                socket.connect(InetSocketAddress(ip, port), 3000)
                socket.soTimeout = 10000 // 10 second read timeout
                
                val ping = DiscoveryMessage(
                    1,
                    type = "PING",
                    deviceName = deviceIdentifier.getServiceName(),
                    deviceType = "mobile"
                )
                val pingStr = json.encodeToString(DiscoveryMessage.serializer(), ping)
                Logger.d(TAG, "Sending PING to $ip:$port -> $pingStr")
                socket.getOutputStream().write(pingStr.toByteArray())
                socket.getOutputStream().flush()
                
                val buffer = ByteArray(4096)
                // Only one read is made, so the reply is parsed from just the bytes that this read
                // delivers, at most 4096.
                val bytesRead = socket.getInputStream().read(buffer)
                if (bytesRead > 0) {
                    val responseStr = String(buffer, 0, bytesRead)
                    Logger.d(TAG, "Received response from $ip:$port: $responseStr")
                    try {
                        val pong = json.decodeFromString(DiscoveryMessage.serializer(), responseStr)
                        // A dataPort of 0 is what a server sends before updateDataPort has run, so
                        // such a device is skipped.
                        if (pong.type == "PONG" && pong.dataPort != null && pong.dataPort > 0) {
                            val serviceInfo = NsdServiceInfo()
                            serviceInfo.serviceName = pong.deviceName
                            // The host comes from the probed IP, not from the message. This lets
                            // callers treat the result like an NSD-discovered service.
                            serviceInfo.serviceType = "_photovideosync._tcp"
                            serviceInfo.port = pong.dataPort
                            serviceInfo.host = InetAddress.getByName(ip)
                            return serviceInfo
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, "Failed to parse PONG JSON from $ip:$port raw: $responseStr", e)
                    }
                } else {
                    Logger.w(TAG, "No data received from $ip:$port after connection")
                }
                // Reached on an empty read, a non-PONG reply, a PONG without a usable dataPort, or a parse
                // failure. The caller then tries the next port.
                null
            }
        } catch (e: Exception) {
            Logger.w(TAG, "Probe failed on port $port for IP $ip: ${e.message}")
            null
        }
    }
    
    @OptIn(DelicateCoroutinesApi::class)
    fun startServer() {
        // Returns while a previous job is still running, so only one accept loop runs per
        // instance.
        if (serverJob?.isActive == true) return
        
        serverJob = GlobalScope.launch(Dispatchers.IO) {
            // A job stopped while it waits here never binds.
            port.acquire()
            var socket: ServerSocket? = null
            try {
                Logger.d(TAG, "Starting DirectConnect server on port $PORT")
                socket = ServerSocket(PORT)
                serverSocket = socket
                
                // After stopServer, cancel makes isActive false and closing the socket makes
                // accept() throw, so the loop ends on its next check.
                while (isActive) {
                    try {
                        val client = socket.accept()
                        if (client != null) {
                            // Launch a new job for each client to allow concurrent discovery
                            launch(Dispatchers.IO) {
                                handleClient(client)
                            }
                        }
                    } catch (e: Exception) {
                        // A throw caused by stopServer closing the socket is not logged as an
                        // error.
                        if (isActive) {
                            Logger.e(TAG, "Error accepting connection", e)
                        }
                    }
                }
            } catch (e: Exception) {
                // Reached when ServerSocket(PORT) fails, for example when the port is already
                // bound.
                Logger.e(TAG, "Failed to start server: ${e.message}", e)
            } finally {
                // Runs on every exit, including a failed bind, so the permit is always returned
                // and a later startServer can bind.
                socket?.close()
                port.release()
            }
        }
    }
    
    /**
     * Reads one message and replies only to a PING. Other types and unparsable data get no reply,
     * and the socket is closed by use on return.
     */
    private fun handleClient(client: Socket) {
        try {
            client.use {
                it.soTimeout = 10000
                val buffer = ByteArray(4096)
                val bytesRead = it.getInputStream().read(buffer)
                if (bytesRead > 0) {
                    val requestStr = String(buffer, 0, bytesRead)
                    Logger.d(TAG, "Received raw data: $requestStr")
                    try {
                        val request = json.decodeFromString(DiscoveryMessage.serializer(), requestStr)
                        
                        if (request.type == "PING") {
                            val response = DiscoveryMessage(
                                1,
                                type = "PONG",
                                deviceName = deviceIdentifier.getServiceName(),
                                deviceType = "mobile",
                                dataPort = dataPort.get()
                            )
                            val responseStr = json.encodeToString(DiscoveryMessage.serializer(), response)
                            it.getOutputStream().write(responseStr.toByteArray())
                            it.getOutputStream().flush()
                            Logger.d(TAG, "Sent PONG response: $responseStr")
                        }
                    } catch (e: Exception) {
                        Logger.e(TAG, "Failed to parse discovery message from ${it.remoteSocketAddress}: '$requestStr'", e)
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error handling client connection from ${client.remoteSocketAddress}", e)
        }
    }
    
    fun stopServer() {
        try {
            // Cancelling before closing means that, by the time accept() throws, isActive is
            // already false and the error stays unlogged.
            serverJob?.cancel()
            serverSocket?.close()
            serverSocket = null
            Logger.d(TAG, "DirectConnect server stopped")
        } catch (e: Exception) {
            Logger.e(TAG, "Error stopping server", e)
        }
    }
    
    /**
     * No range check is made. A value of 0 or below makes probing clients reject this device's
     * PONG.
     */
    fun updateDataPort(port: Int) {
        dataPort.set(port)
        Logger.d(TAG, "Updated data port to $port")
    }
}
