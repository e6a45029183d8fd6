package com.telmerel.android.ui.external

import android.app.Presentation
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Display
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.telmerel.android.manager.ExternalDisplayManager
import com.telmerel.android.ui.theme.PhotosyncandroidTheme
import com.telmerel.android.util.Logger

/**
 * StudioPresentation — a [Presentation] (which extends [android.app.Dialog]) that renders
 * Jetpack Compose UI on a secondary external display.
 */
class StudioPresentation(
    private val outerContext: Context,
    display: Display,
    private val manager: ExternalDisplayManager
) : Presentation(outerContext, display) {

    private val TAG = "StudioPresentation"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // --- Immersive mode: hide system bars on external display ---
        window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(android.graphics.Color.BLACK))
            // Stretch the dialog window to fill the external display so no part of the screen
            // outside the content is left uncovered.
            w.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Edge-to-edge: let content extend behind system bars
            WindowCompat.setDecorFitsSystemWindows(w, false)

            // Bars are hidden through the window's own insets controller, so this affects only the
            // external display's system bars.
            val windowInsetsController = WindowCompat.getInsetsController(w, w.decorView)
            windowInsetsController.apply {
                // A swipe shows the hidden bars only briefly; they hide again without further
                // calls.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                hide(WindowInsetsCompat.Type.systemBars())
            }
        }

        // --- Compose host ---
        val composeView = ComposeView(context).apply {
            // A Presentation is a plain Dialog: its window has no lifecycle or saved-state owner,
            // which ComposeView needs, so the presenting activity's are used.
            (outerContext as? ComponentActivity)?.let {
                setViewTreeLifecycleOwner(it)
                setViewTreeSavedStateRegistryOwner(it)
            }
            // The Presentation's context is tied to the external display, so Compose resolves
            // resources and metrics for that screen.
            setContent {
                // This is a separate composition from the activity's, so the theme must be applied
                // again here.
                PhotosyncandroidTheme {
                    StudioPresentationView(manager = manager)
                }
            }
        }

        setContentView(composeView, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
    }

    override fun onStart() {
        super.onStart()
        Logger.i(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        Logger.i(TAG, "onStop")
    }
}
