/*
 * Keeps a snapshot of the clipboard in Compose state, lets the user pick one of the devices
 * NsdHelper has discovered, and forwards the snapshot to the matching view model on send.
 * pasteFromClipboard turns the primary clip into a ClipboardContent or null, and the initial read,
 * refresh and empty-state buttons all go through it. clearClipboard empties the system clipboard
 * and the snapshot together. The recipient is re-derived on each recomposition from the current
 * discovery list.
 */
package com.telmerel.android.ui

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.net.nsd.NsdServiceInfo
import android.provider.OpenableColumns
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.viewmodels.FileTransferViewModel
import com.telmerel.android.viewmodels.MessageViewModel

/**
 * The Paste tab: takes what the clipboard holds (text, an image or a file) and sends it to a
 * discovered device, text as a message and the rest as a file.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PasteScreen(
    fileTransferViewModel: FileTransferViewModel,
    messageViewModel: MessageViewModel,
    nsdHelper: NsdHelper,
) {
    Scaffold(topBar = { TopAppBar(title = { Text(stringResource(R.string.paste_title), fontWeight = FontWeight.Normal) }, windowInsets = WindowInsets(0)) }) { padding ->
        val context = LocalContext.current
        // Fetched once and reused for the initial read, every refresh and the clear action.
        val clipboard = remember { context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager }
        // Read once when first composed. remember keeps it across recompositions, so later
        // clipboard changes show only after a button tap.
        val content = remember { mutableStateOf(pasteFromClipboard(clipboard, context)) }
        // Recomposes whenever the discovered list changes, which also re-derives the recipient
        // below.
        val services by nsdHelper.discoveredServices.collectAsState()
        var selected by remember { mutableStateOf<NsdServiceInfo?>(null) }
        // A selection counts only while a service with the same serviceName is still listed;
        // otherwise the first listed service is used. For example, with services [A, B] and B
        // selected, the recipient is B. If B vanishes it becomes A, while selected still holds B,
        // so B returns if it is rediscovered. An empty list gives null.
        val recipient = selected?.takeIf { s -> services.any { it.serviceName == s.serviceName } } ?: services.firstOrNull()
        Column(modifier = Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            when (val clip = content.value) {
                // Offered only while the clipboard holds nothing
                null -> {
                    Text(stringResource(R.string.paste_empty_title))
                    Button(onClick = { content.value = pasteFromClipboard(clipboard, context) }) { Text(stringResource(R.string.paste_empty_btn)) }
                }
                is ClipboardContent.Text -> {
                    Text(stringResource(R.string.paste_type_text))
                    Text(clip.text)
                }
                is ClipboardContent.Image -> Text(stringResource(R.string.paste_type_image))
                is ClipboardContent.File -> Text("${stringResource(R.string.paste_type_file)}: ${clip.name}")
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedButton(onClick = { content.value = pasteFromClipboard(clipboard, context) }) {
                    Icon(Icons.Filled.Refresh, null)
                    Spacer(Modifier.width(8.dp))
                    Text(stringResource(R.string.paste_refresh))
                }
                TextButton(onClick = { clearClipboard(clipboard, content) }) { Text(stringResource(R.string.paste_clear)) }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Shows one chip per discovered service. The highlighted chip is the derived
                // recipient, which can differ from the last tapped one.
                services.forEach { service ->
                    FilterChip(selected = service.serviceName == recipient?.serviceName, onClick = { selected = service }, label = { Text(service.serviceName) })
                }
            }
            // Enabled only when there is both content and a recipient. Images and files share the
            // same upload with a one-element list. The snapshot is kept after sending, so another
            // tap sends it again.
            Button(
                enabled = content.value != null && recipient != null,
                onClick = {
                    val target = recipient ?: return@Button
                    when (val clip = content.value) {
                        is ClipboardContent.Text -> messageViewModel.sendMessage(clip.text, target)
                        is ClipboardContent.Image -> fileTransferViewModel.startUpload(listOf(clip.uri), target)
                        is ClipboardContent.File -> fileTransferViewModel.startUpload(listOf(clip.uri), target)
                        // Keeps the when exhaustive; the button is disabled whenever the content
                        // is null anyway.
                        null -> Unit
                    }
                }
            ) { Text(stringResource(R.string.paste_select_send)) }
        }
    }
}

/**
 * Looks only at the first item of the primary clip, and a URI in that item wins over any text it
 * carries.
 */
private fun pasteFromClipboard(clipboard: ClipboardManager, context: Context): ClipboardContent? {
    val item = clipboard.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0) ?: return null
    val uri: Uri? = item.uri
    if (uri != null) {
        // A missing MIME type becomes an empty string, so such a URI is treated as a file, not an
        // image.
        val type = context.contentResolver.getType(uri).orEmpty()
        if (type.startsWith("image/")) return ClipboardContent.Image(uri)
        // The name falls back from the provider's display name to the URI's last path segment,
        // then to the literal file.
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            if (it.moveToFirst()) it.getString(0) else null
        } ?: uri.lastPathSegment ?: "file"
        return ClipboardContent.File(uri, name)
    }
    // coerceToText can turn non-text items into text. A blank or whitespace-only result counts as
    // an empty clipboard.
    val text = item.coerceToText(context)?.toString().orEmpty()
    return if (text.isBlank()) null else ClipboardContent.Text(text)
}

private fun clearClipboard(clipboard: ClipboardManager, state: MutableState<ClipboardContent?>) {
    clipboard.clearPrimaryClip()
    // Resetting the snapshot as well switches the screen to its empty state without waiting for a
    // refresh.
    state.value = null
}
