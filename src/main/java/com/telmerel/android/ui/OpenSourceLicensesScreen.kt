/*
 * Shows a hard-coded list of third-party libraries with their license names and project links,
 * under a top bar whose back arrow calls onBack. OpenSourceLicensesScreen builds the entries and
 * lays them out in one vertically scrolling column between an intro panel and a summary panel.
 * Each entry is drawn by LicenseItem. Links are shown as plain text, so the back button is the
 * only interaction on the screen.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import kotlin.collections.listOf

/**
 * Renders one entry as three stacked lines: name, license and URL. Each comes straight from the
 * License fields with no maxLines, so long names wrap instead of being cut.
 */
@Composable
private fun LicenseItem(license: License) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
    ) {
        Text(
            text = license.name,
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = license.license,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.labelSmall
        )
        Spacer(Modifier.height(4.dp))
        Text(
            text = license.url,
            color = MaterialTheme.colorScheme.outline,
            style = MaterialTheme.typography.labelSmall
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OpenSourceLicensesScreen(onBack: () -> Unit) {
    // Entries are built here in code rather than read from resources or a file. Adding a
    // dependency means adding a License to this list, and the list order is the display order.
    val licenses = listOf(
        License("Firebase (Realtime Database, Analytics, Cloud Messaging, Crashlytics)", "Apache License 2.0", "https://github.com/firebase/firebase-android-sdk"),
        License("Google Play Billing Library", "Apache License 2.0", "https://github.com/google/play-billing-samples"),
        License("Google Play Services (Auth, Drive, Photos)", "Apache License 2.0", "https://developers.google.com/android/guides/setup"),
        License("Retrofit", "Apache License 2.0", "https://github.com/square/retrofit"),
        License("OkHttp", "Apache License 2.0", "https://github.com/square/okhttp"),
        License("Gson", "Apache License 2.0", "https://github.com/google/gson"),
        License("Jetpack Compose", "Apache License 2.0", "https://androidx.tech/"),
        License("Jetpack Navigation", "Apache License 2.0", "https://androidx.tech/"),
        License("Jetpack Lifecycle", "Apache License 2.0", "https://androidx.tech/"),
        License("Jetpack DataStore", "Apache License 2.0", "https://androidx.tech/"),
        License("Jetpack Work Manager", "Apache License 2.0", "https://androidx.tech/"),
        License("Jetpack CameraX", "Apache License 2.0", "https://androidx.tech/"),
        License("Jetpack Media3 (ExoPlayer)", "Apache License 2.0", "https://androidx.tech/"),
        License("Coil Image Loading", "Apache License 2.0", "https://github.com/coil-kt/coil"),
        License("Kotlinx Serialization", "Apache License 2.0", "https://github.com/Kotlin/kotlinx.serialization"),
        License("ML Kit Barcode Scanning", "Apache License 2.0", "https://developers.google.com/ml-kit"),
        License("JSch (SFTP)", "BSD License", "http://www.jcraft.com/jsch/"),
        License("jcifs-ng (SMB)", "LGPL 2.1", "https://github.com/AgNO3/jcifs-ng"),
        License("ZXing (Barcode Generation)", "Apache License 2.0", "https://github.com/zxing/zxing"),
        License("NanoHttpd (Web Server)", "BSD License", "https://github.com/NanoHttpd/nanohttpd"),
        License("Kotlin Standard Library", "Apache License 2.0", "https://kotlinlang.org/"),
        License("Android Core Libraries", "Apache License 2.0", "https://source.android.com/")
    )

    // The top bar and the Scaffold content both get zero window insets, so neither pads itself for
    // system bars. The title and the back icon's description are literal English strings, not
    // string resources, so they stay the same in every locale.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Open Source Licenses", fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back") } },
                windowInsets = WindowInsets(0, 0, 0, 0),
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface)
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // The intro panel's text is fixed and does not depend on which libraries are listed.
            Surface(
                color = MaterialTheme.colorScheme.surfaceVariant,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceVariant)
            ) {
                Column(modifier = Modifier.padding(16.dp)) { Text("Third-Party Libraries", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold); Spacer(Modifier.height(8.dp)); Text("This application uses the following open-source libraries, each with their respective licenses.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }

            // Every entry is composed at once inside the scrolling column, not lazily. A divider
            // goes only between neighbours, because the index check skips the last entry, so the
            // 22 entries get 21 dividers.
            licenses.forEachIndexed { index, license ->
                LicenseItem(license)
                if (index < licenses.size - 1) {
                    Divider(
                        modifier = Modifier.padding(horizontal = 16.dp),
                        thickness = 0.5.dp,
                        color = MaterialTheme.colorScheme.outlineVariant
                    )
                }
            }

            // Separates the last entry from the summary panel.
            Spacer(Modifier.height(32.dp))

            Surface(
                color = MaterialTheme.colorScheme.surfaceVariant,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surfaceVariant)
            ) {
                // The summary wording is fixed and not computed from the list. The list currently
                // has 19 Apache License 2.0 entries, two BSD and one LGPL 2.1, so edits to the
                // list do not update this text.
                Column(modifier = Modifier.padding(16.dp)) { Text("License Summary", style = MaterialTheme.typography.titleSmall, fontWeight = FontWeight.Bold); Spacer(Modifier.height(8.dp)); Text("Most libraries use the Apache License 2.0, which allows free use with proper attribution. Please refer to each library's repository for detailed license information.", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant) }
            }

            // Bottom space so the summary panel does not sit flush against the end of the scroll.
            Spacer(Modifier.height(16.dp))
        }
    }
}
