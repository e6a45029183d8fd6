/*
 * Renders a full-width row for one date group, with the date text and a checkbox that shows
 * whether every item in the group is selected. Toggling the checkbox only reports the requested
 * state through onSelectAll, so the parent must update selectedPhotos before the box changes.
 */
package com.telmerel.android.ui.components.media

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.telmerel.android.viewmodels.MediaItem

@Composable
fun DateHeader(
    date: String,
    items: List<MediaItem>,
    selectedPhotos: List<Uri>,
    onSelectAll: (Boolean) -> Unit
) {
    // True only if each item's uri appears in selectedPhotos. An empty items list yields true, so
    // the box shows as checked. Each lookup scans the whole list.
    val allSelected = items.all { it.uri in selectedPhotos }
    val colors = MaterialTheme.colorScheme
    val typography = MaterialTheme.typography
    
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.p)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.g,
        verticalAlignment = Alignment.l
    ) {
        Text(
            text = date,
            style = typography.h,
            color = colors.q
        )
        Checkbox(
            checked = allSelected,
            onCheckedChange = onSelectAll
        )
    }
}
