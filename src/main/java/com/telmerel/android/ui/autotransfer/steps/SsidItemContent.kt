/*
 * Renders the lazy list row at an index as a vertically padded card whose inner content is built
 * by SsidRowCardContent.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Item content of the saved SSID list: one padded card per SSID. */
internal class SsidItemContent(
    private val items: List<String>,
    private val onRemoveSsid: (String) -> Unit,
) {
    @Composable
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(_this: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val ssid = items[index]
        Card(modifier = Modifier.padding(vertical = 4.dp)) {
            // Passes the card's column scope on to the row content.
            SsidRowCardContent(ssid, onRemoveSsid)(this)
        }
    }
}
