/*
 * Renders the sheet body for one file as a single "View" row. Tapping the row hides the sheet,
 * exposes the file as a FileProvider content URI, and asks the system to open it in another app.
 * Any failure is reported through onShowToast.
 */
package com.telmerel.android.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import java.io.File
import q2.oa_2
import y3.f_2

/** Bottom sheet content for a single file in the folder browser. */
@Composable
internal fun FileContextSheetContent(
    context: Context,
    item: File,
    onShowToast: (String) -> Unit,
    showFileContextMenu: MutableState<Boolean>
) {
    // The click lambda is remembered per context, file and toast callback, so the Row gets the
    // same instance across recompositions.
    val openFile = remember(context, item, onShowToast) {
        {
            // The sheet is hidden first, so it closes even when the launch below fails.
            showFileContextMenu.value = false
            try {
                // The authority must match a FileProvider declared for this package. A file
                // outside that provider's configured paths makes this call throw, which lands in
                // the catch.
                val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", item)
                val mimeType = context.contentResolver.getType(uri) ?: "*/*"
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, mimeType)
                    // The read grant lets the receiving app open the content URI. NEW_TASK allows
                    // starting an activity from a context that is not an Activity.
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            } catch (e: Exception) {
                // This is also reached when no installed app handles the intent, because
                // startActivity then throws.
                onShowToast("Cannot open file: ${e.message}")
            }
        }
    }
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 32.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth()
                .clickable(onClick = openFile)
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(imageVector = f_2.H(), contentDescription = "View", modifier = Modifier.size(24.dp))
            Spacer(modifier = Modifier.width(16.dp))
            Text(text = "View", style = oa_2.a.current.h)
        }
    }
}
