/*
 * Builds the top bar's navigation icon: a back-arrow button that calls onBack when tapped, where
 * AutoMirrored flips the arrow in right-to-left layouts.
 */
package com.telmerel.android.ui.webdav

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

fun WebDAVSettingsScreen14Content(
    onBack: () -> Unit
): @Composable () -> Unit = {
    IconButton(onClick = onBack) {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
}
