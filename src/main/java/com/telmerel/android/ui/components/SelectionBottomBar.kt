/*
 * Stateless apart from whether the overflow menu is open. Counts, the size label and the sending
 * state come from the caller, and every button only invokes a callback, so the selection itself
 * lives outside.
 */
package com.telmerel.android.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R

/**
 * Bar shown in selection mode: the count, Send and Delete, and a menu with Send All, Select All
 * and Copy. Each menu entry closes the menu before its action runs.
 */
@Composable
fun SelectionBottomBar(
    selectedCount: Int,
    selectableCount: Int,
    onSend: () -> Unit,
    onSelectAll: () -> Unit,
    onSelectAllFiles: () -> Unit,
    onDeselect: () -> Unit,
    onDelete: () -> Unit,
    totalSizeLabel: String? = null,
    isUploadFolder: Boolean = false,
    isSending: Boolean = false,
) {
    // Remembered, so the menu stays open across recompositions but starts closed whenever the bar
    // re-enters composition.
    var showMenu by remember { mutableStateOf(false) }
    BottomAppBar {
        Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the text all spare width, which pushes the buttons and the menu
            // icon to the end of the bar.
            Column(Modifier.weight(1f)) {
                // The selected and selectable counts come first: 3 and 10 give "3 / 10 " followed
                // by the selection_count string.
                Text("$selectedCount / $selectableCount ${stringResource(R.string.selection_count)}", style = MaterialTheme.typography.titleSmall)
                // The size line appears only when the caller passes a label.
                totalSizeLabel?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
            // Send needs at least one item and is disabled while isSending is true, so another
            // send cannot start during one in progress.
            TextButton(onClick = onSend, enabled = selectedCount > 0 && !isSending) {
                Text(stringResource(R.string.selection_send))
            }
            // Delete only needs a selection and stays enabled during a send.
            TextButton(onClick = onDelete, enabled = selectedCount > 0) {
                Text(stringResource(R.string.selection_delete), color = MaterialTheme.colorScheme.error)
            }
            // The Box anchors the dropdown to the icon button.
            Box {
                IconButton(onClick = { showMenu = true }) { Icon(Icons.Filled.MoreVert, null) }
                DropdownMenu(expanded = showMenu, onDismissRequest = { showMenu = false }) {
                    DropdownMenuItem(text = { Text(stringResource(R.string.selection_send_all)) }, onClick = { showMenu = false; onSelectAll() })
                    DropdownMenuItem(text = { selectionBottomBarLambda1() }, onClick = { showMenu = false; onSelectAllFiles() })
                    DropdownMenuItem(text = { Text(stringResource(R.string.copy)) }, onClick = { showMenu = false; onDeselect() })
                }
            }
        }
    }
}
