/*
 * Supplies two fixed composable contents, a RowScope label and a refresh icon, whose text is
 * written inline in English rather than read from string resources.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object DLNADeviceSelectionDialogComposables {
    val lambda1: @Composable RowScope.() -> Unit = {
        Text(text = "Close")
    }

    val lambda2: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.Refresh,
            contentDescription = "Refresh"
        )
    }
}
