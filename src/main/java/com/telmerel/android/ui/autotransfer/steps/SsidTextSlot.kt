/*
 * Shows the SSID string as plain text in a list item's headline slot.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Composable: Text(ssid) at headline slot. */
internal class SsidTextSlot(private val ssid: String) {
    @Composable
    operator fun invoke() {
        Text(ssid)
    }
}
