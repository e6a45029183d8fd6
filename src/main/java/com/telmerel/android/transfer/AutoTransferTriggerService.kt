/*
 * Watches Wi-Fi, battery, location and new camera media, and decides whether the saved
 * auto-transfer rule's conditions hold, asking the rule manager to start work right away when they
 * do. System callbacks write readings into private MutableStateFlows, which are exposed read-only.
 * Each watched event calls evaluateAndTrigger, which reads the rule on every call and passes its
 * trigger settings to areConditionsMet, which checks those flows. startMonitoring registers the
 * callbacks and then takes initial readings, and stopMonitoring removes them. Background workers
 * instead call refreshOneShotState before areConditionsMet, filling the same flows directly and
 * waiting up to a timeout for a location reading.
 */
package com.telmerel.android.transfer

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import com.telmerel.android.billing.AppAccessManager
import com.telmerel.android.data.AutoTransferHistoryManager
import com.telmerel.android.data.AutoTransferRuleManager
import com.telmerel.android.util.Logger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume

/**
 * With isUIMode true, every event still updates state and runs the condition check, but only an
 * "AppOpen" event may go on to start a transfer; other sources stop just before triggering.
 */
class AutoTransferTriggerService(
    private val context: Context,
    private val isUIMode: Boolean = false
) {
    companion object {
        /**
         * Tag shared by every Logger call in this class.
         */
        private const val TAG = "AutoTransferTrigger"
    }

    // ===== State =====
    private val _isWifiConnected = MutableStateFlow(false)
    /**
     * Written by checkWifiState and the network callback. areConditionsMet reads it only when the
     * rule sets wifiOnly, and any Wi-Fi network counts.
     */
    val isWifiConnected: StateFlow<Boolean> = _isWifiConnected.asStateFlow()
    
    /**
     * Holds the network name with surrounding quotes removed. It is null when off Wi-Fi, when
     * reading it failed, or when the system reported a blank name or the "<unknown ssid>"
     * placeholder.
     */
    private val _currentSSID = MutableStateFlow<String?>(null)
    val currentSSID: StateFlow<String?> = _currentSSID.asStateFlow()
    
    private val _isCharging = MutableStateFlow(false)
    val isCharging: StateFlow<Boolean> = _isCharging.asStateFlow()
    
    /**
     * Starts at 0 until the first battery reading, so a rule with a positive minimum battery fails
     * any check made before startMonitoring or refreshOneShotState has read the battery.
     */
    private val _batteryLevel = MutableStateFlow(0)
    val batteryLevel: StateFlow<Int> = _batteryLevel.asStateFlow()
    
    /**
     * Stays null until a listener, the last-known-location cache or a one-shot request supplies a
     * Location; areConditionsMet treats null as an unknown position.
     */
    private val _currentLocation = MutableStateFlow<Location?>(null)
    val currentLocation: StateFlow<Location?> = _currentLocation.asStateFlow()
    
    // ===== Managers =====
    private val ruleManager = AutoTransferRuleManager.getInstance(context)
    /**
     * Both managers come from getInstance, and the rule is fetched again on every evaluation, so a
     * rule edit takes effect at the next event without re-creating this class.
     */
    private val historyManager = AutoTransferHistoryManager.getInstance(context)
    
    // ===== System Callbacks =====
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * Each callback is kept so the unregister methods can remove the same instance. Null means not
     * registered, and registerLocationMonitor and registerMediaObserver use a non-null value as an
     * "already registered" guard.
     */
    private var batteryReceiver: BroadcastReceiver? = null
    private var locationListener: LocationListener? = null
    private var mediaObserver: ContentObserver? = null
    private var isMonitoring = false
    
    /**
     * Check current battery state using BatteryManager
     */
    private fun checkBatteryState() {
        // Reads current values from BatteryManager properties instead of the sticky battery
        // intent. CAPACITY is already a percentage, so no scale math is needed, unlike
        // updateBatteryState.
        val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
        val level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        val status = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)
        // FULL counts as charging, so a plugged-in device at 100% still meets a chargingOnly rule.
        // This method only stores values and never starts an evaluation.
        val charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                       status == BatteryManager.BATTERY_STATUS_FULL
        
        Logger.i(TAG, "🔋 Battery check (BatteryManager): level=$level%, charging=$charging")
        _batteryLevel.value = level
        _isCharging.value = charging
    }

    /**
     * Check current Wi-Fi state
     */
    private fun checkWifiState() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        
        // Only the transports of the active default network are checked, so the flag reflects
        // whether that default network is Wi-Fi.
        val network = connectivityManager.activeNetwork
        val capabilities = network?.let { connectivityManager.getNetworkCapabilities(it) }
        
        val wifiConnected = capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true
        _isWifiConnected.value = wifiConnected
        
        Logger.d(TAG, "Initial Wi-Fi check: connected=$wifiConnected")
        
        // The SSID is read only when connected. When not connected this method leaves the stored
        // SSID as it is; onLost is what clears it.
        if (wifiConnected) {
            updateCurrentSSID()
        }
    }
    
    /**
     * Attempt to update current SSID from WifiManager
     */
    private fun updateCurrentSSID() {
        try {
            // The WifiManager is taken from the application context, not from the context passed
            // in.
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            
            // WifiInfo reports a UTF-8 name wrapped in double quotes, for example "\"Home\"", and
            // the let block turns that into Home. A name without quotes is kept as is.
            @Suppress("DEPRECATION")
            val ssid = wifiManager.connectionInfo?.ssid?.let { ssid ->
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    ssid.substring(1, ssid.length - 1)
                } else {
                    ssid
                }
            }
            
            val oldSSID = _currentSSID.value
            
            // Check location services: without them the SSID is likely unavailable
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Provider state is only logged here; it does not change what is stored.
            val isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            
            if (!isGpsEnabled && !isNetworkEnabled) {
                Logger.w(TAG, "⚠️ Location Services are DISABLED. SSID will likely be null/unknown.")
            }
            
            // Compares the normalised name, so the placeholder and blank names both become null,
            // and areConditionsMet then treats the SSID as unknown.
            _currentSSID.value = if (ssid == "<unknown ssid>" || ssid.isNullOrBlank()) null else ssid
            
            // Compared after normalisation, so a repeat read of the same network logs nothing.
            if (oldSSID != _currentSSID.value) {
                Logger.i(TAG, "📶 SSID changed: $oldSSID -> ${_currentSSID.value}")
            }
        } catch (e: SecurityException) {
            // Reading the connection info without location permission raises SecurityException;
            // the SSID is then cleared rather than left stale.
            Logger.w(TAG, "⚠️ No permission to get SSID (need ACCESS_FINE_LOCATION): ${e.message}")
            _currentSSID.value = null
        } catch (e: Exception) {
            Logger.w(TAG, "Error getting SSID: ${e.message}", e)
            _currentSSID.value = null
        }
    }
    
    /**
     * Evaluate conditions and trigger sync if met
     */
    private fun evaluateAndTrigger(source: String) {
        // The source string selects the rules below. The checks run in this order: premium access,
        // an enabled rule, per-source toggles, the condition check, and finally the UI-mode gate.
        Logger.i(TAG, "🔍 [evaluateAndTrigger] RECEIVED EVENT from $source")

        
        // Premium access is checked before the rule is even read, so free users cause no rule
        // lookup and no log beyond the line above.
        if (!AppAccessManager.hasPremiumAccess.value) {
            // Silently return for free users
            return
        }

        val rule = ruleManager.getRule()
        if (rule == null || !rule.isEnabled) {
            Logger.v(TAG, "🔹 [$source] Evaluation skipped: No active/enabled rule.")
            return
        }
        
        // Granular trigger check based on event type
        val trigger = rule.trigger
        // Only "AppOpen" and "MediaMonitor" have their own toggles. "NetworkMonitor",
        // "BatteryMonitor" and "LocationMonitor" always go on to the condition check.
        if (source == "AppOpen" && !trigger.triggerOnAppOpen) {
            Logger.d(TAG, "🔹 [AppOpen] Trigger skipped: 'Trigger on App Open' is DISABLED.")
            return
        }
        if (source == "MediaMonitor" && !trigger.triggerOnNewMedia) {
            Logger.d(TAG, "🔹 [MediaMonitor] Change detected, but 'New Media' trigger is DISABLED.")
            return
        }

        // allowFreeCheck keeps its default of false, so areConditionsMet checks premium access
        // again. Location checks run only if the rule also supplies both target coordinates.
        val result = areConditionsMet(
            wifiOnly = trigger.wifiOnly,
            allowedSSIDs = trigger.allowedWifiSSIDs,
            chargingOnly = trigger.chargingOnly,
            minimumBattery = trigger.minimumBatteryPercentage,
            locationTriggerEnabled = trigger.locationTriggerEnabled,
            targetLat = trigger.targetLatitude,
            targetLon = trigger.targetLongitude,
            targetRadius = trigger.targetRadius
        )
        
        if (result.allMet) {
            // In UI mode only an app-open event triggers the transfer
            if (isUIMode && source != "AppOpen") {
                Logger.i(TAG, "✨ [$source] Conditions met, but skipping trigger because isUIMode=true " +
                        "(and not AppOpen)")
                return
            }

            Logger.i(TAG, "✨ [$source] Conditions met! Triggering immediate transfer.")
            // All transfer work is handed to the rule manager; this class only decides when to ask
            // for it.
            ruleManager.triggerImmediateWork()
        } else {
            Logger.i(TAG, "⏳ [$source] Conditions not met: ${result.reason}. Skipping trigger.")
        }
    }
    
    /**
     * Register network callback for Wi-Fi changes
     */
    private fun registerNetworkCallback() {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        
        // The request is limited to the Wi-Fi transport, so these callbacks fire only for Wi-Fi
        // networks and never for mobile data.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .build()
        
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            // This is the only network callback that starts an evaluation. The SSID is refreshed
            // first so the SSID check sees the new network's name.
            override fun onAvailable(network: Network) {
                Logger.i(TAG, "📶 Network callback: Wi-Fi AVAILABLE. Re-evaluating triggers...")
                _isWifiConnected.value = true
                updateCurrentSSID()
                evaluateAndTrigger("NetworkMonitor")
            }
            
            // Each capability update stores the Wi-Fi flag and rereads the SSID without
            // evaluating, so a name read here is used by the next event's check.
            override fun onCapabilitiesChanged(network: Network, caps: NetworkCapabilities) {
                val isWifi = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                val wasConnected = _isWifiConnected.value
                _isWifiConnected.value = isWifi
                
                if (wasConnected != isWifi) {
                    Logger.d(TAG, "📶 Network capabilities changed: Wi-Fi=$isWifi")
                }
                
                if (isWifi) {
                    updateCurrentSSID()
                }
            }
            
            override fun onLost(network: Network) {
                Logger.i(TAG, "📶 Network callback: Wi-Fi LOST")
                // Both values are cleared so a later check cannot match the SSID of a network that
                // is gone.
                _isWifiConnected.value = false
                _currentSSID.value = null
            }
        }
        
        try {
            // A registration failure is only logged, and the monitor keeps running without Wi-Fi
            // events.
            connectivityManager.registerNetworkCallback(request, networkCallback!!)
            Logger.d(TAG, "Network callback registered successfully")
        } catch (e: Exception) {
            Logger.w(TAG, "Failed to register network callback: ${e.message}", e)
        }
    }
    
    /**
     * Register broadcast receiver for battery changes
     */
    private fun registerBatteryReceiver() {
        batteryReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // Every ACTION_BATTERY_CHANGED broadcast goes through updateBatteryState, which
                // decides whether to evaluate.
                updateBatteryState(intent)
            }
        }
        
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
        }
        
        // Note: ACTION_BATTERY_CHANGED is a sticky broadcast, but we also
        // get an initial state now. Registering for it is enough for updates.
        val batteryStatus = context.registerReceiver(batteryReceiver, filter)
        // registerReceiver returns the current sticky intent, so the battery state is filled in at
        // once. If the device is already charging, this starts a "BatteryMonitor" evaluation
        // during registration.
        batteryStatus?.let { updateBatteryState(it) }
        
        Logger.d(TAG, "Battery receiver registered")
    }
    
    /**
     * Register location monitor for background trigger
     */
    @SuppressLint("MissingPermission")
    private fun registerLocationMonitor() {
        // Prevents a second listener while one is registered; unregisterLocationMonitor clears the
        // field so that registration can happen again.
        if (locationListener != null) return
        
        val rule = ruleManager.getRule()
        
        // Only track if rule exists, is enabled and has location trigger enabled
        if (rule == null || !rule.isEnabled || !rule.trigger.locationTriggerEnabled) {
            Logger.i(TAG, "📍 [LocationMonitor] Skipping registration: Rule disabled or location trigger not required.")
            return
        }
        
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        
        // Every reading both stores the location and starts an evaluation, so moving into the
        // target radius can start a transfer.
        locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                Logger.d(TAG, "📍 Location changed: ${location.latitude}, ${location.longitude}")
                _currentLocation.value = location
                evaluateAndTrigger("LocationMonitor")
            }
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }
        
        try {
            // The permission is checked at run time, which is why the lint warning is suppressed
            // on the method.
            if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Request updates from both GPS and Network providers for better coverage
                // minTime: 10 minutes (600000ms)
                // minDistance: 100 meters
                locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    600000L,
                    100f,
                    locationListener!!
                )
                // The same listener receives updates from both providers, so readings from either
                // one feed the stored location and the evaluation.
                locationManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER,
                    600000L,
                    100f,
                    locationListener!!
                )
                
                // Good initial fix
                val lastGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                val lastNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                // A cached GPS reading is preferred whenever one exists, even if the network one
                // is newer. refreshOneShotState instead picks by timestamp through
                // isBetterLocation.
                _currentLocation.value = lastGps ?: lastNet
                
                Logger.i(TAG, "✅ Location monitor registered (GPS & Network)")
            } else {
                Logger.w(TAG, "⚠️ Location permission not granted, cannot monitor location.")
            }
        } catch (e: Exception) {
            Logger.w(TAG, "Failed to register location monitor: ${e.message}", e)
        }
    }
    
    /**
     * Register MediaStore observer to detect new camera media
     */
    private fun registerMediaObserver() {
        // Prevents registering a second observer while one is active.
        if (mediaObserver != null) return

        // The observer posts to the main looper, so onChange and the evaluation it starts run on
        // the main thread.
        val handler = Handler(Looper.getMainLooper())
        mediaObserver = object : ContentObserver(handler) {
            // With notifyForDescendants true, any change notification under the observed URIs
            // arrives here. That covers edits and deletions as well as inserts, and each one runs
            // a separate evaluation.
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                super.onChange(selfChange, uri)
                Logger.i(TAG, "📸 [MediaMonitor] EVENT TRIGGERED !!! selfChange=$selfChange, uri=$uri")
                evaluateAndTrigger("MediaMonitor")
            }
        }

        // If one of the external registrations throws, the registrations already made stay in
        // place; the rest are skipped and the error is logged.
        try {
            // Register for both External and Internal storage
            context.contentResolver.registerContentObserver(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                true,
                mediaObserver!!
            )
            Logger.i(TAG, "✅ [MediaMonitor] Registered for IMAGES: ${MediaStore.Images.Media.EXTERNAL_CONTENT_URI}")
            
            context.contentResolver.registerContentObserver(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                true,
                mediaObserver!!
            )
            Logger.i(TAG, "✅ [MediaMonitor] Registered for VIDEO: ${MediaStore.Video.Media.EXTERNAL_CONTENT_URI}")
            
            context.contentResolver.registerContentObserver(
                MediaStore.Files.getContentUri("external"),
                true,
                mediaObserver!!
            )
            Logger.i(TAG, "✅ [MediaMonitor] Registered for FILES (External): ${MediaStore.Files.getContentUri("external")}")

            // Also try observing Internal storage
            try {
                context.contentResolver.registerContentObserver(
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                    true,
                    mediaObserver!!
                )
                Logger.d(TAG, "MediaStore ContentObserver registered for IMAGES (Internal): ${MediaStore.Images.Media.INTERNAL_CONTENT_URI}")
            } catch (e: Exception) {
                Logger.w(TAG, "Could not register for Internal media, skipping: ${e.message}")
            }
            
            // Periodic heartbeat to verify observer is still alive
            val heartbeat = object : Runnable {
                override fun run() {
                    if (mediaObserver != null) {
                        Logger.i(TAG, "💓 [MediaMonitor] Heartbeat: Still alive and watching...")
                        Handler(Looper.getMainLooper()).postDelayed(this, 30000) // Every 30 seconds
                    } else {
                        Logger.w(TAG, "💔 [MediaMonitor] Heartbeat: Monitor has been NULLed!")
                    }
                }
            }
            Handler(Looper.getMainLooper()).postDelayed(heartbeat, 30000)

            Logger.i(TAG, "✅ MediaStore ContentObserver registration complete.")
        } catch (e: Exception) {
            Logger.w(TAG, "Failed to register MediaStore observer: ${e.message}", e)
        }
    }
    
    /**
     * Unregister battery receiver
     */
    private fun unregisterBatteryReceiver() {
        // unregisterReceiver throws when the receiver is not registered, so errors are caught. The
        // field is cleared either way.
        batteryReceiver?.let {
            try {
                context.unregisterReceiver(it)
                Logger.d(TAG, "Battery receiver unregistered")
            } catch (e: Exception) {
                Logger.e(TAG, "Error unregistering battery receiver: ${e.message}")
            }
        }
        batteryReceiver = null
    }
    
    /**
     * Unregister location monitor
     */
    private fun unregisterLocationMonitor() {
        locationListener?.let {
            try {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                locationManager.removeUpdates(it)
                Logger.d(TAG, "Location monitor unregistered")
            } catch (e: Exception) {
                Logger.e(TAG, "Error unregistering location monitor: ${e.message}")
            }
        }
        // The field is cleared even if removal failed, so registerLocationMonitor's guard lets a
        // later registration through.
        locationListener = null
    }
    
    /**
     * Unregister MediaStore observer
     */
    private fun unregisterMediaObserver() {
        mediaObserver?.let {
            try {
                context.contentResolver.unregisterContentObserver(it)
                Logger.d(TAG, "MediaStore ContentObserver unregistered")
            } catch (e: Exception) {
                Logger.e(TAG, "Error unregistering media observer: ${e.message}")
            }
        }
        // Clearing the field also ends the heartbeat chain at its next run.
        mediaObserver = null
    }
    
    /**
     * Unregister network callback
     */
    private fun unregisterNetworkCallback() {
        networkCallback?.let {
            try {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.unregisterNetworkCallback(it)
                Logger.d(TAG, "Network callback unregistered")
            } catch (e: Exception) {
                Logger.e(TAG, "Error unregistering network callback: ${e.message}")
            }
        }
        networkCallback = null
    }
    
    /**
     * Update battery state from intent
     */
    private fun updateBatteryState(intent: Intent) {
        // Update Level
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        // Integer math truncates. For example, level 57 with scale 200 gives 5700/200 = 28%. A
        // missing level or a non-positive scale stores 0, which fails any positive minimum
        // battery.
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        val batteryPct = if (level >= 0 && scale > 0) {
            (level * 100 / scale)
        } else 0
        val oldLevel = _batteryLevel.value
        val oldCharging = _isCharging.value
        // The level is stored before the charging branch, so an evaluation started below sees the
        // new percentage.
        _batteryLevel.value = batteryPct
        
        // Update Charging Status
        val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        val charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                       status == BatteryManager.BATTERY_STATUS_FULL
        
        // Only a change from not charging to charging starts an evaluation. _isCharging is set to
        // true first so the check sees it; unplugging and level changes only update state.
        if (!oldCharging && charging) {
            Logger.i(TAG, "🔋 Battery status: Now CHARGING. Re-evaluating triggers...")
            _isCharging.value = true
            evaluateAndTrigger("BatteryMonitor")
        } else {
            _isCharging.value = charging
        }
        
        // Logs only when the charging state flips or the level moves by at least 5 points. For
        // example, 80 to 76 stays silent, while 80 to 75 is logged.
        if (oldCharging != charging || kotlin.math.abs(oldLevel - batteryPct) >= 5) {
            Logger.i(TAG, "🔋 Battery update: level=$batteryPct%, charging=$charging")
        }
    }
    
    /**
     * Check if current conditions meet the given requirements
     */
    fun areConditionsMet(
        wifiOnly: Boolean,
        allowedSSIDs: List<String>,
        chargingOnly: Boolean,
        minimumBattery: Int?,
        locationTriggerEnabled: Boolean = false,
        targetLat: Double? = null,
        targetLon: Double? = null,
        targetRadius: Double = 200.0,
        allowFreeCheck: Boolean = false
    ): ConditionsResult {
        // Double check premium status
        if (!allowFreeCheck && !AppAccessManager.hasPremiumAccess.value) {
            // With allowFreeCheck false and no premium access, it returns a failed result with no
            // conditions and the premium-required text as the reason, before any device state is
            // read.
            return ConditionsResult(false, emptyList(), context.getString(com.telmerel.android.R.string.premium_required))
        }

        // Each requested requirement appends a ConditionStatus of name, met flag and detail, and
        // clears allMet when it fails. When nothing is required, the result is allMet true with an
        // empty list and a null reason.
        Logger.d(TAG, "┌─────────────────────────────────────────┐")
        Logger.d(TAG, "│ Checking trigger conditions...          │")
        Logger.d(TAG, "├─────────────────────────────────────────┤")
        Logger.d(TAG, "│ Config: wifiOnly=$wifiOnly, ssids=$allowedSSIDs")
        Logger.d(TAG, "│         chargingOnly=$chargingOnly, minBattery=$minimumBattery")
        Logger.d(TAG, "│         locationEnabled=$locationTriggerEnabled, lat=$targetLat, lon=$targetLon, radius=$targetRadius")
        Logger.d(TAG, "├─────────────────────────────────────────┤")
        Logger.d(TAG, "│ Current: Wi-Fi=${_isWifiConnected.value}, SSID=${_currentSSID.value}")
        Logger.d(TAG, "│          Charging=${_isCharging.value}, Battery=${_batteryLevel.value}%")
        Logger.d(TAG, "│          Location=${_currentLocation.value?.latitude}, ${_currentLocation.value?.longitude}")
        Logger.d(TAG, "└─────────────────────────────────────────┘")
        
        // The list keeps the order Wi-Fi, SSID, charging, battery, location, which is also the
        // order of the joined failure reason.
        val conditions = mutableListOf<ConditionStatus>()
        var allMet = true
        
        // Check Wi-Fi connection requirement
        if (wifiOnly) {
            val isConnected = _isWifiConnected.value
            val name = context.getString(com.telmerel.android.R.string.condition_wifi)
            val detail = if (isConnected) 
                context.getString(com.telmerel.android.R.string.condition_wifi_connected) 
            else 
                context.getString(com.telmerel.android.R.string.condition_wifi_disconnected)
            
            conditions.add(ConditionStatus(name, isConnected, detail))
            
            Logger.d(TAG, "  ├ Wi-Fi required: ${if (isConnected) "✓ MET" else "✗ NOT MET"}")
            // Only the connection flag is checked here; which network it is matters only to the
            // SSID check below.
            if (!isConnected) allMet = false
        }
        
        // Check specific SSID requirement
        // If wifiOnly is false but allowedSSIDs is present, we still check if we ARE on one of the SSIDs
        if (allowedSSIDs.isNotEmpty()) {
            val currentSSID = _currentSSID.value
            // An allowed entry matches only when it equals the current SSID, so a current "Home"
            // does not satisfy an allowed "Home5G". The SSID is null off Wi-Fi or when the
            // name is withheld, so a non-empty list fails then even with wifiOnly false.
            val ssidMet = currentSSID != null && allowedSSIDs.any { it == currentSSID }
            
            // A single allowed name is shown inside the label; two or more allowed names share one
            // generic label.
            val name = if (allowedSSIDs.size == 1) 
                context.getString(com.telmerel.android.R.string.condition_ssid, allowedSSIDs[0]) 
            else 
                context.getString(com.telmerel.android.R.string.condition_ssid_multiple)
            
            // When unmet, the detail shows the current SSID, or a fallback string resource when
            // the SSID is null.
            val detail = if (ssidMet) 
                context.getString(com.telmerel.android.R.string.condition_wifi_connected)
            else 
                context.getString(com.telmerel.android.R.string.condition_current, currentSSID ?: context.getString(com.telmerel.android.R.string.history_skipped_no_reason)) // Fallback
                
            conditions.add(ConditionStatus(name, ssidMet, detail))
            
            Logger.d(TAG, "  ├ SSIDs $allowedSSIDs required: ${if (ssidMet) "✓ MET" else "✗ NOT MET"} (current: $currentSSID)")
            if (!ssidMet) allMet = false
        }
        
        // Check charging requirement
        if (chargingOnly) {
            val isCharging = _isCharging.value
            val name = context.getString(com.telmerel.android.R.string.condition_charging)
            val detail = context.getString(if (isCharging) com.telmerel.android.R.string.condition_charging_true else com.telmerel.android.R.string.condition_charging_false)
            
            conditions.add(ConditionStatus(name, isCharging, detail))
            
            Logger.d(TAG, "  ├ Charging required: ${if (isCharging) "✓ MET" else "✗ NOT MET"}")
            if (!isCharging) allMet = false
        }
        
        // Check minimum battery requirement
        if (minimumBattery != null && minimumBattery > 0) {
            val currentBattery = _batteryLevel.value
            val batteryMet = currentBattery >= minimumBattery
            
            val name = context.getString(com.telmerel.android.R.string.condition_battery, minimumBattery)
            val detail = context.getString(com.telmerel.android.R.string.condition_battery_detail, currentBattery)
            
            conditions.add(ConditionStatus(name, batteryMet, detail))
            
            Logger.d(TAG, "  ├ Battery >=$minimumBattery%: ${if (batteryMet) "✓ MET" else "✗ NOT MET"} (current: $currentBattery%)")
            if (!batteryMet) {
                Logger.i(TAG, "❌ [Condition] Battery level $currentBattery% is lower than required $minimumBattery%")
                allMet = false
            }
        }
        
        // Check location requirement
        if (locationTriggerEnabled && targetLat != null && targetLon != null) {
            var currentLocation = _currentLocation.value
            
            // Fallback: If currentLocation is null, try to get last known location immediately
            if (currentLocation == null) {
                try {
                    if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        val lastGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                        val lastNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                        currentLocation = lastGps ?: lastNet
                        if (currentLocation != null) {
                            _currentLocation.value = currentLocation
                            Logger.d(TAG, "📍 [ConditionCheck] Found fallback last known location: ${currentLocation.latitude}, ${currentLocation.longitude}")
                        }
                    }
                } catch (e: Exception) {
                    Logger.w(TAG, "⚠️ [ConditionCheck] Failed to get fallback location: ${e.message}")
                }
            }
            
            // An unknown location always counts as a failed condition, never as a skipped one.
            if (currentLocation == null) {
                val locName = context.getString(com.telmerel.android.R.string.condition_location)
                val locDetail = context.getString(com.telmerel.android.R.string.condition_location_unknown)
                conditions.add(ConditionStatus(locName, false, locDetail))
                Logger.d(TAG, "  ├ Location required: ✗ NOT MET (Location unknown)")
                allMet = false
            } else {
                // distanceBetween writes the distance in metres into results[0]. The radius test
                // is inclusive: with the default 200.0 radius, 150 m and 200 m pass and 250 m
                // fails.
                val results = FloatArray(1)
                Location.distanceBetween(
                    currentLocation.latitude,
                    currentLocation.longitude,
                    targetLat,
                    targetLon,
                    results
                )
                val distance = results[0]
                val isInside = distance <= targetRadius
                
                Logger.i(TAG, "🔍 [Android] Checking Rule Location: Lat: $targetLat, Lon: $targetLon, Radius: $targetRadius")
                Logger.i(TAG, "📍 [Android] Current Device Location: Lat: ${currentLocation.latitude}, Lon: ${currentLocation.longitude}, Accuracy: ${currentLocation.accuracy}m")
                Logger.d(TAG, "  ├ Distance: ${distance.toInt()}m, required: ${targetRadius.toInt()}m")

                val name = context.getString(com.telmerel.android.R.string.condition_location)
                val detail = if (isInside) 
                    context.getString(com.telmerel.android.R.string.condition_location_within, distance.toInt())
                else 
                    context.getString(com.telmerel.android.R.string.condition_location_outside, distance.toInt())
                
                conditions.add(ConditionStatus(name, isInside, detail))
                
                Logger.d(TAG, "  ├ Location required ($targetLat, $targetLon): ${if (isInside) "✓ MET" else "✗ NOT MET"} (dist: ${distance.toInt()}m)")
                if (!isInside) allMet = false
            }
        }
        
        // Failed entries are joined with the default ", " separator, for example "A: x, B: y". The
        // reason is null when every listed condition passed.
        val failedConditions = conditions.filter { !it.isMet }
        val failReason = if (failedConditions.isEmpty()) null else 
            failedConditions.joinToString { "${it.name}: ${it.detail}" }
        
        if (!allMet) {
            Logger.i(TAG, "⚠️ [Condition] Auto-transfer skipped. Failed conditions: ${failReason ?: "Unknown"}")
        } else {
            Logger.i(TAG, "🟢 [Condition] All conditions met for auto-transfer!")
        }
        
        return ConditionsResult(allMet, conditions, failReason)
    }

    /**
     * Global accessor for evaluateAndTrigger
     */
    fun onAppOpened() {
        // A public entry point for app start or foreground. "AppOpen" is the only source that can
        // still start a transfer in UI mode.
        Logger.i(TAG, "📱 [AppOpen] App started/foregrounded. Evaluating triggers...")
        evaluateAndTrigger("AppOpen")
    }
    
    /**
     * Explicitly request a single location update
     */
    @SuppressLint("MissingPermission")
    fun refreshLocation() {
        // Only updates the stored location and never starts an evaluation. One listener serves
        // single requests to both providers, and the first reading removes it from all of them.
        try {
            if (context.checkSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                
                val listener = object : LocationListener {
                    override fun onLocationChanged(location: Location) {
                        Logger.i(TAG, "📍 [refreshLocation] Single update received: ${location.latitude}, ${location.longitude}")
                        _currentLocation.value = location
                        // Unregister immediately
                        locationManager.removeUpdates(this)
                    }
                    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
                    override fun onProviderEnabled(provider: String) {}
                    override fun onProviderDisabled(provider: String) {}
                }
                
                Logger.i(TAG, "📍 [refreshLocation] Requesting immediate single update...")
                // Both requests run on the main looper, so the listener is called back there even
                // when this is invoked from another thread.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, listener, Looper.getMainLooper())
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, listener, Looper.getMainLooper())
                
                // Also bridge with cache
                val lastGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                val lastNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                val bestFallback = lastGps ?: lastNet
                
                if (bestFallback != null) {
                    val current = _currentLocation.value
                    // Location.time is the reading's timestamp in milliseconds. A cached reading
                    // replaces the stored one only if newer: stored 1000 and cached 2000 replaces
                    // it, stored 3000 keeps it.
                    if (current == null || bestFallback.time > current.time) {
                        Logger.d(TAG, "📍 [refreshLocation] Using last known location as bridge.")
                        _currentLocation.value = bestFallback
                    }
                }
            } else {
                Logger.w(TAG, "📍 [refreshLocation] Permission denied.")
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error in refreshLocation: ${e.message}")
        }
    }

    /**
     * Request a single location update as a suspend function.
     */
    @SuppressLint("MissingPermission")
    private suspend fun fetchSingleLocationUpdate(): Location? = suspendCancellableCoroutine { continuation ->
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without permission it resumes with null at once, so refreshOneShotState keeps
            // whatever cached location it already has.
            continuation.resume(null)
            return@suspendCancellableCoroutine
        }

        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val listener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                Logger.d(TAG, "📍 [OneShot] onLocationChanged received")
                // Both providers report to this listener, so the isActive check makes only the
                // first reading resume the coroutine; resuming twice would throw
                // IllegalStateException.
                if (continuation.isActive) {
                    continuation.resume(location)
                    locationManager.removeUpdates(this)
                }
            }
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}
            override fun onProviderEnabled(provider: String) {}
            override fun onProviderDisabled(provider: String) {}
        }

        try {
            // Request from both for faster race-to-success
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0f, listener, Looper.getMainLooper())
            // A minimum time of 0 and distance of 0 ask each provider for updates as soon as it
            // has them, and whichever reports first wins.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, listener, Looper.getMainLooper())

            // When the caller is cancelled, for example when withTimeoutOrNull expires, the
            // listener is removed so updates stop.
            continuation.invokeOnCancellation {
                locationManager.removeUpdates(listener)
            }
        } catch (e: Exception) {
            Logger.e(TAG, "Error requesting single location update", e)
            if (continuation.isActive) {
                // A failed request resumes with null rather than throwing to the caller.
                continuation.resume(null)
            }
        }
    }

    /**
     * Helper to compare locations
     */
    private fun isBetterLocation(loc1: Location?, loc2: Location?): Boolean {
        // A newer timestamp wins and a null counts as worse. Equal times return false, so in
        // refreshOneShotState two cached readings with the same time pick the network one.
        if (loc1 == null) return false
        if (loc2 == null) return true
        return loc1.time > loc2.time
    }

    /**
     * Explicitly refresh all states for one-shot background workers.
     * This ensures that the [areConditionsMet] check has up-to-date info,
     * even if broadcast receivers haven't fired since the service started.
     * @param locationEnabled Whether location check is active to optimize power usage.
     * @param timeoutMs Maximum time to wait for a location fix.
     */
    suspend fun refreshOneShotState(locationEnabled: Boolean, timeoutMs: Long = 5000) {
        // Wi-Fi and battery are read synchronously first, so they are up to date even if no
        // receiver has fired. Location work follows only when the caller asks for it.
        Logger.i(TAG, "🔄 [OneShot] Refreshing state for background worker (Location enabled: $locationEnabled)...")
        
        // 1. Check basic immediate states
        checkWifiState()
        checkBatteryState()
        
        // 2. Conditional Location Refresh
        if (locationEnabled) {
            // Also check last known location as a quick bridge
            val currentCache = _currentLocation.value
            try {
                if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    val lastGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    val lastNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    // If both are null, isBetterLocation returns false and lastNet is null, so
                    // bestCache is null.
                    val bestCache = if (isBetterLocation(lastGps, lastNet)) lastGps else lastNet
                    
                    // Only a non-null cached reading is written, so an older stored location
                    // survives when the cache is empty.
                    if (bestCache != null) {
                        _currentLocation.value = bestCache
                        Logger.d(TAG, "📍 [OneShot] Found last known location: ${bestCache.latitude}, ${bestCache.longitude}")
                    }
                }
            } catch (e: Exception) {
                Logger.w(TAG, "⚠️ [OneShot] Failed to get last known location: ${e.message}")
            }

            // Returns null on timeout (default 5000 ms), which cancels the request. A null result
            // from missing permission or a failed request also takes the else branch and logs it
            // as a timeout.
            val freshLocation = withTimeoutOrNull(timeoutMs) {
                fetchSingleLocationUpdate()
            }

            if (freshLocation != null) {
                _currentLocation.value = freshLocation
                Logger.i(TAG, "📍 [OneShot] Fresh location acquired: ${freshLocation.latitude}, ${freshLocation.longitude}")
            } else {
                Logger.w(TAG, "⚠️ [OneShot] Timed out waiting for fresh location. Using cached: ${_currentLocation.value}")
            }
        }
        
        Logger.i(TAG, "✅ [OneShot] State refresh complete. Wi-Fi=${_isWifiConnected.value}, Battery=${_batteryLevel.value}%, Location=${_currentLocation.value != null}")
    }

    /**
     * Explicitly refresh Wi-Fi state.
     */
    fun refreshWifiState() {
        // A public wrapper that updates the Wi-Fi flag and SSID without starting an evaluation.
        checkWifiState()
    }
    
    /**
     * Start monitoring all triggers
     */
    fun startMonitoring() {
        Logger.i(TAG, "╔═════════════════════════════════════════╗")
        Logger.i(TAG, "║ Starting AutoTransfer Condition Monitor ║")
        Logger.i(TAG, "╚═════════════════════════════════════════╝")
        Logger.i(TAG, "🚀 [startMonitoring] INITIALIZING ALL MONITORS... (isUIMode=$isUIMode)")
        // Registration comes before the initial readings below. The battery values read by
        // checkBatteryState therefore overwrite those taken from the sticky intent, and the
        // initial readings start no evaluation.
        isMonitoring = true
        
        // Register all listeners
        Logger.d(TAG, "Registering network callback for Wi-Fi monitoring...")
        registerNetworkCallback()
        
        Logger.d(TAG, "Registering battery receiver...")
        registerBatteryReceiver()
        
        Logger.d(TAG, "Registering media observer...")
        registerMediaObserver()
        
        Logger.d(TAG, "Registering location monitor...")
        registerLocationMonitor()
        
        // Check initial states
        Logger.d(TAG, "Performing initial state check...")
        checkWifiState()
        checkBatteryState()
        
        Logger.i(TAG, "Initial state: Wi-Fi=${_isWifiConnected.value}, SSID=${_currentSSID.value}, " +
                "Charging=${_isCharging.value}, Battery=${_batteryLevel.value}%")
    }
    
    /**
     * Stop monitoring all triggers
     */
    fun stopMonitoring() {
        // Callbacks are removed in turn, and each unregister method catches its own errors so one
        // failure does not stop the rest. The state flows keep their last values.
        isMonitoring = false
        unregisterNetworkCallback()
        unregisterBatteryReceiver()
        unregisterMediaObserver()
        unregisterLocationMonitor()
        Logger.i(TAG, "Condition monitoring stopped")
    }
}
