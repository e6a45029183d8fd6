/*
 * Draws one row of a media list: a 64dp square thumbnail, a text column with name, size and date
 * added, and a check mark when the item is selected. Tapping anywhere in the row reports the
 * item's uri through onClick. Selection also tints the row background with the theme's primary
 * container color. The thumbnail is loaded through the caller's Coil ImageLoader, and videos get a
 * white play icon centered over it.
 */
package com.telmerel.android.ui.components.media

import android.net.Uri
import android.text.format.Formatter
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.PlayCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.telmerel.android.viewmodels.MediaItem
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun MediaListRow(
    mediaItem: MediaItem,
    isSelected: Boolean,
    imageLoader: ImageLoader,
    onClick: (Uri) -> Unit
) {
    val context = LocalContext.current
    // When the item is not selected the background is transparent, so the row shows whatever lies
    // behind it.
    val backgroundColor = if (isSelected) MaterialTheme.colorScheme.primaryContainer else Color.Transparent

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(mediaItem.uri) }
            .background(backgroundColor)
            .padding(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // size already makes the box square, so aspectRatio(1f) keeps it at 64 by 64.
        Box(modifier = Modifier.size(64.dp).aspectRatio(1f)) {
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(mediaItem.thumbnailUri ?: mediaItem.uri)
                    .crossfade(true)
                    .build(),
                contentDescription = null,
                imageLoader = imageLoader,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            if (mediaItem.isVideo) {
                // matchParentSize sizes the overlay to the thumbnail box without changing how that
                // box is measured, so the icon sits centered on the image.
                Box(modifier = Modifier.matchParentSize(), contentAlignment = Alignment.Center) {
                    Icon(
                        Icons.Filled.PlayCircleOutline,
                        contentDescription = "Video",
                        modifier = Modifier.size(24.dp),
                        tint = Color.White
                    )
                }
            }
        }
        Spacer(modifier = Modifier.width(16.dp))
        // weight(1f) gives the text column all the width left after the thumbnail, the spacer and
        // the optional check icon, which pushes the check to the end of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                mediaItem.displayName ?: "Unknown",
                maxLines = 1,
                style = MaterialTheme.typography.bodyLarge
            )
            Text(
                Formatter.formatFileSize(context, mediaItem.size),
                style = MaterialTheme.typography.bodySmall
            )
            // dateAdded is stored in seconds, Date expects milliseconds
            val date = Date(mediaItem.dateAdded * 1000)
            // The pattern is fixed, while the default locale and the device's time zone shape the
            // result; a new formatter is built each time this runs.
            val dateStr = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date)
            Text(dateStr, style = MaterialTheme.typography.bodySmall)
        }
        // The check icon is added only for a selected item, so unselected rows give the text
        // column that extra width.
        if (isSelected) {
            Icon(
                Icons.Filled.Check,
                contentDescription = "Selected",
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}
