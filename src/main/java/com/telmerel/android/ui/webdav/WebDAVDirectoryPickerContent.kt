/*
 * Draws the body of a WebDAV folder picker from state objects the caller owns. It shows a spinner,
 * an error with a retry button, or the folder list for the current path, plus an optional
 * create-folder dialog. The class keeps no state of its own. Every navigation tap, the retry
 * button and the dialog's confirm hand the same shared states to loadDirectory or createFolder,
 * and the next recomposition reflects whatever those calls write to the loading, error, directory
 * and path states. Calling the instance as a composable through invoke is its only entry point.
 */
package com.telmerel.android.ui.webdav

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
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.network.WebDAVManager
import kotlinx.coroutines.CoroutineScope

/**
 * Each constructor value is a shared handle rather than a snapshot. Writes made here, such as
 * closing the dialog or typing a folder name, are therefore seen by the caller and by
 * loadDirectory and createFolder.
 */
internal class WebDAVDirectoryPickerContent(
    private val isLoadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val scope: CoroutineScope,
    private val configManager: WebDAVConfigManager,
    private val context: Context,
    private val webdavManager: WebDAVManager,
    private val currentPathState: MutableState<String>,
    private val directoriesState: MutableState<List<String>>,
    private val showCreateFolderDialogState: MutableState<Boolean>,
    private val newFolderNameState: MutableState<String>
) {

    /**
     * Reading each state's value during composition subscribes this body to that state, so any
     * change made by the helpers redraws the screen. The padding argument is the surrounding inner
     * padding and is applied before the box fills the remaining space.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Box(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
        ) {
            // Branch order sets priority: loading hides both an error and the list, and an error
            // hides the list. A stale list is never shown next to an error message.
            when {
                isLoadingState.value -> {
                    CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                }
                errorState.value != null -> {
                    Column(
                        modifier = Modifier.align(Alignment.Center),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Text(
                            text = errorState.value!!,
                            color = MaterialTheme.colorScheme.error
                        )
                        // Retry reloads the path still held in currentPathState, so it repeats the
                        // load for the current path rather than moving anywhere new.
                        TextButton(onClick = {
                            loadDirectory(
                                scope, configManager, context, webdavManager,
                                isLoadingState, errorState, directoriesState, currentPathState,
                                currentPathState.value
                            )
                        }) {
                            Text(stringResource(R.string.retry))
                        }
                    }
                }
                else -> {
                    Column {
                        // 当前路径显示
                        Text(
                            text = stringResource(R.string.webdav_picker_current, currentPathState.value),
                            modifier = Modifier.padding(16.dp),
                            style = MaterialTheme.typography.bodyMedium
                        )

                        HorizontalDivider()

                        // 目录列表
                        val density = LocalDensity.current
                        // Bottom content padding is the navigation bar inset converted to dp plus
                        // a fixed 80dp. With a 48dp bar, the last row can scroll to 128dp above
                        // the bottom edge.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            // Keep the last entries clear of the navigation bar
                            contentPadding = PaddingValues(
                                bottom = with(density) { WindowInsets.navigationBars.getBottom(density).toDp() } + 80.dp
                            )
                        ) {
                            // 返回上级
                            if (currentPathState.value != "/" &&
                                currentPathState.value != configManager.getConfig()?.path
                            ) {
                                // The ".." row is left out at "/" and at the configured root path.
                                // If getConfig returns null, the comparison with null is always
                                // unequal, so only "/" hides the row.
                                item {
                                    Text(
                                        text = "..",
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .clickable {
                                                // Derives the parent by stripping trailing slashes
                                                // and cutting at the last remaining slash. For
                                                // example, "/dav/photos/" becomes "/dav", while
                                                // "/photos" becomes empty and then maps to "/".
                                                val parentPath = currentPathState.value
                                                    .trimEnd('/')
                                                    .substringBeforeLast('/')
                                                    .ifEmpty { "/" }
                                                loadDirectory(
                                                    scope, configManager, context, webdavManager,
                                                    isLoadingState, errorState, directoriesState, currentPathState,
                                                    parentPath
                                                )
                                            }
                                            .padding(16.dp)
                                    )
                                }
                            }

                            // 目录列表
                            items(directoriesState.value) { directory ->
                                Text(
                                    text = directory,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickable {
                                            // The entry string is passed unchanged as the target
                                            // path, in the same argument position as parentPath
                                            // above. Entries must therefore already be in a form
                                            // loadDirectory accepts as a path.
                                            loadDirectory(
                                                scope, configManager, context, webdavManager,
                                                isLoadingState, errorState, directoriesState, currentPathState,
                                                directory
                                            )
                                        }
                                        .padding(16.dp)
                                )
                            }

                            // 空状态
                            if (directoriesState.value.isEmpty()) {
                                // Added only when the list is empty and placed after any ".." row,
                                // so an empty folder still offers a way back up.
                                item(content = ComposableSingletonsWebDAVDirectoryPickerKt.lambda_10)
                            }
                        }
                    }
                }
            }

            // 创建文件夹对话框
            if (showCreateFolderDialogState.value) {
                // Drawn after the when block, so it can appear over the spinner, the error or the
                // list. The confirm button is enabled only for a non-blank name. It closes the
                // dialog before calling createFolder with the typed name and the shared states,
                // and this code never clears newFolderNameState afterwards.
                AlertDialog(
                    onDismissRequest = { showCreateFolderDialogState.value = false },
                    title = { Text(stringResource(R.string.create_folder)) },
                    text = {
                        OutlinedTextField(
                            value = newFolderNameState.value,
                            onValueChange = { newFolderNameState.value = it },
                            label = { Text(stringResource(R.string.folder_name)) },
                            placeholder = { Text(stringResource(R.string.folder_placeholder)) },
                            singleLine = true
                        )
                    },
                    confirmButton = {
                        TextButton(
                            onClick = {
                                showCreateFolderDialogState.value = false
                                createFolder(
                                    scope, configManager, context, webdavManager,
                                    isLoadingState, errorState, directoriesState, currentPathState,
                                    newFolderNameState.value
                                )
                            },
                            enabled = newFolderNameState.value.isNotBlank()
                        ) {
                            Text(stringResource(R.string.create))
                        }
                    },
                    dismissButton = {
                        TextButton(
                            onClick = { showCreateFolderDialogState.value = false }
                        ) {
                            Text(stringResource(R.string.cancel))
                        }
                    }
                )
            }
        }
    }
}
