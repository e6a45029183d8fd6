/*
 * Holds the About dialog and two version helpers. The dialog shows the app name, the BuildConfig
 * version and resource text, plus three action rows built by AboutActionLinkEntry. Those rows lead
 * to a navigation callback, the in-app browser and the system share chooser. fetchLatestVersion
 * reads a JSON version document on the IO dispatcher from an address in a system property.
 * compareVersions orders two dotted version strings. Neither helper is called by the dialog here.
 */
package com.telmerel.android.ui.components

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Code
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.BuildConfig
import com.telmerel.android.R
import com.telmerel.android.utils.BrowserUtils
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * App name and version, what the app does, and links: open-source licences (closes the dialog and
 * navigates), rate the app (its store page) and recommend it (a share sheet).
 */
@Composable
fun AboutDialog(
    onDismiss: () -> Unit,
    onNavigateToOpenSourceLicenses: () -> Unit = {}
) {
    // Read during composition because the click lambdas run outside it and cannot read
    // LocalContext.
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The heading takes the remaining width with the close button at the end;
                // confirmButton is empty, so this is the only way to close besides dismissing.
                Column(Modifier.weight(1f)) { AboutDialogComposables.lambda1() }
                IconButton(onClick = onDismiss) { AboutDialogComposables.lambda2() }
            }
        },
        text = {
            Column {
                Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleMedium)
                Text(
                    "${stringResource(R.string.version_current)}: ${BuildConfig.VERSION_NAME}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
                Spacer(Modifier.height(12.dp))
                Text(stringResource(R.string.settings_about_body), style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(12.dp))
                AboutActionLinkEntry(
                    stringResource(R.string.settings_open_source_licenses),
                    Icons.Filled.Code,
                    MaterialTheme.colorScheme.primary
                ) {
                    // The dialog is dismissed before navigating, so its state is cleared by the
                    // time the licences screen appears.
                    onDismiss()
                    onNavigateToOpenSourceLicenses()
                }
                AboutActionLinkEntry(stringResource(R.string.settings_rate), Icons.Filled.Star, MaterialTheme.colorScheme.primary) {
                    openRateApp(context)
                }
                // Resolved here because stringResource is composable and cannot be called inside
                // the click lambda.
                val recommendText = stringResource(R.string.settings_recommend_text)
                AboutActionLinkEntry(stringResource(R.string.settings_recommend), Icons.Filled.Share, MaterialTheme.colorScheme.primary) {
                    openShareApp(context, recommendText)
                }
                Spacer(Modifier.height(12.dp))
                Text(
                    stringResource(R.string.settings_copyright),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.outline
                )
            }
        },
        confirmButton = {}
    )
}

/**
 * clickable comes before padding, so the vertical padding is part of the touch area.
 */
@Composable
private fun AboutActionLinkEntry(text: String, imageVector: ImageVector, color: Color, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(imageVector, contentDescription = null, tint = color, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(12.dp))
        Text(text, color = color, style = MaterialTheme.typography.bodyMedium)
    }
}

private fun openRateApp(context: Context) {
    // Opens the store page for this app's own package name in the in-app browser.
    BrowserUtils.openInAppBrowser(context, "https://play.google.com/store/apps/details?id=${context.packageName}")
}

private fun openShareApp(context: Context, text: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    // The chooser has no title. FLAG_ACTIVITY_NEW_TASK lets it start even when the context is not
    // an Activity.
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}

/**
 * System property that holds the address of the version document (an AndroidVersionInfo in
 * JSON). The app names no version server, so without it the check finds no update.
 */
const val UPDATE_URL_PROPERTY = "syncdrop.update.url"

/**
 * The latest published version, its download address and release notes, or null when no
 * document is set or it can't be read.
 */
suspend fun fetchLatestVersion(): Triple<String, String?, String?>? = withContext(Dispatchers.IO) {
    // When the property is unset, this returns null without touching the network.
    val address = System.getProperty(UPDATE_URL_PROPERTY) ?: return@withContext null
    // Any exception, such as a malformed address, a network error or JSON that does not match the
    // model, yields null.
    try {
        // Unknown fields in the document are skipped instead of failing the decode.
        val json = Json { ignoreUnknownKeys = true }
        // readText fetches the whole body and decodes it as UTF-8.
        val info = json.decodeFromString(AndroidVersionInfo.serializer(), URL(address).readText())
        // Returned in the order version, download address, release notes; only the version is
        // non-null.
        Triple(info.version, info.download_url, info.release_notes)
    } catch (e: Exception) {
        null
    }
}

/**
 * Compares dotted versions part by part as numbers ("1.0.10" is after "1.0.9"); a missing part
 * counts as 0 and a part that is not a number as 0.
 */
fun compareVersions(current: String, latest: String): Int {
    val a = current.split(".")
    val b = latest.split(".")
    for (i in 0 until maxOf(a.size, b.size)) {
        val x = a.getOrNull(i)?.toIntOrNull() ?: 0
        val y = b.getOrNull(i)?.toIntOrNull() ?: 0
        // The first differing part decides; later parts are not looked at.
        if (x != y) return x.compareTo(y)
    }
    return 0
}
