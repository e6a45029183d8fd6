package com.telmerel.android.manager

import android.app.Activity
import android.content.Context
import android.hardware.display.DisplayManager
import android.media.MediaRouter
import android.net.Uri
import android.view.Display
import com.telmerel.android.ui.external.StudioPresentation
import com.telmerel.android.util.Logger
import com.telmerel.android.webserver.WebServerManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * ExternalDisplayManager - Mengelola output visual yang dilempar ke Android TV, Monitor (via HDMI),
 * Proyektor (Miracast), atau Smartphone lain melalui MediaRouter dan DisplayManager.
 */
class ExternalDisplayManager private constructor(private val context: Context) {

    private val TAG = "ExternalDisplay"

    private val displayManager: DisplayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    private val mediaRouter: MediaRouter = context.getSystemService(Context.MEDIA_ROUTER_SERVICE) as MediaRouter
    
    private val webServerManager = WebServerManager.getInstance(context)
    private val dlnaManager = DLNAManager.getInstance(context)
    private val prefs = context.getSharedPreferences("studio_mode_prefs", Context.MODE_PRIVATE)
    
    /**
     * Main dispatcher, because DLNA pushes are launched from UI-driven calls; this scope is never
     * cancelled.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    // Internal Studio Mode status (persisted)
    private val _isStudioModeEnabled = MutableStateFlow(prefs.getBoolean("studio_mode_enabled", false))
    val isStudioModeEnabled = _isStudioModeEnabled.asStateFlow()

    // Internal shared media state that can be rendered on external displays
    private val _currentMediaUri = MutableStateFlow<Uri?>(null)
    val currentMediaUri = _currentMediaUri.asStateFlow()

    private val _isCurrentVideo = MutableStateFlow(false)
    val isCurrentVideo = _isCurrentVideo.asStateFlow()

    // Active presentation instance
    private var presentation: StudioPresentation? = null
    
    // Weak reference to the presenting Activity so we can associate our Presentation with its window
    private var activityRef: WeakReference<Activity>? = null

    /**
     * Callback to listen to raw physical HDMI and multi-screen changes
     */
    private val displayListener = object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) {
            Logger.i(TAG, "DisplayListener: Display added: $displayId")
            updatePresentation()
        }

        override fun onDisplayChanged(displayId: Int) {
            Logger.d(TAG, "DisplayListener: Display changed: $displayId")
            updatePresentation()
        }

        override fun onDisplayRemoved(displayId: Int) {
            Logger.i(TAG, "DisplayListener: Display removed: $displayId")
            // Dismisses directly because updatePresentation() returns early without dismissing
            // when no Activity is held, which would leave a presentation on a removed display.
            if (presentation?.display?.displayId == displayId) {
                dismissPresentation()
            }
            // Re-evaluates afterwards so output can move to another remaining presentation
            // display.
            updatePresentation()
        }
    }

    /**
     * Callback for Google Cast/Miracast routes selected by the user
     */
    private val mediaRouterCallback = object : MediaRouter.SimpleCallback() {
        override fun onRouteSelected(router: MediaRouter, type: Int, info: MediaRouter.RouteInfo?) {
            Logger.i(TAG, "MediaRouter: Route selected: ${info?.name}")
            updatePresentation()
        }

        override fun onRouteUnselected(router: MediaRouter, type: Int, info: MediaRouter.RouteInfo?) {
            Logger.i(TAG, "MediaRouter: Route unselected: ${info?.name}")
            updatePresentation()
        }

        override fun onRoutePresentationDisplayChanged(router: MediaRouter, info: MediaRouter.RouteInfo?) {
            Logger.i(TAG, "MediaRouter: Route presentation display changed: ${info?.name}")
            updatePresentation()
        }
    }

    /**
     * Registered once for the singleton's lifetime; stop() never unregisters it, so display events
     * keep arriving and are ignored while no Activity is held.
     */
    init {
        // Register system display listener
        displayManager.registerDisplayListener(displayListener, null)
    }

    /**
     * Update active content to render across all connected screens and DLNA settops.
     */
    fun setMedia(uri: Uri?, isVideo: Boolean = false) {
        Logger.i(TAG, "setMedia: uri=$uri, isVideo=$isVideo")
        // Media state is stored even when Studio Mode is off, so a presentation shown later can
        // still read the latest item.
        _currentMediaUri.value = uri
        _isCurrentVideo.value = isVideo
        
        if (!_isStudioModeEnabled.value) {
            Logger.d(TAG, "setMedia: Studio Mode is DISABLED. Skipping push.")
            return
        }

        // A null uri clears the shared state but is never pushed to DLNA.
        uri?.let { pushToDlna(it, isVideo) }
    }

    /**
     * Enable or disable Studio Mode, persist it and show or dismiss the presentation accordingly.
     */
    fun setStudioModeEnabled(enabled: Boolean) {
        Logger.i(TAG, "setStudioModeEnabled: $enabled")
        _isStudioModeEnabled.value = enabled
        prefs.edit().putBoolean("studio_mode_enabled", enabled).apply()
        
        if (!enabled) {
            // Disabling dismisses directly; enabling goes through updatePresentation(), which
            // shows nothing until start() has supplied an Activity.
            dismissPresentation()
        } else {
            updatePresentation()
        }
    }

    /**
     * Start multi-screen and DLNA casting state detection
     */
    fun start(activity: Activity) {
        // Skips re-registration only when the same Activity instance is already known and either a
        // presentation is showing or the web server is running; otherwise the callback and DLNA
        // discovery are set up again.
        if (activityRef?.get() == activity && (presentation != null || webServerManager.serverState.value is WebServerManager.ServerState.Running)) {
            Logger.d(TAG, "start() - Already started and active")
            return
        }

        Logger.i(TAG, "ExternalDisplayManager.start() - Activity: ${activity.localClassName}")
        activityRef = WeakReference(activity)

        // Register callback for Cast/Mirror changes
        mediaRouter.removeCallback(mediaRouterCallback)
        // The callback was removed just above, so repeated start() calls leave it registered only
        // once.
        mediaRouter.addCallback(
            MediaRouter.ROUTE_TYPE_LIVE_VIDEO,
            mediaRouterCallback,
            MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN
        )

        // Discover compatible DLNA targets
        dlnaManager.discoverDevices()

        // If current state dictates we should already be showing external screens
        updatePresentation()
    }

    /**
     * Stop listening for routes, dismiss the presentation and stop the web server
     */
    fun stop() {
        Logger.i(TAG, "ExternalDisplayManager.stop() called")
        mediaRouter.removeCallback(mediaRouterCallback)
        activityRef = null
        // The Activity reference is cleared first, so display events fired during or after
        // teardown cannot recreate a presentation.
        dismissPresentation()
        webServerManager.stop(false)
    }

    private fun dismissPresentation() {
        presentation?.let {
            Logger.i(TAG, "Dismissing presentation")
            it.dismiss()
            presentation = null
        }
    }

    private fun pushToDlna(uri: Uri, isVideo: Boolean) {
        val httpUrl = webServerManager.mediaUrl(uri, isVideo) ?: return
        
        // Send to DLNA
        scope.launch {
            // Runs in the SupervisorJob scope, so one failed push does not cancel later pushes.
            dlnaManager.pushMedia(httpUrl, if (isVideo) "SyncDrop Video" else "SyncDrop Photo")
        }
    }

    private fun updatePresentation() {
        if (!_isStudioModeEnabled.value) {
            Logger.d(TAG, "updatePresentation: Studio Mode is DISABLED. Dismissing presentation.")
            dismissPresentation()
            return
        }

        Logger.d(TAG, "updatePresentation() - Checking for suitable external displays")
        val activity = activityRef?.get() ?: run {
            Logger.w(TAG, "updatePresentation: No active Activity context, skipping.")
            return
        }

        // 1. Try MediaRouter presentation display (works for Google Cast/Miracast routes)
        val selectedRoute = mediaRouter.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO)
        // A selected route may have no presentation display, for example when nothing is being
        // cast.
        var targetDisplay: Display? = selectedRoute?.presentationDisplay

        if (targetDisplay != null) {
            Logger.i(TAG, "updatePresentation: Using MediaRouter presentation display: ${targetDisplay.name}")
        } else {
            // 2. Fall back to the last display in the presentation category
            val presentationDisplays = displayManager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION)
            if (presentationDisplays.isNotEmpty()) {
                // With several presentation displays, the last one returned is used.
                targetDisplay = presentationDisplays.last()
                Logger.i(TAG, "updatePresentation: Using DisplayManager presentation display: ${targetDisplay.name}")
            }
        }

        // Displays without the presentation flag only mirror the main screen
        if (targetDisplay != null && (targetDisplay.flags and Display.FLAG_PRESENTATION) == 0) {
            Logger.w(TAG, "updatePresentation: Display ${targetDisplay.name} is mirror-only. Switching to DLNA mode logic.")
            targetDisplay = null
        }

        if (targetDisplay != null) {
            showPresentation(targetDisplay)
        } else {
            dismissPresentation()
            webServerManager.serverState.value
        }
    }

    private fun showPresentation(display: Display) {
        val activity = activityRef?.get() ?: return
        
        // Only recreate if display changed
        if (presentation?.display?.displayId == display.displayId) {
            return
        }

        // The old presentation is dismissed before a new one is built, so at most one presentation
        // is ever held.
        dismissPresentation()

        try {
            Logger.i(TAG, "showPresentation: Initializing StudioPresentation on display ${display.name}")
            // The Activity is the presentation's outer context; this manager is passed so the
            // presentation can follow the shared media state.
            presentation = StudioPresentation(activity, display, this)
            presentation?.show()
            Logger.i(TAG, "showPresentation: SUCCESS")
        } catch (e: Exception) {
            Logger.w(TAG, "showPresentation: FAILED to show presentation on display ${display.name}", e)
            // Reset on failure so the next display or route event tries again instead of treating
            // this display as already shown.
            presentation = null
        }
    }

    companion object {
        @Volatile
        private var INSTANCE: ExternalDisplayManager? = null

        fun getInstance(context: Context): ExternalDisplayManager {
            return INSTANCE ?: synchronized(this) {
                // Double-checked locking with @Volatile; only the application context is retained,
                // and the Activity is held weakly through activityRef.
                INSTANCE ?: ExternalDisplayManager(context.applicationContext).also { instance ->
                    INSTANCE = instance
                }
            }
        }
    }
}
