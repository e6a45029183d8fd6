/*
 * Wraps the platform WifiP2pManager so the app can host or join a Wi-Fi Direct group and observe
 * the current connection through a StateFlow. startService registers a broadcast receiver. Each
 * connection-changed broadcast either requests the connection info and pushes it into the flow, or
 * clears the flow when not connected. createGroup and connectToGroup start the host and client
 * sides, requestGroupInfo returns the hosted group's details, and disconnect and stopService tear
 * the group down through removeGroup, which retries while the framework reports BUSY. When the P2P
 * service is unavailable, manager is null, calls made through it are skipped, and their callbacks
 * never fire.
 */
package com.telmerel.android.transfer

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.p2p.WifiP2pConfig
import android.net.wifi.p2p.WifiP2pDevice
import android.net.wifi.p2p.WifiP2pGroup
import android.net.wifi.p2p.WifiP2pInfo
import android.net.wifi.p2p.WifiP2pManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.telmerel.android.util.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Handles Wi-Fi Direct (P2P) connection and group formation.
 */
class WiFiDirectHelper(private val context: Context) {

    companion object {
        const val TAG = "WiFiDirectHelper"
    }

    /**
     * Resolved on first access. It is null when the system offers no Wi-Fi P2P service, and then
     * every manager?. call below does nothing.
     */
    private val manager: WifiP2pManager? by lazy {
        context.getSystemService(Context.WIFI_P2P_SERVICE) as? WifiP2pManager
    }

    /**
     * Bound to the main looper, so the listeners and info callbacks below run on the main thread.
     * No channel listener is passed, so a lost channel is not reported. It is null whenever
     * manager is null.
     */
    private val channel: WifiP2pManager.Channel? by lazy {
        manager?.initialize(context, context.mainLooper, null)
    }

    private var isGroupOwner: Boolean = false
    private var connectedDevice: WifiP2pDevice? = null
    private var peerDiscoveryStarted: Boolean = false

    /**
     * Holds the latest info delivered after a connected broadcast. It is null before any
     * connection and after any not-connected broadcast, and is exposed read-only through
     * getConnectionInfo.
     */
    private val _connectionInfo = MutableStateFlow<WifiP2pInfo?>(null)

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            Logger.d(TAG, "🔔 BroadcastReceiver received action: $action")
            when (action) {
                WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION -> {
                    // A missing extra falls back to -1 and is logged as UNKNOWN(-1). The state is
                    // only logged, never stored.
                    val state = intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1)
                    val stateStr = when (state) {
                        WifiP2pManager.WIFI_P2P_STATE_ENABLED -> "ENABLED"
                        WifiP2pManager.WIFI_P2P_STATE_DISABLED -> "DISABLED"
                        else -> "UNKNOWN($state)"
                    }
                    Logger.d(TAG, "📡 WIFI_P2P_STATE_CHANGED: $stateStr")
                }

                WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION -> {
                    // API 33+ uses the typed getParcelableExtra overload; older releases use the
                    // deprecated untyped one.
                    val networkInfo: android.net.NetworkInfo? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra(WifiP2pManager.EXTRA_NETWORK_INFO, android.net.NetworkInfo::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra<android.net.NetworkInfo>(WifiP2pManager.EXTRA_NETWORK_INFO)
                    }
                    Logger.d(TAG, "🔗 WIFI_P2P_CONNECTION_CHANGED_ACTION received!")
                    Logger.d(TAG, "   NetworkInfo: $networkInfo")
                    Logger.d(TAG, "   isConnected: ${networkInfo?.isConnected}")
                    Logger.d(TAG, "   State: ${networkInfo?.state}")
                    Logger.d(TAG, "   DetailedState: ${networkInfo?.detailedState}")
                    
                    // A null NetworkInfo counts as not connected and clears the flow.
                    if (networkInfo?.isConnected == true) {
                        Logger.d(TAG, "✅ Network is CONNECTED. Requesting connection info...")
                        // The info arrives asynchronously, so collectors see the new value only
                        // after this broadcast has been handled.
                        manager?.requestConnectionInfo(channel) { info ->
                            Logger.d(TAG, "📋 Connection Info received:")
                            Logger.d(TAG, "   Full Info: $info")
                            Logger.d(TAG, "   Group Formed: ${info.groupFormed}")
                            Logger.d(TAG, "   Is Group Owner: ${info.isGroupOwner}")
                            Logger.d(TAG, "   GO Address: ${info.groupOwnerAddress?.hostAddress}")
                            _connectionInfo.value = info
                        }
                    } else {
                        Logger.d(TAG, "❌ Network is NOT connected. State: ${networkInfo?.state}")
                        _connectionInfo.value = null
                    }
                }
            }
        }
    }

    /**
     * Disconnect from current group.
     * If we are the Group Owner, this removes the hosted group (onResult(true) only after success).
     * If we are a client, this removes the group membership.
     */
    fun disconnect(onResult: (Boolean) -> Unit = {}) {
        // Host and client roles both go through removeGroup, starting at retry count 0.
        removeGroup(onResult = onResult)
    }

    fun startService() {
        Logger.d(TAG, "🚀 Wi-Fi Direct Helper: startService called")
        val intentFilter = IntentFilter().apply {
            addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
            // Peer-change broadcasts are delivered, but the receiver has no branch for them, so
            // they are only logged.
            addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION)
            addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
        }
        Logger.d(TAG, "📡 Registering BroadcastReceiver for Wi-Fi P2P actions")
        // Android 13+ requires an explicit export flag; NOT_EXPORTED keeps other apps from sending
        // to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(receiver, intentFilter)
        }
        Logger.d(TAG, "✅ BroadcastReceiver registered successfully")
    }

    fun stopService() {
        Logger.d(TAG, "Wi-Fi Direct Helper: stopService called")
        
        // If we have a local group created, try to clean it up
        if (currentGroupCreated) {
            // The flag is set only by a successful createGroup, so a joined client group is not
            // removed here. removeGroup already clears the flag, and this callback clears it
            // again.
            disconnect { 
                Logger.d(TAG, "Cleanup disconnect during stopService: success=$it")
                currentGroupCreated = false
            }
        }

        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // for example when stopService runs twice or without startService. That case is swallowed.
        try {
            context.unregisterReceiver(receiver)
        } catch (e: IllegalArgumentException) {
            Logger.w(TAG, "Receiver not registered or already unregistered")
        }
    }

    fun createGroup(onSuccess: () -> Unit, onFailure: (Int) -> Unit) {
        Logger.d(TAG, "Creating Wi-Fi Direct Group...")
        manager?.createGroup(channel, object : WifiP2pManager.ActionListener {
            override fun onSuccess() {
                Logger.d(TAG, "✅ Group created successfully")
                // The flag is set before the caller's callback, so stopService knows a hosted
                // group needs removing.
                currentGroupCreated = true
                onSuccess()
            }
            override fun onFailure(reason: Int) {
                Logger.e(TAG, "❌ Failed to create group: $reason")
                onFailure(reason)
            }
        })
    }

    /**
     * True only between a successful createGroup and the next removeGroup outcome, whether success
     * or final failure.
     */
    private var currentGroupCreated = false

    private fun removeGroup(retryCount: Int = 0, onResult: (Boolean) -> Unit = {}) {
        manager?.removeGroup(channel, object : WifiP2pManager.ActionListener {
            override fun onSuccess() {
                Logger.d(TAG, "Group removed (disconnected)")
                currentGroupCreated = false
                onResult(true)
            }
            override fun onFailure(reason: Int) {
                if (reason == WifiP2pManager.BUSY) {
                    Logger.w(TAG, "Remove group failed: BUSY ($reason)")
                } else {
                    Logger.e(TAG, "Remove group failed: $reason")
                }

                // Backoff grows linearly. A BUSY result at retry 0 waits 500 ms, at retry 1 waits
                // 1000 ms, and at retry 2 waits 1500 ms. A fourth BUSY at retry 3 gives up with
                // false. That makes at most four attempts and 3000 ms of waiting.
                if (reason == WifiP2pManager.BUSY && retryCount < 3) {
                    val delay = 500L * (retryCount + 1)
                    Logger.d(TAG, "Manager is busy, retrying removeGroup in ${delay}ms... (Attempt ${retryCount + 1})")
                    // The same onResult is carried into the retry, so the caller hears only the
                    // final outcome, not each BUSY attempt.
                    Handler(Looper.getMainLooper()).postDelayed({
                        removeGroup(retryCount + 1, onResult)
                    }, delay)
                } else {
                    // The flag is cleared even on failure, so a later stopService will not try to
                    // remove the group again.
                    currentGroupCreated = false
                    onResult(false)
                }
            }
        })
    }

    fun connectToGroup(ssid: String, passphrase: String, onSuccess: () -> Unit, onFailure: (Int) -> Unit) {
        // Joining by network name and passphrase uses WifiP2pConfig.Builder, available from API
        // 29. Older devices get ERROR synchronously, without any framework call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val config = WifiP2pConfig.Builder()
                .setNetworkName(ssid)
                .setPassphrase(passphrase)
                .build()
            
            Logger.d(TAG, "Initiating connection to group: $ssid")
            manager?.connect(channel, config, object : WifiP2pManager.ActionListener {
                override fun onSuccess() {
                    // Success only means the request was accepted. The actual connection is
                    // reported later by the connection-changed broadcast and the flow.
                    Logger.d(TAG, "✅ Connect API call successful")
                    onSuccess()
                }
                override fun onFailure(reason: Int) {
                    val reasonText = when(reason) {
                        WifiP2pManager.ERROR -> "ERROR"
                        WifiP2pManager.P2P_UNSUPPORTED -> "P2P_UNSUPPORTED"
                        WifiP2pManager.BUSY -> "BUSY"
                        else -> "Unknown ($reason)"
                    }
                    Logger.e(TAG, "❌ Connect API call failed: $reasonText")
                    onFailure(reason)
                }
            })
        } else {
            Logger.e(TAG, "Connect with passphrase requires Android 10+")
            onFailure(WifiP2pManager.ERROR)
        }
    }

    fun getConnectionInfo(): StateFlow<WifiP2pInfo?> = _connectionInfo.asStateFlow()

    /**
     * Lint's permission check is suppressed, so the caller must already hold the runtime
     * permissions the platform requires for this request.
     */
    @SuppressLint("MissingPermission")
    fun requestGroupInfo(onGroupInfoAvailable: (WifiP2pGroup) -> Unit) {
        // A null group, meaning no group currently exists, is only logged, and the callback is
        // never invoked in that case. The passphrase is masked in the log.
        manager?.requestGroupInfo(channel) { group ->
            if (group != null) {
                Logger.d(TAG, "📋 Group Info received: SSID=${group.networkName}, Passphrase=***")
                onGroupInfoAvailable(group)
            } else {
                Logger.e(TAG, "❌ Group Info is null")
            }
        }
    }
}
