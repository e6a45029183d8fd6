/*
 * Draws the file browser body: the current directory's absolute path on one line, a gap, then
 * either a centred empty message or a lazy list of the directory's entries. The class keeps no
 * state of its own and hands every shared Compose state and the scope to each row's
 * FileListItemContent. Rows therefore read and write selection, fileToDelete, navigation and toast
 * state through the same objects the caller owns. Reading currentDir and itemsInDir inside invoke
 * makes the body recompose whenever either changes.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import java.io.File
import kotlinx.coroutines.CoroutineScope

/**
 * All parameters are held, not copied, so any holder of the same states sees this body's changes
 * and the reverse.
 */
class FilesScreenBody(
    private val context: Context,
    private val scope: CoroutineScope,
    private val currentDir: MutableState<File?>,
    private val itemsInDir: MutableState<List<FileItem>>,
    private val selectedFiles: SnapshotStateList<File>,
    private val selectedDirs: SnapshotStateList<File>,
    private val fileToDelete: MutableState<File?>,
    private val directoryStack: MutableState<List<File>>,
    private val toastMessage: MutableState<String>,
    private val showToast: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        // Reading the state here subscribes the composable to it; a null directory is shown as
        // "/".
        val dir = currentDir.value
        val currentPath = dir?.absolutePath ?: "/"

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) with maxLines = 1 gives a long path the row's remaining width and
                // cuts it off instead of wrapping.
                Text(
                    text = currentPath,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            // An empty list shows the no_files string, whether the directory has no entries or
            // none were loaded.
            if (itemsInDir.value.isEmpty()) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        stringResource(R.string.no_files),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyLarge
                    )
                }
            } else {
                // weight(1f) lets the list take all height left under the header and spacer, so it
                // scrolls inside it.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                ) {
                    // Keys are absolute paths, so rows keep their state when the list reorders,
                    // and two entries with the same path would make LazyColumn throw on the
                    // duplicate key. Each row gets the whole list and its index, not the item
                    // itself.
                    itemsIndexed(
                        items = itemsInDir.value,
                        key = { _, item -> item.file.absolutePath }
                    ) { index, _ ->
                        FileListItemContent(
                            itemsInDir.value,
                            index,
                            context,
                            selectedFiles,
                            selectedDirs,
                            scope,
                            fileToDelete,
                            currentDir,
                            directoryStack,
                            toastMessage,
                            showToast
                        )
                    }
                }
            }
        }
    }
}
