/*
 * Draws the overlay text on a rounded surface in the theme's primary container colour at 90%
 * opacity, raised by an 8dp shadow. Because invoke extends AnimatedVisibilityScope, it can only be
 * called inside AnimatedVisibility content.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

private class OverlayTextAnimation(private val currentOverlayText: MutableState<String>) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Surface(shape = RoundedCornerShape(16.dp), color = MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.9f), shadowElevation = 8.dp) {
            OverlayTextContent(currentOverlayText).invoke()
        }
    }
}
