package com.telmerel.android.transfer

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import com.telmerel.android.util.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Announces this device's receiver and finds the other devices on the local network over
 * Android's NsdManager (mDNS), under the service type that DirectConnectService also gives its
 * probed peers. Found services are resolved one at a time, since NsdManager refuses a second
 * resolve while one is running, and are listed with their host and port.
 */
class NsdHelper(context: Context) {

    companion object {
        private const val TAG = "NsdHelper"
        const val SERVICE_TYPE = "_photovideosync._tcp."

        /**
         * Whether a discovered [serviceName] is the device saved as [savedName]: the same name, or
         * the saved name without the " (N)" that NSD adds to a taken name ("Desk PC (2)" and "Desk PC").
         */
        fun isSavedDevice(savedName: String, serviceName: String): Boolean =
            serviceName == savedName || serviceName == savedName.replace(Regex(" \\(\\d+\\)$"), "")
    }

    private val nsdManager = context.applicationContext.getSystemService(Context.NSD_SERVICE) as NsdManager

    private val _discoveredServices = MutableStateFlow<List<NsdServiceInfo>>(emptyList())
    val discoveredServices: StateFlow<List<NsdServiceInfo>> = _discoveredServices.asStateFlow()

    private var registrationListener: NsdManager.RegistrationListener? = null
    private var registeredName: String? = null
    private var discoveryListener: NsdManager.DiscoveryListener? = null

    private val resolveQueue = ArrayDeque<NsdServiceInfo>()
    private var resolving = false

    /** Announces the receiver on [port] as [name]; a second call replaces the first. */
    fun registerService(port: Int, name: String) {
        unregisterService()
        val serviceInfo = NsdServiceInfo().apply {
            serviceName = name
            serviceType = SERVICE_TYPE
            setPort(port)
        }
        val listener = object : NsdManager.RegistrationListener {
            override fun onServiceRegistered(info: NsdServiceInfo) {
                // The system may rename the service to keep it unique on the network.
                registeredName = info.serviceName
                Logger.d(TAG, "Registered ${info.serviceName} on port $port")
            }

            override fun onRegistrationFailed(info: NsdServiceInfo, errorCode: Int) {
                Logger.e(TAG, "Registration failed: $errorCode")
                registrationListener = null
            }

            override fun onServiceUnregistered(info: NsdServiceInfo) {
                Logger.d(TAG, "Unregistered ${info.serviceName}")
            }

            override fun onUnregistrationFailed(info: NsdServiceInfo, errorCode: Int) {
                Logger.e(TAG, "Unregistration failed: $errorCode")
            }
        }
        registrationListener = listener
        registeredName = name
        try {
            nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, listener)
        } catch (e: Exception) {
            Logger.e(TAG, "registerService failed", e)
            registrationListener = null
        }
    }

    /** Starts looking for other devices; does nothing while a discovery is running. */
    fun discoverServices() {
        if (discoveryListener != null) return
        val listener = object : NsdManager.DiscoveryListener {
            override fun onDiscoveryStarted(serviceType: String) {
                Logger.d(TAG, "Discovery started")
            }

            override fun onServiceFound(info: NsdServiceInfo) {
                // Our own announcement comes back too; it is not a peer.
                if (info.serviceName == registeredName) return
                enqueueResolve(info)
            }

            override fun onServiceLost(info: NsdServiceInfo) {
                _discoveredServices.value = _discoveredServices.value.filter { it.serviceName != info.serviceName }
            }

            override fun onDiscoveryStopped(serviceType: String) {
                Logger.d(TAG, "Discovery stopped")
            }

            override fun onStartDiscoveryFailed(serviceType: String, errorCode: Int) {
                Logger.e(TAG, "Start discovery failed: $errorCode")
                discoveryListener = null
            }

            override fun onStopDiscoveryFailed(serviceType: String, errorCode: Int) {
                Logger.e(TAG, "Stop discovery failed: $errorCode")
            }
        }
        discoveryListener = listener
        try {
            nsdManager.discoverServices(SERVICE_TYPE, NsdManager.PROTOCOL_DNS_SD, listener)
        } catch (e: Exception) {
            Logger.e(TAG, "discoverServices failed", e)
            discoveryListener = null
        }
    }

    fun stopDiscovery() {
        val listener = discoveryListener ?: return
        discoveryListener = null
        try {
            nsdManager.stopServiceDiscovery(listener)
        } catch (e: Exception) {
            Logger.e(TAG, "stopServiceDiscovery failed", e)
        }
    }

    /** Forgets the devices found so far and looks again. */
    fun refreshDiscovery() {
        stopDiscovery()
        synchronized(resolveQueue) { resolveQueue.clear() }
        _discoveredServices.value = emptyList()
        discoverServices()
    }

    /** Stops announcing and looking. */
    fun tearDown() {
        unregisterService()
        stopDiscovery()
    }

    private fun unregisterService() {
        val listener = registrationListener ?: return
        registrationListener = null
        try {
            nsdManager.unregisterService(listener)
        } catch (e: Exception) {
            Logger.e(TAG, "unregisterService failed", e)
        }
    }

    private fun enqueueResolve(info: NsdServiceInfo) {
        synchronized(resolveQueue) {
            resolveQueue.addLast(info)
            if (resolving) return
            resolving = true
        }
        resolveNext()
    }

    private fun resolveNext() {
        val next = synchronized(resolveQueue) {
            resolveQueue.removeFirstOrNull().also { if (it == null) resolving = false }
        } ?: return
        @Suppress("DEPRECATION")
        nsdManager.resolveService(next, object : NsdManager.ResolveListener {
            override fun onServiceResolved(info: NsdServiceInfo) {
                // A service seen again replaces its earlier entry.
                _discoveredServices.value =
                    _discoveredServices.value.filter { it.serviceName != info.serviceName } + info
                resolveNext()
            }

            override fun onResolveFailed(info: NsdServiceInfo, errorCode: Int) {
                Logger.w(TAG, "Resolve failed for ${info.serviceName}: $errorCode")
                resolveNext()
            }
        })
    }
}
