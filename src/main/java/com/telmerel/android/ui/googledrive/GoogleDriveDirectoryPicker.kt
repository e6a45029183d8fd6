/*
 * Shows a Google Drive folder browser that lists the sub-folders of the current folder. The user
 * can step into a sub-folder, step back, refresh the list, create a sub-folder, or pick the
 * current folder. The current folder id and name, a back-stack of (id, name) pairs and the listed
 * folders are held in Compose state. Any change of the current id makes the LaunchedEffect call
 * loadFolders again. loadFolders cancels the previous listing coroutine so that only the newest
 * listing fills the list. Creating a folder calls driveManager.createFolder on the current folder
 * and lists that folder again when the call returns an id.
 */
package com.telmerel.android.ui.googledrive

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Folder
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
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.telmerel.android.network.DriveFile
import com.telmerel.android.network.GoogleDriveManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The chosen folder is reported through onDirectorySelected as an id and a display name. The root,
 * held here as a null id, is reported as the id "root".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GoogleDriveDirectoryPicker(
    driveManager: GoogleDriveManager,
    onDirectorySelected: (folderId: String, folderName: String) -> Unit,
    onCancel: () -> Unit
) {
    // The root label is the first title and also the name in the first history entry, so going
    // back to root shows the same text.
    val rootFolderName = stringResource(id = com.telmerel.android.R.string.picker_root)
    // A null id stands for the root and is passed as-is to listFolders and createFolder.
    var currentFolderId by remember { mutableStateOf<String?>(null) }
    var currentFolderName by remember { mutableStateOf(rootFolderName) }
    var folders by remember { mutableStateOf<List<DriveFile>>(emptyList()) }
    // Starts true so the spinner shows until the first root listing finishes.
    var isLoading by remember { mutableStateOf(true) }
    // The last entry always matches the current folder. Example: after root, then A, then B, the
    // history is [(null, root), (a, A), (b, B)]. Going back drops (b, B), and A becomes current
    // again.
    var folderHistory by remember {
        mutableStateOf(listOf<Pair<String?, String>>(null to rootFolderName))
    }
    var showCreateFolderDialog by remember { mutableStateOf(false) }
    var newFolderName by remember { mutableStateOf("") }
    var isCreatingFolder by remember { mutableStateOf(false) }
    // Holds the most recent listing coroutine so that the next call to loadFolders can cancel it.
    var loadJob by remember { mutableStateOf<Job?>(null) }
    // This scope is tied to the composition, so listing and creation coroutines are cancelled when
    // the picker leaves the screen.
    val scope = rememberCoroutineScope()

    // Lists the sub-folders of whatever folder is current when it is called
    fun loadFolders() {
        // The folder id is read when the coroutine is launched; a newer listing replaces an older one.
        val folderId = currentFolderId
        // Without this cancel, a slow listing of a folder left earlier could finish last and
        // overwrite the list of the folder now shown.
        loadJob?.cancel()
        loadJob = scope.launch {
            isLoading = true
            // A failed listing shows as no folders
            val result = runCatching { driveManager.listFolders(folderId) }.getOrDefault(emptyList())
            // A cancelled job skips the update, and the job that replaced it sets the folders and
            // clears the loading flag.
            if (isActive) {
                folders = result
                isLoading = false
            }
        }
    }

    // Reload folders whenever the current folder changes
    LaunchedEffect(currentFolderId) {
        // This also runs on first composition with the null id, which lists the root.
        loadFolders()
    }

    // The top bar shows the current folder's name. The back arrow appears only when the history is
    // deeper than root, and the select action reports the current folder.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(currentFolderName) },
                navigationIcon = {
                    if (folderHistory.size > 1) {
                        // dropLast runs first, so last() reads the new last entry, which is the
                        // parent. The size > 1 guard keeps the root entry, so the list is never
                        // empty.
                        IconButton(onClick = {
                            folderHistory = folderHistory.dropLast(1)
                            val prev = folderHistory.last()
                            currentFolderId = prev.first
                            currentFolderName = prev.second
                        }) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(com.telmerel.android.R.string.back)) }
                    }
                },
                actions = {
                    TextButton(onClick = {
                        onDirectorySelected(
                            currentFolderId ?: "root",
                            currentFolderName
                        )
                    }) {
                        Text(stringResource(com.telmerel.android.R.string.picker_select_here))
                    }
                }
            )
        },
        // Refresh and create-folder buttons
        floatingActionButton = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .windowInsetsPadding(WindowInsets.navigationBars),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The LaunchedEffect only reruns when the id changes, so this button is the way to
                // list the same folder again.
                FloatingActionButton(
                    onClick = { loadFolders() },
                    containerColor = MaterialTheme.colorScheme.secondaryContainer
                ) {
                    Icon(Icons.Default.Refresh, contentDescription = stringResource(com.telmerel.android.R.string.refresh))
                }
                // The new folder is created inside whatever folder is current when the confirm
                // button is pressed.
                FloatingActionButton(
                    onClick = { showCreateFolderDialog = true },
                    containerColor = MaterialTheme.colorScheme.primaryContainer
                ) {
                    Icon(Icons.Default.Add, contentDescription = stringResource(com.telmerel.android.R.string.picker_create_folder))
                }
            }
        },
        floatingActionButtonPosition = FabPosition.Center
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {
            // The spinner replaces the list during every listing, including refreshes and returns
            // to a folder already seen.
            if (isLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center)
                )
            } else {
                // The bottom padding is the navigation-bar inset converted from pixels to dp, plus
                // 80dp for the button row. Example: a 48px inset at density 2 gives 24dp + 80dp =
                // 104dp.
                val navigationBarInsets = WindowInsets.navigationBars
                val density = LocalDensity.current
                // Leave room below the list for the navigation bar and the floating buttons
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        bottom = with(density) { navigationBarInsets.getBottom(density).toDp() } + 80.dp
                    )
                ) {
                    // Tapping a row sets the current id and pushes the folder onto the history,
                    // and the id change triggers the reload.
                    items(folders) { folder ->
                        ListItem(
                            headlineContent = { Text(folder.name) },
                            modifier = Modifier
                                .clickable {
                                    currentFolderId = folder.id
                                    currentFolderName = folder.name
                                    folderHistory = folderHistory + (folder.id to folder.name)
                                },
                            leadingContent = { Icon(Icons.Default.Folder, contentDescription = null) }
                        )
                        HorizontalDivider()
                    }
                    // This message shows both for a folder without sub-folders and after a failed
                    // listing, since a failure yields an empty list.
                    if (folders.isEmpty()) {
                        item {
                            Text(stringResource(com.telmerel.android.R.string.picker_no_folders), modifier = Modifier.padding(32.dp))
                        }
                    }
                }
            }
        }
    }

    // Create folder dialog
    if (showCreateFolderDialog) {
        // Both dismiss paths clear the typed name, so the dialog opens empty next time.
        AlertDialog(
            onDismissRequest = { showCreateFolderDialog = false; newFolderName = "" },
            confirmButton = {
                Button(
                    onClick = {
                        scope.launch {
                            // While this flag is set, the confirm button, the cancel button and
                            // the text field are all disabled, which blocks a second submit.
                            isCreatingFolder = true
                            // currentFolderId is read when the coroutine runs, so a null id
                            // creates the folder in the root.
                            val createdFolderId = driveManager.createFolder(newFolderName, currentFolderId)
                            isCreatingFolder = false
                            // On a null result the dialog stays open with the typed name kept, so
                            // the user can press create again.
                            if (createdFolderId != null) {
                                showCreateFolderDialog = false
                                newFolderName = ""
                                // The list is reloaded so the new folder appears, and the picker
                                // stays in the current folder rather than entering the new one.
                                loadFolders()
                            }
                        }
                    },
                    enabled = newFolderName.isNotBlank() && !isCreatingFolder
                ) {
                    // A small spinner takes the place of the button label while the create call
                    // runs.
                    if (isCreatingFolder) {
                        CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                    } else {
                        Text(stringResource(id = com.telmerel.android.R.string.picker_create))
                    }
                }
            },
            dismissButton = {
                TextButton(
                    onClick = { showCreateFolderDialog = false; newFolderName = "" },
                    enabled = !isCreatingFolder
                ) { Text(stringResource(com.telmerel.android.R.string.cancel)) }
            },
            title = { Text(stringResource(com.telmerel.android.R.string.picker_create_folder)) },
            text = {
                TextField(
                    value = newFolderName,
                    onValueChange = { newFolderName = it },
                    enabled = !isCreatingFolder,
                    label = { Text(stringResource(com.telmerel.android.R.string.picker_folder_name)) },
                    singleLine = true
                )
            }
        )
    }
}
