/*
 * Lets the user pick a point and radius for a location trigger and hands them to onConfirm.
 * Latitude, longitude, radius, the search text and a display name live in remembered state seeded
 * from the initial values. The search button and the current-location button both overwrite the
 * coordinates, and the confirm button reads them. Both lookups run inside runCatching, so an
 * exception or an empty result leaves the previous point as it was.
 */
package com.telmerel.android.ui.autotransfer

import android.annotation.SuppressLint
import android.location.Geocoder
import android.location.LocationManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MyLocation
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

/**
 * Picks the place of a location trigger: a searched address (Geocoder) or the device's last
 * known position, and a radius. Confirm hands back latitude, longitude, radius and a name.
 */
@OptIn(ExperimentalMaterial3Api::class)
@SuppressLint("MissingPermission")
@Composable
fun LocationSelectionScreen(
    initialLatitude: Double?,
    initialLongitude: Double?,
    initialRadius: Double,
    onConfirm: (Double, Double, Double, String?) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Both coordinates start null when none was given, which keeps confirm disabled until a search
    // or location lookup succeeds.
    var latitude by remember { mutableStateOf(initialLatitude) }
    var longitude by remember { mutableStateOf(initialLongitude) }
    var radius by remember { mutableDoubleStateOf(initialRadius) }
    var query by remember { mutableStateOf("") }
    // A display name exists only after a search; the location button clears it, so the coordinates
    // are shown instead.
    var name by remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.location_title)) },
                navigationIcon = { IconButton(onClick = onDismiss) { Icon(Icons.Default.Close, stringResource(R.string.cancel)) } }
            )
        }
    ) { padding ->
        Column(Modifier.padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) {
                OutlinedTextField(query, { query = it }, Modifier.weight(1f), placeholder = { Text(stringResource(R.string.location_search_hint)) })
                // Asks Geocoder for at most one match and takes the first; an exception or no
                // match changes nothing.
                Button(onClick = {
                    @Suppress("DEPRECATION")
                    runCatching { Geocoder(context).getFromLocationName(query, 1)?.firstOrNull() }.getOrNull()?.let {
                        // Falls back to the typed query when the address has no first line.
                        latitude = it.latitude; longitude = it.longitude; name = it.getAddressLine(0) ?: query
                    }
                }) { Text(stringResource(R.string.search)) }
            }
            OutlinedButton(onClick = {
                val lm = context.getSystemService(LocationManager::class.java)
                runCatching {
                    // Tries the GPS fix first and the network fix only when GPS has none; if both
                    // are null, the point stays as it was.
                    lm.getLastKnownLocation(LocationManager.GPS_PROVIDER) ?: lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                }.getOrNull()?.let { latitude = it.latitude; longitude = it.longitude; name = null }
            }) {
                Icon(Icons.Default.MyLocation, null)
                Text(" " + stringResource(R.string.location_find_me))
            }
            if (latitude != null && longitude != null) {
                // Coordinates show with five decimals in the default locale; for example, 48.8566
                // and 2.3522 become 48.85660, 2.35220.
                Text(name ?: "%.5f, %.5f".format(latitude, longitude))
            } else {
                Text(stringResource(R.string.location_waiting))
            }
            // The radius label drops the fraction, so 250.7 shows as 250 m.
            Text(stringResource(R.string.location_radius_label) + ": ${radius.toInt()} m")
            // The slider works in Float from 100 to 2000, and each move is stored back as a
            // Double.
            Slider(radius.toFloat(), { radius = it.toDouble() }, valueRange = 100f..2000f)
            // Enabled only while both coordinates are set, which the !! in onClick rely on; the
            // name passed may be null.
            Button(
                onClick = { onConfirm(latitude!!, longitude!!, radius, name) },
                enabled = latitude != null && longitude != null,
                modifier = Modifier.fillMaxWidth()
            ) { Text(stringResource(R.string.location_confirm)) }
        }
    }
}
