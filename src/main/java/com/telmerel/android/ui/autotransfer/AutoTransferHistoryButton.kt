/*
 * Draws a history icon button for a Row, such as a top app bar's actions row, that forwards taps
 * to the given callback.
 */
package com.telmerel.android.ui.autotransfer

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

// Shown in the top app bar's actions row
@Composable
internal fun RowScope.AutoTransferHistoryButton(onNavigateToHistory: () -> Unit) {
    // Being a RowScope extension, this can only be called from inside a Row's content lambda.
    IconButton(
        onClick = onNavigateToHistory,
        content = { Icon(Icons.Filled.History, contentDescription = null) }
    )
}
