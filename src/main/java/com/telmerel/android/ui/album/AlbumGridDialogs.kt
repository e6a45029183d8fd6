/*
 * Three stateless Compose dialogs for an album grid: a sort picker, a delete confirmation and a
 * long-press bottom sheet. Each one draws only from its parameters and reports every tap through
 * callbacks. The caller therefore owns the sort state, the pressed item and visibility, and must
 * recompose with new values before any radio button moves. The sheet's delete row only reports a
 * request and deletes nothing itself.
 */
package com.telmerel.android.ui.album

import android.net.Uri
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
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.telmerel.android.viewmodels.MediaItem
import com.telmerel.android.viewmodels.MediaViewModel

/**
 * A row and its radio button call the same callback, so tapping either one picks the option, but
 * it shows as selected only after the caller passes a new currentSort.
 */
@Composable fun SortSelectionDialog(
    currentSort: MediaViewModel.SortOption, isAscending: Boolean,
    onSortOptionSelected: (MediaViewModel.SortOption) -> Unit, onSortOrderSelected: (Boolean) -> Unit, onDismiss: () -> Unit
) {
    // Done only dismisses, because each choice was already reported when it was tapped, so there
    // is nothing left to apply or roll back.
    AlertDialog(onDismissRequest = onDismiss,
        confirmButton = { Button(onDismiss) { Text("Done") } },
        title = { Text("Sort By", fontWeight = FontWeight.Bold) },
        text = {
            Column(Modifier.padding(top = 8.dp)) {
                // Rows follow the enum's declaration order, and the exhaustive when below stops
                // the build until any added SortOption constant gets a label here.
                MediaViewModel.SortOption.values().forEach { option ->
                    Row(Modifier.fillMaxWidth().height(48.dp).clickable { onSortOptionSelected(option) }.padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                        RadioButton(selected = currentSort == option, onClick = { onSortOptionSelected(option) })
                        Spacer(Modifier.width(12.dp))
                        Text(when (option) {
                            MediaViewModel.SortOption.NAME -> "Name"; MediaViewModel.SortOption.SIZE -> "Size"
                            MediaViewModel.SortOption.KIND -> "Type"; MediaViewModel.SortOption.ADDED -> "Date Added"
                            MediaViewModel.SortOption.MODIFIED -> "Date Modified"; MediaViewModel.SortOption.TAKEN -> "Date Taken"
                        }, style = MaterialTheme.typography.bodyLarge)
                    }
                }
                HorizontalDivider(Modifier.padding(vertical = 8.dp))
                // Order is a single Boolean where true means ascending; this row and the next read
                // isAscending and its negation, so exactly one of them is ever selected.
                Row(Modifier.fillMaxWidth().height(48.dp).clickable { onSortOrderSelected(true) }.padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(selected = isAscending, onClick = { onSortOrderSelected(true) })
                    Spacer(Modifier.width(12.dp))
                    Text("Ascending", style = MaterialTheme.typography.bodyLarge)
                }
                Row(Modifier.fillMaxWidth().height(48.dp).clickable { onSortOrderSelected(false) }.padding(horizontal = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                    RadioButton(selected = !isAscending, onClick = { onSortOrderSelected(false) })
                    Spacer(Modifier.width(12.dp))
                    Text("Descending", style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
    )
}

/**
 * Carries no target, so the caller must keep track of which item onConfirm deletes. A tap outside
 * the dialog or the back gesture calls onDismiss, the same as Cancel.
 */
@Composable fun DeleteConfirmationDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    AlertDialog(onDismissRequest = onDismiss,
        confirmButton = { Button(onConfirm) { Text("Delete") } },
        dismissButton = { Button(onDismiss) { Text("Cancel") } },
        title = { Text("Delete media?") },
        text = { Text("Are you sure you want to delete this file from your device? This action cannot be undone.") }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable fun AlbumContextMenu(
    longPressedUri: Uri, mediaItems: List<MediaItem>, onDismiss: () -> Unit,
    onView: (Int) -> Unit, onDeleteRequest: () -> Unit
) {
    // Neither row closes the sheet here, so the caller must hide it after onView or
    // onDeleteRequest, or it stays open.
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Column(Modifier.fillMaxWidth().padding(bottom = 32.dp)) {
            Row(Modifier.fillMaxWidth().clickable {
                // Only open the viewer when the long-pressed item is still in the list
                val index = mediaItems.indexOfFirst { it.uri == longPressedUri }
                // The position is that of the first item with a matching uri; for example, if the
                // fourth item matches, onView receives 3. With no match the tap does nothing and
                // the sheet stays open.
                if (index != -1) onView(index)
            }.padding(horizontal = 24.dp, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Visibility, "View", Modifier.size(24.dp))
                Spacer(Modifier.width(16.dp))
                Text("View", style = MaterialTheme.typography.titleMedium)
            }
            HorizontalDivider()
            // No argument is passed, so the handler has to act on the uri the caller already holds
            // as the long-pressed item.
            Row(Modifier.fillMaxWidth().clickable { onDeleteRequest() }.padding(horizontal = 24.dp, vertical = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Default.Delete, "Delete", Modifier.size(24.dp), tint = MaterialTheme.colorScheme.error)
                Spacer(Modifier.width(16.dp))
                Text("Delete", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.titleMedium)
            }
        }
    }
}
