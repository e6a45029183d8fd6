/*
 * Draws a delete icon button that hands its SSID to the removal callback when clicked.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** Composable: IconButton that removes [ssid]. */
internal class RemoveSsidButtonSlot(
    private val onRemoveSsid: (String) -> Unit,
    private val ssid: String,
) {
    @Composable
    operator fun invoke() {
        // Keyed on both the callback and the SSID, so the remembered handler is rebuilt when
        // either changes and never removes a stale SSID.
        val onClick = remember(onRemoveSsid, ssid) { RemoveSsidClick(onRemoveSsid, ssid) }
        IconButton(
            onClick = onClick,
            content = { Icon(Icons.Default.Delete, contentDescription = null) },
        )
    }
}
