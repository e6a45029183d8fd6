/*
 * Puts the toast message on a pill-shaped black surface at 70% opacity, padded 16dp from its
 * surroundings. Like the overlay version, invoke extends AnimatedVisibilityScope and so runs only
 * inside AnimatedVisibility content. ToastTextContent draws the text.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class ToastTextAnimation(private val toastMessage: MutableState<String>) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Surface(shape = RoundedCornerShape(25.dp), color = Color.Black.copy(alpha = 0.7f), modifier = Modifier.padding(16.dp)) {
            ToastTextContent(toastMessage).invoke()
        }
    }
}
