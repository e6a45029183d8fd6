/*
 * Shows a Compose alert dialog that lists network services found by NsdHelper and lets the user
 * pick one. The helper's discoveredServices flow is collected as state, so the list recomposes as
 * services arrive. A discovery refresh starts once when the dialog opens and again on each manual
 * refresh tap. Services can be narrowed to a category by name prefix, and the chosen
 * NsdServiceInfo goes to onDeviceSelected.
 */
package com.telmerel.android.ui.components

import android.net.nsd.NsdServiceInfo
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.utils.DeviceIdentifier
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * An empty category, or any value other than the two handled below, leaves every discovered
 * service in the list.
 */
@Composable
fun DeviceSelectionDialog(
    nsdHelper: NsdHelper,
    onDismiss: () -> Unit,
    onDeviceSelected: (android.net.nsd.NsdServiceInfo) -> Unit,
    category: String = "" // "Computer" or "Phone/Tablet"
) {
    val context = LocalContext.current
    // The remember block has no keys, so one DeviceIdentifier is built per composition and kept
    // across recompositions.
    val deviceIdentifier = remember { DeviceIdentifier(context) }
    val discoveredServices by nsdHelper.discoveredServices.collectAsState()

    // Coroutines launched here are cancelled when the dialog leaves composition, which can
    // interrupt a refresh before it resets isRefreshing.
    val scope = rememberCoroutineScope()
    // Only the refresh button sets this, so the search that starts when the dialog opens never
    // shows the progress indicator or the searching text.
    var isRefreshing by remember { mutableStateOf(false) }

    // Trigger discovery when dialog opens
    LaunchedEffect(Unit) {
        // The Unit key never changes, so this runs once each time the dialog enters composition.
        nsdHelper.refreshDiscovery()
    }

    // Filter services based on selected category using the identifier prefix
    val filteredServices =
        if (category.isEmpty()) discoveredServices
        else discoveredServices.filter { service ->
            val name = service.serviceName
            // Matching ignores case, so with category "Computer" a service named "win_office" is
            // kept and "Android_Pixel" is dropped.
            when (category) {
                "Computer" ->
                    name.startsWith("Mac_", ignoreCase = true) || name.startsWith("Win_", ignoreCase = true)
                "Phone/Tablet" ->
                    name.startsWith("Android_", ignoreCase = true) || name.startsWith("iOS_", ignoreCase = true)
                else -> true
            }
        }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = { 
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = stringResource(R.string.device_select_title), color = MaterialTheme.colorScheme.onSurface)
                // While refreshing, the indicator replaces the button, so a second refresh cannot
                // start until the first coroutine finishes.
                if (isRefreshing) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = MaterialTheme.colorScheme.primary,
                        strokeWidth = 2.dp
                    )
                } else {
                    IconButton(
                        onClick = {
                            scope.launch {
                                isRefreshing = true
                                nsdHelper.refreshDiscovery()
                                // The spinner runs for this fixed time and does not track whether
                                // discovery has actually finished.
                                delay(1500) // Search for 1.5 seconds
                                isRefreshing = false
                            }
                        },
                        content = DeviceSelectionDialogComposables.lambda2
                    )
                }
            }
        },
        text = {
            Column {
                // There are three empty cases: nothing found while refreshing shows "searching",
                // nothing found otherwise shows "not found", and services found but none in the
                // category shows the category message.
                if (filteredServices.isEmpty()) {
                    Text(
                        text = if (discoveredServices.isEmpty()) {
                                   if (isRefreshing) stringResource(R.string.device_searching)
                                   else stringResource(R.string.device_not_found)
                               } else stringResource(R.string.device_not_found_category),
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                } else {
                    // Every entry is composed at once inside a plain Column rather than a lazy
                    // list.
                    filteredServices.forEach { serviceInfo ->
                        val cleanName = deviceIdentifier.stripPlatformPrefix(serviceInfo.serviceName)
                        TextButton(
                            onClick = { onDeviceSelected(serviceInfo) }
                        ) {
                            // If host is null the safe call prints "null", for example "Pixel
                            // (null:8080)".
                            Text("${cleanName} (${serviceInfo.host?.hostAddress}:${serviceInfo.port})") 
                        }
                    }
                }
            }
        },
        confirmButton = {
            Button(onClick = onDismiss, content = DeviceSelectionDialogComposables.lambda1)
        }
    )
}
