package com.telmerel.android.ui.webdav

import android.content.Context
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import com.telmerel.android.R
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.network.WebDAVManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WebDAVDirectoryPicker(
    configManager: WebDAVConfigManager,
    webdavManager: WebDAVManager,
    onDirectorySelected: (String) -> Unit,
    onCancel: () -> Unit
) {
    var currentPath by remember { mutableStateOf("/") }
    var directories by remember { mutableStateOf<List<String>>(emptyList()) }
    var isLoading by remember { mutableStateOf(false) }
    var error by remember { mutableStateOf<String?>(null) }
    var showCreateFolderDialog by remember { mutableStateOf(false) }
    var newFolderName by remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Keyed on Unit, so the initial directory loads once per entry into composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        // 优先使用保存的目录,否则使用配置中的path
        val config = configManager.getConfig()
        val savedDir = config?.savedDirectory
        val initialPath = if (!savedDir.isNullOrEmpty()) {
            savedDir
        } else {
            val configPath = config?.path
            if (!configPath.isNullOrEmpty()) configPath else "/"
        }
        loadDirectory(scope, configManager, context, webdavManager, { isLoading = it }, { error = it }, { directories = it }, { currentPath = it }, initialPath)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { WebDAVDirectoryPickerTitle() },
                navigationIcon = {
                    CancelNavigationIcon(onCancel)
                },
                actions = {
                    SelectCurrentPathAction(onDirectorySelected, currentPath)
                },
                windowInsets = WindowInsets(0, 0, 0, 0)
            )
        },
        floatingActionButton = {
            CreateFolderFab(
                scope,
                configManager,
                context,
                webdavManager,
                currentPath,
                { isLoading = it },
                { error = it },
                { directories = it },
                { showCreateFolderDialog = it }
            )
        },
        floatingActionButtonPosition = FabPosition.Center
    ) { paddingValues ->
        DirectoryPickerContent(
            paddingValues,
            isLoading,
            error,
            scope,
            configManager,
            context,
            webdavManager,
            currentPath,
            directories,
            { showCreateFolderDialog = it },
            newFolderName,
            { newFolderName = it }
        )
    }
}

/**
 * Starts the listing in its own coroutine and returns at once. The path moves to the new value
 * only on success, so a failed load leaves the picker on the last good directory.
 */
private fun loadDirectory(
    scope: CoroutineScope,
    configManager: WebDAVConfigManager,
    context: Context,
    webdavManager: WebDAVManager,
    setLoading: (Boolean) -> Unit,
    setError: (String?) -> Unit,
    setDirectories: (List<String>) -> Unit,
    setCurrentPath: (String) -> Unit,
    path: String
) {
    scope.launch {
        setLoading(true)
        setError(null)

        val config = configManager.getConfig()
        val password = configManager.getPassword()

        if (config == null || password == null) {
            setError(context.getString(R.string.webdav_error_config_missing))
            setLoading(false)
            return@launch
        }

        val result = webdavManager.listDirectory(config, password, path)
        result.onSuccess { items ->
            val directoryName = path.substringAfterLast('/')
            val filteredItems = items.filterNot { it == directoryName }
            setDirectories(filteredItems)
            setCurrentPath(path)
        }.onFailure { exception ->
            setError(context.getString(R.string.webdav_error_list_failed, exception.message ?: ""))
        }

        // Reached on both success and failure, so the spinner never stays on after a listing
        // attempt.
        setLoading(false)
    }
}

private fun createDirectory(
    scope: CoroutineScope,
    configManager: WebDAVConfigManager,
    context: Context,
    webdavManager: WebDAVManager,
    setLoading: (Boolean) -> Unit,
    setError: (String?) -> Unit,
    currentPath: MutableState<String>,
    setDirectories: (List<String>) -> Unit,
    setShowCreateFolderDialog: (Boolean) -> Unit,
    newFolderName: MutableState<String>,
    name: String
) {
    scope.launch {
        setLoading(true)

        val config = configManager.getConfig()
        val password = configManager.getPassword()

        if (config == null || password == null) {
            setError(context.getString(R.string.webdav_error_config_missing))
            setLoading(false)
            return@launch
        }

        // Root is special-cased to avoid a double slash. For example, "/" and "a" give "/a", while
        // "/photos" and "a" give "/photos/a".
        val newPath = if (currentPath.value == "/") {
            "/$name"
        } else {
            "${currentPath.value}/$name"
        }

        val result = webdavManager.createDirectory(config, password, newPath)
        result.onSuccess {
            // Reloads the directory the folder was created in, not the new folder, so the user
            // sees it appear in the list. The reload runs in a separate coroutine, so it finishes
            // after this block.
            loadDirectory(scope, configManager, context, webdavManager, setLoading, setError, setDirectories, { currentPath.value = it }, currentPath.value)
            // The dialog closes and the name is cleared only on success, so a failed create keeps
            // the typed name for another try.
            setShowCreateFolderDialog(false)
            newFolderName.value = ""
        }.onFailure { exception ->
            setError(context.getString(R.string.webdav_error_create_failed, exception.message ?: ""))
        }

        setLoading(false)
    }
}
