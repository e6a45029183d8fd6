/*
 * Lets the user browse folders on an SFTP server and choose one, or create a new folder along the
 * way. All screen state is held in remembered variables: the current path, the listed entries, the
 * loading flag, the error text and the create-folder dialog fields. Every listing goes through
 * loadDirectory, which reads the config and password from SFTPConfigManager, asks SFTPManager for
 * the listing, and moves currentPath only when that listing succeeds. createDirectory builds a
 * child path under currentPath, creates the folder and then lists the folder again. A one-time
 * LaunchedEffect opens the saved directory, and the check action hands whatever currentPath holds
 * to onDirectorySelected.
 */
package com.telmerel.android.ui.sftp

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CreateNewFolder
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.FolderOff
import androidx.compose.material.icons.filled.FolderOpen
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.telmerel.android.R
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.network.SFTPManager
import java.io.File
import kotlinx.coroutines.launch

/**
 * onDirectorySelected receives currentPath exactly as shown in the header text, and onCancel is
 * wired only to the close icon.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SFTPDirectoryPicker(
    configManager: SFTPConfigManager,
    sftpManager: SFTPManager,
    onDirectorySelected: (String) -> Unit,
    onCancel: () -> Unit
) {
    val context = LocalContext.current
    // The start path is the saved directory, or "/" when there is no config, no saved directory,
    // or the saved value is empty. For example, a saved value of "" gives "/".
    var currentPath by remember { mutableStateOf(configManager.getConfig()?.savedDirectory?.takeIf { it.isNotEmpty() } ?: "/") }
    var directories by remember { mutableStateOf<List<String>>(emptyList()) }
    var isLoading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var showCreateFolderDialog by remember { mutableStateOf(false) }
    var newFolderName by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()

    // Keeps the path non-empty so that the root checks against "/" in the list and in path joining
    // behave consistently. Writing state here during composition triggers another composition with
    // the corrected value.
    if (currentPath.isEmpty()) {
        currentPath = "/"
    }

    // Each call starts a new coroutine in the composition scope, and earlier calls are not
    // cancelled. If several listings overlap, the one that finishes last decides which directories
    // and currentPath are shown. A missing config or password ends the call with the
    // config-missing message and makes no network request.
    fun loadDirectory(path: String) {
        scope.launch {
            isLoading = true
            error = null
            val config = configManager.getConfig()
            val password = configManager.getPassword()
            if (config == null || password == null) {
                error = context.getString(R.string.webdav_error_config_missing)
                isLoading = false
                return@launch
            }
            val result = sftpManager.listDirectory(config, password, path)
            if (result.isSuccess) {
                // On failure currentPath is left unchanged, so the header and the check action
                // keep the previous path.
                directories = result.getOrDefault(emptyList())
                currentPath = path
            } else {
                // The exception message is placed into the formatted string, and an empty string
                // is used when the exception has no message.
                error = context.getString(R.string.sftp_error_list_failed, result.exceptionOrNull()?.message ?: "")
            }
            isLoading = false
        }
    }

    // Unlike loadDirectory, this does not clear an earlier error before it starts. The name is
    // used exactly as typed.
    fun createDirectory(name: String) {
        scope.launch {
            isLoading = true
            val config = configManager.getConfig()
            val password = configManager.getPassword()
            if (config == null || password == null) {
                error = context.getString(R.string.webdav_error_config_missing)
                isLoading = false
                return@launch
            }
            // Joins the name without doubling the slash at root. "/" plus "docs" gives "/docs",
            // and "/home/u" plus "docs" gives "/home/u/docs".
            val path = if (currentPath == "/") "/$name" else "$currentPath/$name"
            val result = sftpManager.createDirectory(config, password, path)
            if (result.isSuccess) {
                // Reload the current folder so the new directory shows up, then close the dialog
                loadDirectory(currentPath)
                showCreateFolderDialog = false
                newFolderName = ""
            } else {
                // On failure the dialog stays open with the typed name kept, while the error
                // screen is shown behind it.
                error = context.getString(R.string.sftp_error_create_failed, result.exceptionOrNull()?.message ?: "")
            }
            isLoading = false
        }
    }

    // The Unit key makes this run once when the picker enters composition. It reads the saved
    // directory again instead of using currentPath.
    LaunchedEffect(Unit) {
        val config = configManager.getConfig()
        val initialPath = config?.savedDirectory?.takeIf { it.isNotEmpty() } ?: "/"
        loadDirectory(initialPath)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = stringResource(R.string.sftp_select_directory), maxLines = 2)
                },
                navigationIcon = {
                    IconButton(onClick = onCancel) {
                        Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close))
                    }
                },
                actions = {
                    IconButton(onClick = { onDirectorySelected(currentPath) }) {
                        Icon(Icons.Default.Check, contentDescription = stringResource(R.string.select))
                    }
                },
                windowInsets = WindowInsets(0, 0, 0, 0)
            )
        },
        floatingActionButton = {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                // Refresh lists the path currently shown, unlike the retry button on the error
                // screen.
                SmallFloatingActionButton(onClick = { loadDirectory(currentPath) }) {
                    Icon(Icons.Default.Refresh, contentDescription = stringResource(R.string.retry))
                }
                FloatingActionButton(onClick = { showCreateFolderDialog = true }) {
                    Icon(Icons.Default.CreateNewFolder, contentDescription = stringResource(R.string.sftp_create_directory))
                }
            }
        },
        floatingActionButtonPosition = FabPosition.Center
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            Text(
                text = currentPath,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)
            )

            HorizontalDivider()

            // The order of these branches sets priority: loading hides both the error and the
            // list, and an error hides the list.
            when {
                isLoading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
                }
                error != null -> {
                    Column(
                        modifier = Modifier.fillMaxSize().padding(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Icon(Icons.Default.Error, contentDescription = null, modifier = Modifier.size(48.dp), tint = MaterialTheme.colorScheme.error)
                        Spacer(modifier = Modifier.height(16.dp))
                        Text(error!!, color = MaterialTheme.colorScheme.error, textAlign = TextAlign.Center)
                        Spacer(modifier = Modifier.height(16.dp))
                        // Retry goes back to the saved directory (or "/"), not to currentPath.
                        // This means a failed listing of a subfolder restarts from the saved start
                        // point.
                        Button(onClick = {
                            val config = configManager.getConfig()
                            val initialPath = config?.savedDirectory?.takeIf { it.isNotEmpty() } ?: "/"
                            loadDirectory(initialPath)
                        }) { Text(stringResource(R.string.retry)) }
                    }
                }
                else -> {
                    LazyColumn {
                        // The ".." row appears only away from the root, so the user cannot go
                        // above "/".
                        if (currentPath != "/") {
                            item {
                                ListItem(
                                    headlineContent = { Text("..", style = MaterialTheme.typography.bodyLarge) },
                                    leadingContent = { Icon(Icons.Default.FolderOpen, contentDescription = null) },
                                    modifier = Modifier.clickable {
                                        // Takes everything before the last slash. "/home/u" gives
                                        // "/home", and "/home" gives the empty string, which
                                        // becomes "/".
                                        val parentPath = if (currentPath == "/") "/" else currentPath.substringBeforeLast("/").let { if (it.isEmpty()) "/" else it }
                                        loadDirectory(parentPath)
                                    }
                                )
                            }
                        }
                        // Each entry is its own key, so the listing must not contain the same path
                        // twice, because LazyColumn requires unique keys.
                        items(directories, key = { it }) { path ->
                            ListItem(
                                headlineContent = { Text(File(path).name, style = MaterialTheme.typography.bodyLarge) },
                                leadingContent = { Icon(Icons.Default.Folder, contentDescription = null) },
                                modifier = Modifier.clickable { loadDirectory(path) }
                            )
                        }
                        // The "no subdirectories" message appears only at the root. An empty
                        // folder elsewhere shows just the ".." row.
                        if (directories.isEmpty() && currentPath == "/") {
                            item {
                                Column(
                                    modifier = Modifier.fillMaxSize().padding(32.dp),
                                    horizontalAlignment = Alignment.CenterHorizontally,
                                    verticalArrangement = Arrangement.Center
                                ) {
                                    Icon(Icons.Default.FolderOff, contentDescription = null, modifier = Modifier.size(48.dp), tint = MaterialTheme.colorScheme.outline)
                                    Spacer(modifier = Modifier.height(16.dp))
                                    Text(stringResource(R.string.sftp_no_subdirectories), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.outline)
                                }
                            }
                        }
                    }
                }
            }
        }

        // The dialog sits above the Scaffold content. Dismissing it and pressing cancel both close
        // it and clear the typed name, so it reopens empty.
        if (showCreateFolderDialog) {
            AlertDialog(
                onDismissRequest = { showCreateFolderDialog = false; newFolderName = "" },
                title = { Text(stringResource(R.string.sftp_create_directory)) },
                text = {
                    OutlinedTextField(
                        value = newFolderName,
                        onValueChange = { newFolderName = it },
                        label = { Text(stringResource(R.string.sftp_directory_name)) },
                        modifier = Modifier.fillMaxWidth(),
                        singleLine = true
                    )
                },
                confirmButton = {
                    TextButton(onClick = {
                        if (newFolderName.isNotEmpty()) {
                            // The button is disabled while the name is empty, and this check
                            // repeats that rule so a blank name never reaches createDirectory.
                            createDirectory(newFolderName)
                        }
                    }, enabled = newFolderName.isNotEmpty()) { Text(stringResource(R.string.create)) }
                },
                dismissButton = { TextButton(onClick = { showCreateFolderDialog = false; newFolderName = "" }) { Text(stringResource(R.string.cancel)) } }
            )
        }
    }
}
