/*
 * Renders the body of the SMB directory picker from state holders owned by the caller. The content
 * box shows one of three states: a spinner while loading, an error message with a retry button, or
 * the folder list. Retry, going to the parent, opening a folder and refreshing after creating a
 * folder all call SMBDirectoryPicker_loadDirectory. Each call passes the same scope, manager,
 * config, password, context and state holders, plus a target path. The new-folder dialog is drawn
 * outside the box and appears only while showNewFolderDialog is true.
 */
package com.telmerel.android.ui.smb

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.network.SMBManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Paths are relative strings joined with '/'. An empty currentPath is the top level: it hides the
 * ".." entry and makes each child path just the bare folder name.
 */
@Composable
fun SMBDirectoryPickerLambda5(
    padding: PaddingValues,
    scope: CoroutineScope,
    smbManager: SMBManager,
    config: SMBConfig,
    password: String?,
    context: Context,
    currentPath: MutableState<String>,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    directoryContents: MutableState<List<String>>,
    showNewFolderDialog: MutableState<Boolean>,
    newFolderName: MutableState<String>,

    ) {
    Box(
        modifier = Modifier
            .padding(padding)
            .fillMaxSize()
    ) {
        // The branches are checked in order, so isLoading wins over error. A leftover error stays
        // hidden while a reload runs, and the list appears only when neither is set.
        when {
            isLoading.value -> {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            }

            error.value != null -> {
                Column(
                    modifier = Modifier.align(Alignment.Center),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    val errorColor = MaterialTheme.colorScheme.error
                    // The !! is reached only inside this branch, after the when condition has just
                    // checked that error.value is non-null.
                    Text(
                        text = stringResource(R.string.error_prefix, error.value!!),
                        color = errorColor
                    )
                    // Retry reloads the same currentPath rather than its parent, so a failed
                    // listing is retried in place.
                    Button(
                        onClick = {
                            SMBDirectoryPicker_loadDirectory(
                                scope, smbManager, config, password, context,
                                isLoading, error, directoryContents, currentPath,
                                currentPath.value
                            )
                        }
                    ) {
                        Text(stringResource(R.string.retry))
                    }
                }
            }

            else -> {
                // Entries appear in the order of directoryContents, and the ".." entry comes first
                // whenever it is present.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    // Parent directory item
                    if (currentPath.value.isNotEmpty()) {
                        // Shown only below the top level. The target is everything before the last
                        // '/': "music/rock/live" becomes "music/rock", and "music" becomes ""
                        // because of the empty default, which returns to the top level.
                        item {
                            TextButton(
                                onClick = {
                                    SMBDirectoryPicker_loadDirectory(
                                        scope,
                                        smbManager,
                                        config,
                                        password,
                                        context,
                                        isLoading,
                                        error,
                                        directoryContents,
                                        currentPath,
                                        currentPath.value.substringBeforeLast('/', "")
                                    )
                                },
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text("..")
                            }
                        }
                    }

                    // The empty-folder message is added as a single list item, so the ".." entry
                    // above it stays usable inside an empty folder.
                    if (directoryContents.value.isEmpty()) {
                        item {
                            Box(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(32.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = stringResource(R.string.empty_directory),
                                    style = MaterialTheme.typography.bodyLarge,
                                    color = Color.Gray,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    } else {
                        // Each entry is treated as a folder name. Only the arrow button navigates;
                        // the card itself has no click handler.
                        items(directoryContents.value) { folderName ->
                            Card(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 16.dp, vertical = 4.dp)
                            ) {
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Row(
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(16.dp),
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        // The icon is decorative, so contentDescription is null
                                        // and accessibility services read only the folder name
                                        // Text.
                                        Icon(
                                            imageVector = Icons.Default.Folder,
                                            contentDescription = null,
                                            tint = Color(0xFF42A5F5)
                                        )
                                        Spacer(modifier = Modifier.width(16.dp))
                                        Text(
                                            text = folderName,
                                            style = MaterialTheme.typography.titleMedium
                                        )
                                    }

                                    // Builds the child path with no leading slash. At the top
                                    // level "rock" stays "rock"; under currentPath "music" it
                                    // becomes "music/rock".
                                    TextButton(
                                        onClick = {
                                            val newPath = if (currentPath.value.isEmpty()) {
                                                folderName
                                            } else {
                                                "${currentPath.value}/$folderName"
                                            }
                                            SMBDirectoryPicker_loadDirectory(
                                                scope, smbManager, config, password, context,
                                                isLoading, error, directoryContents, currentPath,
                                                newPath
                                            )
                                        }
                                    ) {
                                        Icon(
                                            imageVector = Icons.Default.KeyboardArrowRight,
                                            contentDescription = null
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // New Folder Dialog

    if (showNewFolderDialog.value) {
        // Confirm ignores a name that is blank after trimming and leaves the dialog open. A name
        // such as " rock " is trimmed to "rock" and then joined to currentPath the same way as
        // folder navigation. Dismissing or cancelling only hides the dialog and keeps the typed
        // text in newFolderName.
        AlertDialog(
            onDismissRequest = {
                showNewFolderDialog.value = false
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        val folderName = newFolderName.value.trim()
                        if (folderName.isNotEmpty()) {
                            val newPath = if (currentPath.value.isEmpty()) {
                                folderName
                            } else {
                                "${currentPath.value}/$folderName"
                            }
                            // The dialog is closed and its text cleared before the coroutine
                            // starts, so the next time it opens the field is empty, however the
                            // create call turns out.
                            showNewFolderDialog.value = false
                            newFolderName.value = ""
                            // createDirectory runs first, and the reload follows it in the same
                            // coroutine, so the listing is requested only after the create call
                            // returns. currentPath.value is read at that later moment, not when OK
                            // was pressed.
                            scope.launch {
                                smbManager.createDirectory(config, password, newPath)
                                SMBDirectoryPicker_loadDirectory(
                                    scope, smbManager, config, password, context,
                                    isLoading, error, directoryContents, currentPath,
                                    currentPath.value
                                )
                            }
                        }
                    }
                ) {
                    // The confirm and cancel labels come from the platform's built-in android.R
                    // strings rather than the app's own resources.
                    Text(stringResource(android.R.string.ok))
                }
            },
            dismissButton = {
                TextButton(
                    onClick = {
                        showNewFolderDialog.value = false
                    }
                ) {
                    Text(stringResource(android.R.string.cancel))
                }
            },
            title = {
                Text("New folder")
            },
            text = {
                OutlinedTextField(
                    value = newFolderName.value,
                    onValueChange = { newFolderName.value = it },
                    singleLine = true
                )
            }
        )
    }


}
