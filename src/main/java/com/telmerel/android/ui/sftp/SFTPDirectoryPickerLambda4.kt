/*
 * Renders the SFTP directory picker's body from state holders that the caller owns and passes in,
 * so any change to them recomposes this content. The branch chosen depends on the loading flag
 * first, then the error text, and only then the listing. Every navigation tap and the retry button
 * go through loadDirectory with the same holders, which updates the loading flag, the error, the
 * listing and the current path. The folder dialog is driven by its own flag and hands the typed
 * name to createFolder.
 */
package com.telmerel.android.ui.sftp

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.network.SFTPManager
import kotlinx.coroutines.CoroutineScope

/**
 * Scaffold content of the SFTP directory picker: a loading indicator, an error with a retry
 * button, or the listing of the current directory, plus the "create folder" dialog.
 */
internal class SFTPDirectoryPickerLambda4(
    private val isLoading: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val scope: CoroutineScope,
    private val configManager: SFTPConfigManager,
    private val context: Context,
    private val sftpManager: SFTPManager,
    private val currentPath: MutableState<String>,
    private val directories: MutableState<List<String>>,
    private val showCreateFolderDialog: MutableState<Boolean>,
    private val newFolderName: MutableState<String>
) {

    /**
     * Called as the scaffold's content lambda; padding is the scaffold's inner padding and is
     * applied to the outer Box before anything else is laid out.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Box(modifier = Modifier.fillMaxSize().padding(padding)) {
            // Loading is checked before the error, so a stale error stays hidden while a reload is
            // in progress and reappears only if it is still set when loading ends.
            if (isLoading.value) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            } else if (error.value != null) {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // This branch is entered only after error.value was found non-null earlier in
                    // the same composition, and the non-null assertion relies on that check.
                    Text(text = error.value!!, color = MaterialTheme.colorScheme.error)
                    Button(onClick = {
                        // Retry listing the current directory
                        loadDirectory(scope, configManager, context, sftpManager, isLoading, error, directories, currentPath, currentPath.value)
                    }) {
                        Text("Retry")
                    }
                }
            } else {
                Column {
                    Text(
                        text = stringResource(R.string.sftp_picker_current, currentPath.value),
                        modifier = Modifier.padding(16.dp),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    HorizontalDivider()
                    // Keep the last rows clear of the navigation bar and the floating buttons
                    val density = LocalDensity.current
                    // The navigation bar inset is read in pixels and converted to dp, then a fixed
                    // 80dp is added; for example, a 48px inset at density 2 gives 24dp + 80dp =
                    // 104dp of bottom content padding.
                    val bottomPadding = with(density) { WindowInsets.navigationBars.getBottom(density).toDp() } + 80.dp
                    LazyColumn(
                        modifier = Modifier.fillMaxWidth(),
                        contentPadding = PaddingValues(bottom = bottomPadding)
                    ) {
                        // The parent entry is left out only when the path is exactly "/", so a
                        // root written any other way still shows "..".
                        if (currentPath.value != "/") {
                            item {
                                Text(
                                    text = "..",
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable {
                                            // Trailing slashes are dropped before cutting at the
                                            // last slash, so "/home/user/" and "/home/user" both
                                            // become "/home", and "/home" becomes an empty string
                                            // that ifEmpty turns into "/".
                                            val parentPath = currentPath.value.trimEnd('/').substringBeforeLast('/').ifEmpty { "/" }
                                            loadDirectory(scope, configManager, context, sftpManager, isLoading, error, directories, currentPath, parentPath)
                                        }
                                        .padding(16.dp)
                                )
                            }
                        }
                        // Each entry is treated as a single name relative to the current path, not
                        // as a full path.
                        items(directories.value) { directory ->
                            Text(
                                text = directory,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable {
                                        // Trimming the trailing slash first avoids a doubled
                                        // separator: "/" with "docs" gives "/docs", and "/home/"
                                        // with "docs" gives "/home/docs".
                                        val childPath = currentPath.value.trimEnd('/') + "/" + directory
                                        loadDirectory(scope, configManager, context, sftpManager, isLoading, error, directories, currentPath, childPath)
                                    }
                                    .padding(16.dp)
                            )
                        }
                        // The placeholder is added after the ".." row, so an empty subfolder still
                        // lets the user go up.
                        if (directories.value.isEmpty()) {
                            item {
                                Text(text = "No folders", modifier = Modifier.padding(16.dp))
                            }
                        }
                    }
                }
            }
            // The dialog is checked outside the loading, error and listing branches, so it can
            // appear over any of the three states.
            if (showCreateFolderDialog.value) {
                // Dismissing or cancelling only clears the flag; newFolderName keeps its text, so
                // reopening the dialog shows the last typed name.
                AlertDialog(
                    onDismissRequest = { showCreateFolderDialog.value = false },
                    confirmButton = {
                        TextButton(onClick = {
                            createFolder(scope, configManager, context, sftpManager, newFolderName, isLoading, error, currentPath, directories, showCreateFolderDialog)
                        }) {
                            Text("Create")
                        }
                    },
                    dismissButton = {
                        TextButton(onClick = { showCreateFolderDialog.value = false }) {
                            Text("Cancel")
                        }
                    },
                    title = { Text("New folder") },
                    text = {
                        OutlinedTextField(
                            value = newFolderName.value,
                            onValueChange = { newFolderName.value = it },
                            label = { Text("Folder name") },
                            singleLine = true
                        )
                    }
                )
            }
        }
    }
}
