/*
 * Shared building blocks for the storage upload screens. StorageUploadPage supplies a padded,
 * centred full-screen column, and StorageUploadInProgress and StorageUploadOutcome are the bodies
 * placed inside it. Neither body adds a layout of its own, so their children land directly in the
 * page's column; text, colours and actions all come from the caller.
 */
package com.telmerel.android.ui.components

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.telmerel.android.R
import com.telmerel.android.util.AppImageLoader

/** The full-screen page of the SMB, WebDAV and SFTP upload progress screens: a centred column. */
@Composable
internal fun StorageUploadPage(content: @Composable ColumnScope.() -> Unit) {
    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
        // The caller's lambda becomes the Column's content directly, so each child is centred
        // horizontally and the whole group vertically.
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content
        )
    }
}

/** An end state of a storage upload: a large icon, a title, one line of text, then [buttons]. */
@Composable
internal fun StorageUploadOutcome(
    icon: ImageVector,
    tint: Color,
    title: String,
    text: String,
    textColor: Color = Color.Unspecified,
    textAlign: TextAlign? = null,
    buttons: @Composable () -> Unit
) {
    Icon(icon, null, Modifier.size(64.dp), tint = tint)
    Spacer(Modifier.height(16.dp))
    Text(title, style = MaterialTheme.typography.headlineMedium)
    // An Unspecified colour and a null alignment leave both to the current text style.
    Text(text, color = textColor, textAlign = textAlign)
    Spacer(Modifier.height(32.dp))
    // The buttons come last and are laid out by the enclosing column, so several of them stack
    // unless the caller wraps them in a Row.
    buttons()
}

/**
 * A storage upload under way: the current file's thumbnail (when there is one), the progress bar,
 * "file i of n" (1-based) and the file's name, then the red cancel button.
 */
@Composable
internal fun StorageUploadInProgress(
    title: String,
    currentFileUri: Uri?,
    progress: Float,
    currentFileIndex: Int,
    totalFiles: Int,
    currentFileName: String,
    onCancel: () -> Unit,
    cancelLabel: @Composable RowScope.() -> Unit
) {
    Text(title, style = MaterialTheme.typography.titleLarge)
    Spacer(Modifier.height(24.dp))
    // Without a Uri, no space is reserved for a thumbnail, so the progress bar moves up.
    if (currentFileUri != null) {
        // The padding comes before the background, so the 100dp box holds a 16dp bottom gap and
        // the grey rounded background covers only its upper 84dp.
        Box(
            Modifier.size(100.dp).padding(bottom = 16.dp)
                .background(MaterialTheme.colorScheme.surfaceVariant, RoundedCornerShape(12.dp))
        ) {
            AsyncImage(
                model = currentFileUri,
                contentDescription = "Thumbnail",
                imageLoader = AppImageLoader.get(LocalContext.current),
                modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(12.dp)),
                contentScale = ContentScale.Crop
            )
        }
    }
    // progress is a fraction from 0 to 1, read by the lambda at draw time.
    LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
    Spacer(Modifier.height(8.dp))
    // currentFileIndex is 0-based: index 0 of 5 files passes 1 and 5 to the format string.
    Text(stringResource(R.string.file_index_of_total, currentFileIndex + 1, totalFiles))
    Text(currentFileName, style = MaterialTheme.typography.bodySmall)
    Spacer(Modifier.height(32.dp))
    // cancelLabel runs in the Button's RowScope, so an icon and a text can sit side by side.
    Button(
        onClick = onCancel,
        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
        content = cancelLabel
    )
}
