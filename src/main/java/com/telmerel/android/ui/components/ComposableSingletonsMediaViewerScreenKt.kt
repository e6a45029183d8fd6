/*
 * Stateless composables that each draw one white Material icon for media viewer controls: zoom
 * hint, next, previous, close, pause and play. None takes parameters or holds state, so every call
 * draws the same icon. Size depends on the role: the navigation arrows are 48dp, play and pause
 * are 32dp, close is 24dp, and the zoom hint is 16dp.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PhotoCrop
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Suppress("ClassName")
@Composable
internal fun mediaViewerScreenLambda1() {
    // At 0.7 alpha the small zoom hint looks dimmer than the fully opaque white controls.
    Icon(Icons.Filled.PhotoCrop, "Zoom info", tint = androidx.compose.ui.graphics.Color.White.copy(alpha = 0.7f), modifier = Modifier.size(16.dp))
}

@Suppress("ClassName")
@Composable
internal fun mediaViewerScreenLambda2() {
    // Auto-mirrored arrows flip in right-to-left layouts, so "Next" still points in the reading
    // direction.
    Icon(Icons.AutoMirrored.Filled.ArrowForward, "Next", tint = androidx.compose.ui.graphics.Color.White, modifier = Modifier.size(48.dp))
}

@Suppress("ClassName")
@Composable
internal fun mediaViewerScreenLambda3() {
    Icon(Icons.Filled.Close, "Close", tint = androidx.compose.ui.graphics.Color.White, modifier = Modifier.size(24.dp))
}

@Suppress("ClassName")
@Composable
internal fun mediaViewerScreenLambda4() {
    // This arrow also flips under right-to-left layouts, so it always points the opposite way from
    // the "Next" arrow.
    Icon(Icons.AutoMirrored.Filled.ArrowBack, "Previous", tint = androidx.compose.ui.graphics.Color.White, modifier = Modifier.size(48.dp))
}

@Suppress("ClassName")
@Composable
internal fun mediaViewerScreenLambda5() {
    Icon(Icons.Filled.Pause, "Pause", tint = androidx.compose.ui.graphics.Color.White, modifier = Modifier.size(32.dp))
}

@Suppress("ClassName")
@Composable
internal fun mediaViewerScreenLambda6() {
    Icon(Icons.Filled.PlayArrow, "Play", tint = androidx.compose.ui.graphics.Color.White, modifier = Modifier.size(32.dp))
}
