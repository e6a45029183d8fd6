/*
 * Draws a back-arrow icon button that just forwards taps to the given callback, so the caller
 * decides what going back means.
 */
package com.telmerel.android.ui.autotransfer

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// ── Top Bar ──────────────────────────────────────────────────────────────────

@Composable
internal fun AutoTransferBackButton(onNavigateBack: () -> Unit) {
    // The AutoMirrored arrow flips in right-to-left layouts, and its null contentDescription gives
    // the icon no label of its own.
    IconButton(
        onClick = onNavigateBack,
        content = { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
    )
}
