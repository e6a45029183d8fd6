/*
 * Provides four composable slots with hard-coded English text: a semi-bold logs title, a back
 * arrow, a share icon and a copy icon. Each lambda is held by a singleton object, so callers
 * receive the same instance on every recomposition.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object ErrorLogScreenComposables {
    val lambda_1: @Composable () -> Unit = {
        Text(text = "App Logs", fontWeight = FontWeight.SemiBold)
    }
    /**
     * The AutoMirrored arrow points the other way in right-to-left layouts.
     */
    val lambda_2: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back"
        )
    }
    /**
     * Draws only the icon; its content description is the text accessibility services read for it.
     */
    val lambda_3: @Composable () -> Unit = {
        Icon(
            Icons.Filled.IosShare,
            contentDescription = "Export & Share All Logs"
        )
    }
    /**
     * Unlike the other icons here, this one applies its own 16 dp padding and the theme's primary
     * tint, so any padding a caller adds stacks on top.
     */
    val lambda_4: @Composable () -> Unit = {
        Icon(
            Icons.Filled.ContentCopy,
            contentDescription = "Copy Log",
            modifier = Modifier.padding(16.dp),
            tint = MaterialTheme.colorScheme.primary
        )
    }
}
