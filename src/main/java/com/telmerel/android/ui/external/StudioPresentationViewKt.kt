/*
 * Draws the media that ExternalDisplayManager currently points at, full screen on black: a muted
 * video player when the item is a video, a fitted image otherwise, and a dimmed standby text when
 * no URI is set. The view reads two state flows from the manager. Any change to the URI or the
 * video flag recomposes it and picks the matching branch. Photos load through the app's shared
 * image loader rather than a fresh one.
 */
package com.telmerel.android.ui.external

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImage
import com.telmerel.android.manager.ExternalDisplayManager
import com.telmerel.android.ui.components.media.VideoPlayerView
import com.telmerel.android.util.AppImageLoader
import com.telmerel.android.util.Logger

/**
 * Studio Presentation View
 * 
 * Renders the actual content on the external display.
 * Since it's a Presentation, it needs its own Compose hierarchy on the new display.
 */
@Composable
fun StudioPresentationView(
    manager: ExternalDisplayManager
) {
    val context = LocalContext.current
    // collectAsState turns each flow into Compose state, so a new value from the manager triggers
    // recomposition of this view.
    val currentUri by manager.currentMediaUri.collectAsState()
    val isVideo by manager.isCurrentVideo.collectAsState()
    
    // Shared app image loader
    val imageLoader = AppImageLoader.get(context)

    // This runs on every recomposition, not once per media item.
    Logger.d("StudioPresentationView", "Rendering: uri=$currentUri, isVideo=$isVideo")

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
        contentAlignment = Alignment.Center
    ) {
        // currentUri is a delegated property, so Kotlin cannot smart-cast it after this null
        // check; that is why the branches below use !!.
        if (currentUri != null) {
            // The flag is read only when a URI exists, so a stale video flag with a null URI still
            // shows the placeholder.
            if (isVideo) {
                Logger.d("StudioPresentationView", "Displaying Video: $currentUri")
                // Video: Let the player handle the surface
                VideoPlayerView(
                    uri = currentUri!!,
                    modifier = Modifier.fillMaxSize(),
                    isMuted = true,
                    onVideoEnd = {},
                    resizeMode = 0
                )
            } else {
                Logger.d("StudioPresentationView", "Displaying Photo: $currentUri")
                // Photo: Use AsyncImage
                AsyncImage(
                    model = currentUri!!,
                    contentDescription = "Studio Photo",
                    imageLoader = imageLoader,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Fit
                )
            }
        } else {
            Logger.d("StudioPresentationView", "Displaying Placeholder")
            // Fallback or Standby state
            Text(
                text = "EasySync\nStudio Mode Ready",
                color = Color.White.copy(alpha = 0.5f),
                style = MaterialTheme.typography.headlineLarge
            )
        }
    }
}
