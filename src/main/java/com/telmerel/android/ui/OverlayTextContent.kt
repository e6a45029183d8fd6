/*
 * Shows the current overlay string as bold, headline-size text with 32dp horizontal and 16dp
 * vertical padding. OverlayTextAnimation places it on its surface.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal class OverlayTextContent(private val currentOverlayText: MutableState<String>) {
    @Composable
    operator fun invoke() {
        // Reading the state's value during composition makes this text recompose whenever the
        // overlay string is replaced.
        Text(
            text = currentOverlayText.value,
            modifier = Modifier.padding(horizontal = 32.dp, vertical = 16.dp),
            style = MaterialTheme.typography.headlineLarge,
            fontWeight = FontWeight.Bold,
        )
    }
}
