package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable

/** Content of a saved SSID card: the SSID with a remove button. */
internal class SsidRowCardContent(
    private val ssid: String,
    private val onRemoveSsid: (String) -> Unit,
) {
    @Composable
    operator fun invoke(_this: ColumnScope) {
        // Headline and button use the same ssid, so the button always removes the SSID this row
        // displays.
        ListItem(
            headlineContent = { SsidTextSlot(ssid)() },
            trailingContent = { RemoveSsidButtonSlot(onRemoveSsid, ssid)() },
        )
    }
}
