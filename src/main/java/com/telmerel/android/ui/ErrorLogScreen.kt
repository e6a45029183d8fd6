package com.telmerel.android.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.util.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The log entries kept in memory, newest first; each can be copied to the clipboard, and the
 * export action zips the log files and hands the archive to a share sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ErrorLogScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val entries = remember { Logger.getRecentEntries().reversed() }
    val timeFormat = remember { SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) }
    Scaffold(
        topBar = {
            TopAppBar(
                title = ErrorLogScreenComposables.lambda_1,
                navigationIcon = { IconButton(onClick = onBack, content = ErrorLogScreenComposables.lambda_2) },
                actions = { IconButton(onClick = { shareAllLogs(context) }, content = ErrorLogScreenComposables.lambda_3) }
            )
        }
    ) { padding ->
        if (entries.isEmpty()) {
            Text(stringResource(R.string.error_logs_empty), Modifier.padding(padding).padding(16.dp))
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(padding),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            items(entries) { entry ->
                Card(Modifier.fillMaxWidth()) {
                    Row(verticalAlignment = Alignment.Top) {
                        Column(Modifier.weight(1f).padding(start = 16.dp, top = 12.dp, bottom = 12.dp)) {
                            Text(
                                "${timeFormat.format(Date(entry.timestamp))}  ${entry.level}/${entry.tag}",
                                style = MaterialTheme.typography.labelSmall,
                                color = if (entry.level == "ERROR") MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant
                            )
                            Text(entry.message, style = MaterialTheme.typography.bodySmall)
                            entry.stackTrace?.let {
                                Text(it, style = MaterialTheme.typography.labelSmall, maxLines = 8, color = MaterialTheme.colorScheme.outline)
                            }
                        }
                        IconButton(onClick = { copyLog(context, entry) }, content = ErrorLogScreenComposables.lambda_4)
                    }
                }
            }
        }
    }
}

private fun copyLog(context: Context, entry: Logger.LogEntry) {
    val text = buildString {
        append("[${entry.level}] ${entry.tag}: ${entry.message}")
        entry.stackTrace?.let { append('\n').append(it) }
    }
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("log", text))
    Toast.makeText(context, context.getString(R.string.error_logs_copied), Toast.LENGTH_SHORT).show()
}

private fun shareAllLogs(context: Context) {
    Logger.flush()
    val uri = Logger.exportLogFiles(context)
    if (uri == null) {
        Toast.makeText(context, context.getString(R.string.error_logs_export_failed), Toast.LENGTH_SHORT).show()
        return
    }
    val send = Intent(Intent.ACTION_SEND)
        .setType("application/zip")
        .putExtra(Intent.EXTRA_STREAM, uri)
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    context.startActivity(Intent.createChooser(send, null))
}
