/*
 * Draws the toast message as white, title-size text padded to fit inside ToastTextAnimation's dark
 * surface. Because the text reads the state's value during composition, it redraws whenever the
 * message changes.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class ToastTextContent(private val toastMessage: MutableState<String>) {
    @Composable
    operator fun invoke() {
        Text(text = toastMessage.value, modifier = Modifier.padding(horizontal = 30.dp, vertical = 15.dp), color = Color.White, style = MaterialTheme.typography.titleMedium)
    }
}
