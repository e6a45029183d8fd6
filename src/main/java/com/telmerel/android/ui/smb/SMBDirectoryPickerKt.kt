/*
 * A Compose dialog-style screen lets the user browse an SMB share one folder at a time, create
 * folders in the current one, and return the chosen path. All of its state lives in remembered
 * Compose state. Every listing goes through loadDirectory, which runs at start, on a row tap and
 * after a folder is created. One SMBManager serves all of these calls and is disconnected when the
 * screen leaves composition. The body shows a spinner, an error message or the listing, in that
 * order of priority.
 */
@file:JvmName("SMBDirectoryPickerKt")

package com.telmerel.android.ui.smb

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.network.SMBManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * config and password are passed to connect on first use and again whenever the manager reports it
 * is not connected.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SMBDirectoryPicker(
    config: SMBConfig,
    password: String,
    initialPath: String = "",
    onDirectorySelected: (String) -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    // A single manager is kept across recompositions, so the listing, the folder creation and the
    // disconnect all share one connection.
    val smbManager = remember { SMBManager() }

    // The path is relative with no leading slash, and empty means the share root. For example,
    // "media/films" is shown in the title as "/media/films".
    var currentPath by remember { mutableStateOf(initialPath) }
    var directoryContents by remember { mutableStateOf<List<String>>(emptyList()) }
    var isLoading by remember { mutableStateOf(false) }
    // A non-null value replaces the whole list on screen until the next loadDirectory call clears
    // it.
    var error by remember { mutableStateOf<String?>(null) }
    var showNewFolderDialog by remember { mutableStateOf(false) }
    var newFolderName by remember { mutableStateOf("") }

    // Connects if needed, lists the given path and makes it the current one
    fun loadDirectory(path: String) {
        // This runs on the composition's scope, so a load still running when the picker is
        // disposed is cancelled with it.
        coroutineScope.launch {
            isLoading = true
            error = null
            if (!smbManager.isConnected()) {
                val connected = smbManager.connect(config, password)
                if (!connected) {
                    error = context.getString(R.string.smb_error_connect_failed)
                    isLoading = false
                    return@launch
                }
            }
            // currentPath is set only after the listing returns, so Select and the title keep the
            // previous folder until the new one has loaded.
            directoryContents = smbManager.listDirectory(path)
            currentPath = path
            isLoading = false
        }
    }

    // Load the initial directory once
    LaunchedEffect(Unit) {
        // The Unit key makes this run once each time the picker enters composition, starting from
        // initialPath.
        loadDirectory(currentPath)
    }

    DisposableEffect(Unit) {
        onDispose {
            // The remembered coroutineScope is cancelled on dispose, so disconnect is launched on
            // a new IO scope that outlives the composable.
            CoroutineScope(Dispatchers.IO).launch {
                smbManager.disconnect()
            }
        }
    }

    // The top bar is given zero window insets, so it adds no status-bar padding of its own.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text(text = stringResource(R.string.smb_picker_title))
                        // The title's second line shows the current path with a leading slash, or
                        // just "/" at the root.
                        Text(
                            text = if (currentPath.isNotEmpty()) "/$currentPath" else "/",
                            style = MaterialTheme.typography.bodySmall
                        )
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onDismiss) {
                        Icon(imageVector = Icons.Default.Close, contentDescription = null)
                    }
                },
                actions = {
                    TextButton(
                        onClick = { onDirectorySelected(currentPath) }
                    ) {
                        // Select returns currentPath as it is, with no leading slash, so the root
                        // comes back as an empty string.
                        Text(text = context.getString(R.string.smb_picker_select))
                    }
                },
                windowInsets = WindowInsets(0, 0, 0, 0)
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { showNewFolderDialog = true }
            ) {
                Icon(imageVector = Icons.Default.Add, contentDescription = null)
            }
        },
        floatingActionButtonPosition = FabPosition.Center
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            when {
                // Loading is checked first, so an old error stays hidden while a new load runs and
                // is then cleared by that load.
                isLoading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                error != null -> Text(
                    text = error.orEmpty(),
                    modifier = Modifier.align(Alignment.Center)
                )
                else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Every entry is treated as a folder, and tapping it tries to list it.
                    items(directoryContents) { name ->
                        Text(
                            text = name,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The child path is built without a leading slash. At the
                                    // root, "media" stays "media". Inside "media", tapping "films"
                                    // gives "media/films".
                                    loadDirectory(if (currentPath.isEmpty()) name else "$currentPath/$name")
                                }
                                .padding(16.dp)
                        )
                    }
                }
            }
        }

        // The text field's value persists while the dialog is closed, and it is reset only when
        // the user confirms.
        if (showNewFolderDialog) {
            AlertDialog(
                onDismissRequest = { showNewFolderDialog = false },
                text = {
                    OutlinedTextField(
                        value = newFolderName,
                        onValueChange = { newFolderName = it },
                        singleLine = true
                    )
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            val name = newFolderName
                            newFolderName = ""
                            showNewFolderDialog = false
                            if (name.isNotEmpty()) {
                                // The name was captured and the field cleared before this launch,
                                // so the next dialog opens empty even while this create is still
                                // running.
                                coroutineScope.launch {
                                    try {
                                        // At the root, the new folder's path gets a leading slash,
                                        // as in "/photos". Inside "media" it becomes
                                        // "media/photos" instead.
                                        val newPath = if (currentPath.isEmpty()) {
                                            "/$name"
                                        } else {
                                            "$currentPath/$name"
                                        }

                                        // This short-circuits: it connects only when not already
                                        // connected. If connecting fails, nothing further happens
                                        // here.
                                        if (smbManager.isConnected() || smbManager.connect(config, password)) {
                                            val createResult = smbManager.createDirectory(newPath)
                                            if (createResult) {
                                                // Reload directory to show new folder
                                                loadDirectory(currentPath)
                                            } else {
                                                // A failed create is shown in place of the
                                                // list until the next load.
                                                error = "Failed to create folder: $name"
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // loadDirectory starts its own coroutine, so a failure
                                        // during the reload is not caught by this handler. Only
                                        // failures from connect or createDirectory end up here.
                                        error = "Error creating folder: ${e.message}"
                                    }
                                }
                            }
                        }
                    ) {
                        Text(text = "OK")
                    }
                },
                dismissButton = {
                    TextButton(onClick = { showNewFolderDialog = false }) {
                        Text(text = "Cancel")
                    }
                }
            )
        }
    }
}
