/*
 * Owns a single PhotoWebServer for the app process and publishes its lifecycle as a StateFlow that
 * is Stopped, Running with a LAN URL, or Error. start picks a free port from the saved config,
 * launches the server, builds the URL from the detected IPv4 address and persists the enabled
 * flag. stop tears the server down and clears that flag. An isAutoStarted flag records whether the
 * current session came from automation, so a non-forced stop only ends auto-started servers.
 * Instances come from getInstance, which keeps the application context.
 */
package com.telmerel.android.webserver

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import com.telmerel.android.data.NetworkSharingConfigManager
import com.telmerel.android.util.Logger
import java.io.IOException
import java.net.Inet4Address
import java.net.ServerSocket
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class WebServerManager private constructor(private val context: Context) {
    private val configManager = NetworkSharingConfigManager.getInstance(context)
    private var webServer: PhotoWebServer? = null
    /**
     * True only while the running server was launched with isAuto; a manual start or any completed
     * stop resets it, and stop(force = false) checks it.
     */
    private var isAutoStarted = false
    
    /**
     * Set to Running only after the server has started, to Error when construction or start
     * throws, and to Stopped by stop; serverUrl and toggle read it.
     */
    private val _serverState = MutableStateFlow<ServerState>(ServerState.Stopped)
    val serverState: StateFlow<ServerState> = _serverState.asStateFlow()
    
    sealed class ServerState {
        object Stopped : ServerState()
        data class Running(val url: String) : ServerState()
        data class Error(val message: String) : ServerState()
    }
    
    /**
     * Checks the server object itself, not serverState.
     */
    val isServerRunning: Boolean
        get() = webServer?.isAlive == true
    
    val serverUrl: String?
        get() = when (val state = _serverState.value) {
            is ServerState.Running -> state.url
            else -> null
        }
    
    val serverPort: Int
        get() = configManager.getConfig().port
    
    /**
     * Holds a single entry, recomputed by a full network scan on each read.
     */
    val ipAddresses: List<String>
        get() = listOf(getIpAddress())
    
    fun start(isAuto: Boolean = false) {
        // An auto request against a live server leaves isAutoStarted untouched, so a manual
        // session is never turned into an auto one.
        if (webServer?.isAlive == true) {
            if (!isAuto) {
                // If user manually starts it, we no longer consider it "auto-started"
                isAutoStarted = false
            }
            return
        }
        isAutoStarted = isAuto
        var config = configManager.getConfig()
        val password = configManager.getPassword()
        
        // Try finding an available port
        val port = findAvailablePort(config.port)
        // Example: a saved port 8080 that is in use, with 8081 free, gives 8081, and the new port
        // is saved so later starts try it first.
        if (port != config.port) {
            val busyPort = config.port
            // Update config with new port
            config = config.copy(port = port)
            configManager.saveConfig(config)
            Logger.i("WebServer", "Port $busyPort busy, switched to $port")
        }
        
        try {
            val server = PhotoWebServer(context, config, password)
            server.start(5000, false) // Socket timeout
            // webServer is assigned only after start returns, so a failed start leaves it null and
            // isServerRunning false.
            webServer = server
            
            val ip = getIpAddress()
            val url = "http://$ip:${config.port}"
            _serverState.value = ServerState.Running(url)
            
            // Persist the enabled flag to reflect the "On" state
            if (!config.isEnabled) {
                 // Copies from config, which already carries any port change, so both updates are
                 // saved together.
                 val updatedConfig = config.copy(isEnabled = true)
                 configManager.saveConfig(updatedConfig)
            }
            
            Logger.i("WebServer", "Server started at $url")
        } catch (e: Exception) {
            Logger.e("WebServer", "Failed to start server", e)
            _serverState.value = ServerState.Error(e.message ?: "Unknown error")
        }
    }
    
    /**
     * The LAN streaming address of a local media [uri] (its last path segment is the MediaStore
     * id), for a DLNA renderer to fetch. The server is auto-started if it isn't running; the URL
     * is read again after start(true), and is null if it is still not running.
     */
    fun mediaUrl(uri: Uri, isVideo: Boolean): String? {
        // A null serverUrl covers both the Stopped and Error states, so an earlier failure is
        // retried here.
        if (serverUrl == null) {
            Logger.d("WebServer", "mediaUrl: WebServer not running, starting it automatically...")
            start(true)
        }
        val url = serverUrl ?: return null
        val fileName = uri.lastPathSegment ?: return null
        // Example: a running base URL with a uri whose last segment is 42 and isVideo true gives
        // the base URL followed by /api/video/42.
        return "$url${if (isVideo) "/api/video/" else "/api/photo/"}$fileName"
    }

    /**
     * Start triggered by automations; such a start may later be auto-stopped.
     */
    fun startServer() {
        start(isAuto = true)
    }

    /**
     * force defaults to true; automation passes false so it only stops servers it started itself.
     */
    fun stop(force: Boolean = true) {
        // If it's an automated stop but we were manually started, ignore it
        if (!force && !isAutoStarted) {
            Logger.d("WebServer", "Auto-stop ignored: Server was started manually")
            return
        }
        
        // Runs even when no server exists, so stop also resets the state and the enabled flag
        // after an Error.
        webServer?.stop()
        webServer = null
        _serverState.value = ServerState.Stopped
        isAutoStarted = false
        
        // Update config
        val config = configManager.getConfig()
        if (config.isEnabled) {
            configManager.saveConfig(config.copy(isEnabled = false))
        }
        Logger.i("WebServer", "Server stopped (force=$force)")
    }
    
    fun toggle() {
        // Decides by the published state, so from Error this attempts a manual start.
        if (_serverState.value is ServerState.Running) {
            stop(force = true)
        } else {
            start(isAuto = false)
        }
    }
    
    /**
     * Probes ports upward by binding and immediately closing a ServerSocket, returning the first
     * that binds; if none up to 65535 binds, startPort is returned and the start attempt uses it
     * as is.
     */
    private fun findAvailablePort(startPort: Int): Int {
        var port = startPort
        while (port <= 65535) {
            try {
                ServerSocket(port).close()
                return port
            } catch (e: IOException) {
                port++
            }
        }
        return startPort // Fallback
    }
    
    private fun getIpAddress(): String {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        
        Logger.d("WebServer", "Starting IP detection...")

        // Iterate all networks to find the best one (WiFi/Ethernet with IPv4)
        var bestIp: String? = null
        
        // Networks are taken in the order the system returns them; the first WiFi or Ethernet
        // non-loopback IPv4 address is returned at once, while the first cellular one is kept only
        // as a fallback.
        for (network in cm.allNetworks) {
            val caps = cm.getNetworkCapabilities(network) ?: continue
            val props = cm.getLinkProperties(network) ?: continue
            
            val hasWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
            val hasEthernet = caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            val hasCellular = caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            val hasVpn = caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
            
            Logger.d("WebServer", "Network: $network, WiFi=$hasWifi, Eth=$hasEthernet, Cell=$hasCellular, VPN=$hasVpn")

            // Skip VPN networks
            if (hasVpn) {
                Logger.d("WebServer", "Skipping VPN network")
                continue
            }

             // Networks with none of these three transports are ignored.
             if (hasWifi || hasEthernet || hasCellular) {
                for (linkAddress in props.linkAddresses) {
                    val address = linkAddress.address
                    val hostAddr = address.hostAddress ?: "unknown"
                    
                    Logger.d("WebServer", "  - Address: ${hostAddr} (isLoopback=${address.isLoopbackAddress}, isIPv4=${address is Inet4Address})")
                        
                        if (address is Inet4Address && !address.isLoopbackAddress) {
                         Logger.f("WebServer", "Detected IPv4 Interface: ${hostAddr} (WiFi=$hasWifi, Eth=$hasEthernet, Cell=$hasCellular, VPN=$hasVpn)")
                    }
                    
                    if (address is Inet4Address && !address.isLoopbackAddress) {
                        // An address without a host string is skipped.
                        val ipStr = address.hostAddress ?: continue
                        if (hasWifi || hasEthernet) {
                            // Prefer WiFi/Ethernet over Cellular
                            Logger.i("WebServer", "Found WiFi/Ethernet IPv4: $ipStr")
                            return ipStr 
                        }
                        // Save cellular or other IPv4 as fallback
                        if (bestIp == null) bestIp = ipStr
                    }
                }
            }
        }
        
        // With no suitable IPv4 address the URL falls back to localhost, which only the device
        // itself can reach.
        val result = bestIp ?: "localhost"
        Logger.i("WebServer", "IP detection finished. Result: $result")
        return result
    }

    companion object {
        @Volatile
        private var instance: WebServerManager? = null
        
        fun getInstance(context: Context): WebServerManager {
            // Double-checked locking: the volatile read avoids locking once the instance exists,
            // and the second check inside synchronized stops two threads from creating separate
            // instances.
            return instance ?: synchronized(this) {
                // Keeps the application context rather than the caller's context, so the singleton
                // does not hold on to a shorter-lived component.
                instance ?: WebServerManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
