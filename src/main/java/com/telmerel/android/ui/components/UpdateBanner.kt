/*
 * Stateless: it shows the version and notes it is given and only calls back, so starting the
 * update and hiding the banner are up to the caller. The text column takes the free width, and the
 * two buttons sit at the end.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

/**
 * A strip above the app content that offers a newer version: the version and its notes, an
 * update button with a small arrow after its label, and a close icon.
 */
@Composable
fun UpdateBanner(
    latestVersion: String,
    releaseNotes: String?,
    onUpdate: () -> Unit,
    onDismiss: () -> Unit
) {
    Surface(color = MaterialTheme.colorScheme.primaryContainer, modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.padding(start = 16.dp, end = 4.dp, top = 4.dp, bottom = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // A localized prefix, a colon and the version: "2.3.0" gives the
                // version_new_available string followed by ": 2.3.0".
                Text(
                    text = "${stringResource(R.string.version_new_available)}: $latestVersion",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold
                )
                // Null notes fall back to the generic description. Long notes stop after two lines
                // with an ellipsis, and an empty string is shown as an empty line.
                Text(
                    text = releaseNotes ?: stringResource(R.string.version_banner_desc),
                    style = MaterialTheme.typography.bodySmall,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
            TextButton(onClick = onUpdate) {
                Text(text = stringResource(R.string.version_update_now), style = MaterialTheme.typography.labelMedium)
                // The 4dp spacer separates label and icon; the 14dp icon is smaller than the 16dp
                // close icon.
                Spacer(modifier = Modifier.width(4.dp))
                Icon(Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null, modifier = Modifier.size(14.dp))
            }
            IconButton(onClick = onDismiss) {
                // The close icon carries a content description because, unlike the update arrow,
                // it has no text label beside it.
                Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close), modifier = Modifier.size(16.dp))
            }
        }
    }
}
