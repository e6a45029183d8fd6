/*
 * Lays out the current Wi-Fi network as one list item. The same connection state goes to separate
 * headline, supporting and trailing slot classes, so each one decides its own display.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable

/** Content of the Wi-Fi card: the current network as a list item. */
internal class WifiSelectionCardContent(
    private val isWifiConnected: Boolean,
    private val currentSsid: String?,
    private val allowedSSIDs: List<String>,
    private val onAddSsid: (String) -> Unit,
    private val onRequestPermission: () -> Unit,
) {
    @Composable
    operator fun invoke(_this: ColumnScope) {
        // Only the trailing slot receives the add and permission callbacks, so taps are handled
        // there alone. The ColumnScope argument is not used.
        ListItem(
            headlineContent = { WifiSelectionHeadline(isWifiConnected, currentSsid)() },
            supportingContent = { WifiSelectionSupporting(isWifiConnected, currentSsid, allowedSSIDs)() },
            trailingContent = {
                WifiSelectionStatusSlot(
                    isWifiConnected = isWifiConnected,
                    currentSsid = currentSsid,
                    allowedSSIDs = allowedSSIDs,
                    onAddSsid = onAddSsid,
                    onRequestPermission = onRequestPermission,
                )()
            },
        )
    }
}
