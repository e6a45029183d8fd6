/*
 * Shows the auto-transfer history as a list of cards. When there are no entries it shows a centred
 * message instead. The screen collects the manager's history flow as Compose state, so a new or
 * cleared history recomposes the top bar, the list and the empty state together. A local flag
 * opens a confirmation dialog, and only its confirm button calls clearHistory. HistoryEntryCard
 * renders one entry: its rule name, date and time, status, destination, transferred count and an
 * optional error.
 */
package com.telmerel.android.ui.autotransfer

import android.text.format.DateUtils
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.AutoTransferHistoryEntry
import com.telmerel.android.data.AutoTransferHistoryManager

/**
 * Runs of the auto-transfer rule, newest first, as AutoTransferHistoryManager keeps them; the top
 * bar's clear action empties the list after a confirmation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AutoTransferHistoryScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // remember keeps the first manager instance for the lifetime of this composition, so
    // recompositions do not call getInstance again.
    val historyManager = remember { AutoTransferHistoryManager.getInstance(context) }
    val history by historyManager.history.collectAsState()
    // Plain remember, not rememberSaveable, so the open dialog is not restored after the activity
    // is recreated.
    var showClearDialog by remember { mutableStateOf(false) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.history_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back))
                    }
                },
                actions = {
                    if (history.isNotEmpty()) {
                        // The clear action appears only while there is something to clear. It only
                        // raises the flag; the dialog below does the clearing.
                        IconButton(onClick = { showClearDialog = true }) {
                            Icon(Icons.Filled.DeleteSweep, stringResource(R.string.history_clear_desc))
                        }
                    }
                }
            )
        }
    ) { padding ->
        if (history.isEmpty()) {
            Box(Modifier.padding(padding).fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(stringResource(R.string.history_empty))
            }
        } else {
            LazyColumn(Modifier.padding(padding).fillMaxSize()) {
                // Keying by entry id lets LazyColumn keep each card's identity as entries come and
                // go. The ids must be unique, because LazyColumn rejects duplicate keys.
                items(history, key = { it.id }) { HistoryEntryCard(it) }
            }
        }
    }

    if (showClearDialog) {
        // Confirm clears first and then closes. Once the flow emits the empty list, the clear icon
        // hides and the empty message replaces the list. Dismissing or Cancel only resets the
        // flag.
        AlertDialog(
            onDismissRequest = { showClearDialog = false },
            title = { Text(stringResource(R.string.history_clear_title)) },
            text = { Text(stringResource(R.string.history_clear_message)) },
            confirmButton = {
                Button(onClick = { historyManager.clearHistory(); showClearDialog = false }) {
                    Text(stringResource(R.string.clear))
                }
            },
            dismissButton = {
                TextButton(onClick = { showClearDialog = false }) { Text(stringResource(R.string.cancel)) }
            }
        )
    }
}

@Composable
private fun HistoryEntryCard(entry: AutoTransferHistoryEntry) {
    val context = LocalContext.current
    Card(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp)) {
        Column(Modifier.padding(16.dp)) {
            Text(entry.ruleName, style = MaterialTheme.typography.titleMedium)
            // timestamp is passed as epoch milliseconds. The two flags show both the date and the
            // time, in the device's locale and time zone.
            Text(
                DateUtils.formatDateTime(context, entry.timestamp, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME),
                style = MaterialTheme.typography.bodySmall
            )
            Text(entry.status.getLocalizedName(context))
            // Each detail line joins a localised label and its value as "label: value", for
            // example "label: 3" for three items transferred.
            Text("${stringResource(R.string.history_destination)}: ${entry.destinationType.getLocalizedName(context)}")
            Text("${stringResource(R.string.history_success_count)}: ${entry.itemsTransferred}")
            // The error line appears only when errorMessage is non-null, and it uses the theme's
            // error colour.
            entry.errorMessage?.let {
                Text("${stringResource(R.string.history_error)}: $it", color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
