/*
 * Chooses the trailing control of the Wi-Fi card from the connection state. It shows a tinted
 * marker icon when the current SSID is already allowed and an add button when it is not. When
 * connected with a null SSID it shows a location-icon button that calls the permission callback.
 * When disconnected it draws nothing.
 */
package com.telmerel.android.ui.autotransfer.steps

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.LocationOn
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import com.telmerel.android.R
import resources.addedIcon
import resources.stringFor

/** Trailing slot of the Wi-Fi card: marks the current SSID as added, offers to add it, or asks for permission when the SSID is unknown. */
internal class WifiSelectionStatusSlot(
    private val isWifiConnected: Boolean,
    private val currentSsid: String?,
    private val allowedSSIDs: List<String>,
    private val onAddSsid: (String) -> Unit,
    private val onRequestPermission: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The null check also smart-casts currentSsid to String for the contains and add calls.
        if (isWifiConnected && currentSsid != null) {
            // This is an exact, case-sensitive string match against the saved list.
            if (allowedSSIDs.contains(currentSsid)) {
                Icon(
                    imageVector = addedIcon(),
                    contentDescription = stringFor(currentComposer, R.string.wifi_picker_already_added),
                    tint = MaterialTheme.colorScheme.primary,
                )
            } else {
                // The lambda is remembered with the callback and SSID as keys, so a new SSID gets
                // a fresh handler.
                Button(
                    onClick = remember(onAddSsid, currentSsid) { { onAddSsid(currentSsid) } },
                    content = { Icon(Icons.Default.Add, contentDescription = null) },
                )
            }
        } else if (isWifiConnected && currentSsid == null) {
            Button(
                onClick = onRequestPermission,
                content = { Icon(Icons.Default.LocationOn, contentDescription = null) },
            )
        }
    }
}
