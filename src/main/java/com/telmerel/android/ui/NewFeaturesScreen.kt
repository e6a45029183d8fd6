/*
 * Renders a screen that lists app features inside one scrolling settings section, under a top bar
 * whose back arrow calls onNavigateBack. NewFeatureRows supplies the section content: it pairs
 * each title resource, description resource and icon with a theme color, then turns each entry
 * into a SettingsItem. The only state involved is the scroll position kept by rememberScrollState.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.CloudUpload
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Public
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.Wifi
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.ui.components.SettingsItem
import com.telmerel.android.ui.components.SettingsSection

/**
 * The opt-in is needed because TopAppBar is marked experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NewFeaturesScreen(onNavigateBack: () -> Unit) {
    // The content is padded by innerPadding, so it stays clear of the top bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = "New Features") },
                // Navigation action
                navigationIcon = {
                    IconButton(onClick = onNavigateBack) {
                        // The auto-mirrored arrow flips in right-to-left layouts, and the content
                        // description is what accessibility services announce.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back"
                        )
                    }
                }
            )
        }
    ) { innerPadding ->
        // Screen content: one section of feature rows, scrolling, 16dp inside the bar's padding.
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
        ) {
            // The section header comes from a string resource, while the bar title above is a
            // fixed string.
            SettingsSection(stringResource(R.string.settings_new_features)) {
                // The rows are emitted into the section's content slot.
                NewFeatureRows()
            }
        }
    }
}

/**
 * Nine feature rows in a fixed order, with a divider between each pair and none after the last.
 * WebDAV and TLS use the tertiary tint, instant camera, Wi-Fi Direct and share sheet the
 * secondary one, and the rest the primary one.
 */
@Composable
private fun NewFeatureRows() {
    // Read once, so every row tint and divider color comes from the current theme's scheme.
    val colors = MaterialTheme.colorScheme
    // Each entry is a Pair of Triple(title id, description id, icon) and a tint, and reordering
    // this list reorders the rows on screen.
    val rows = listOf(
        Triple(R.string.feature_auto_transfer_title, R.string.feature_auto_transfer_desc, Icons.Filled.Sync) to colors.primary,
        Triple(R.string.feature_webdav_title, R.string.feature_webdav_desc, Icons.Filled.Cloud) to colors.tertiary,
        Triple(R.string.feature_big_screen_title, R.string.feature_big_screen_desc, Icons.Filled.Tv) to colors.primary,
        Triple(R.string.feature_instant_camera_title, R.string.feature_instant_camera_desc, Icons.Filled.CameraAlt) to colors.secondary,
        Triple(R.string.feature_network_sharing_title, R.string.feature_network_sharing_desc_new, Icons.Filled.Public) to colors.primary,
        Triple(R.string.feature_wifi_direct_title, R.string.feature_wifi_direct_desc, Icons.Filled.Wifi) to colors.secondary,
        Triple(R.string.feature_google_cloud_title, R.string.feature_google_cloud_desc, Icons.Filled.CloudUpload) to colors.primary,
        Triple(R.string.feature_share_sheet_title, R.string.feature_share_sheet_desc, Icons.Filled.Share) to colors.secondary,
        Triple(R.string.feature_tls_encryption_title, R.string.feature_tls_encryption_desc, Icons.Filled.Lock) to colors.tertiary,
    )
    // Destructuring splits each Pair into row and tint, and the two resource ids are resolved
    // through stringResource at composition.
    rows.forEachIndexed { index, (row, tint) ->
        SettingsItem(title = stringResource(row.first), subtitle = stringResource(row.second), icon = row.third, iconTint = tint)
        // For the nine rows the last index is 8, so indices 0 to 7 draw a divider, giving eight in
        // all.
        if (index < rows.size - 1) {
            // The divider is inset 16dp on both sides and drawn 0.5dp thick.
            HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp, color = colors.outlineVariant)
        }
    }
}
