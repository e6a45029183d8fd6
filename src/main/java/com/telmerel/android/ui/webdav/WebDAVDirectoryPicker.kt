/*
 * Lets the user browse folders on a WebDAV server and pick one, starting from the saved directory
 * or the configured path. The composable keeps the current path, the listing, the loading flag,
 * the error and the dialog state in remembered MutableState holders, and hands them to the content
 * composable and to the helpers below. loadDirectory and createDirectory run on the composition's
 * coroutine scope. They read the config and password, call the WebDAV manager, and write results
 * back through setter lambdas; the internal wrappers turn the MutableState holders into those
 * setters. Confirming passes the current path to onDirectorySelected.
 */
package com.telmerel.android.ui.webdav

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.IconButton
import androidx.compose.material3.SmallFloatingActionButton
import androidx.compose.material3.TextButton
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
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
    // Starts at "/". The helpers below change it only after a listing succeeds, so a failed
    // navigation leaves the previous path in place.
    val currentPath = remember { mutableStateOf("/") }
    val directories = remember { mutableStateOf<List<String>>(emptyList()) }
    val isLoading = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val showCreateFolderDialog = remember { mutableStateOf(false) }
    val newFolderName = remember { mutableStateOf("") }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Keyed on Unit, so the initial load runs once when the picker enters composition and not on
    // each recomposition.
    LaunchedEffect(Unit) {
        // 优先使用保存的目录,否则使用配置中的path
        val config = configManager.getConfig()
        val savedDir = config?.savedDirectory
        // isNullOrEmpty treats a null config and an empty string alike. For example,
        // savedDirectory "" with path "/dav" starts at "/dav", and if both are empty the picker
        // starts at "/".
        val initialPath = if (!savedDir.isNullOrEmpty()) {
            savedDir
        } else {
            val configPath = config?.path
            if (!configPath.isNullOrEmpty()) configPath else "/"
        }
        // loadDirectory launches its own coroutine on scope instead of suspending, so this effect
        // returns right away while the listing runs.
        loadDirectory(scope, configManager, context, webdavManager, isLoading, error, directories, currentPath, initialPath)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsWebDAVDirectoryPickerKt.lambda_1,
                navigationIcon = {
                    IconButton(onClick = onCancel, content = ComposableSingletonsWebDAVDirectoryPickerKt.lambda_2)
                },
                actions = {
                    TextButton(
                        onClick = { onDirectorySelected(currentPath.value) },
                        content = ComposableSingletonsWebDAVDirectoryPickerKt.lambda_3
                    )
                },
                windowInsets = WindowInsets(0, 0, 0, 0)
            )
        },
        floatingActionButton = {
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
                // Re-lists the path already shown; if the refresh fails, the old list stays and
                // only the error is set.
                SmallFloatingActionButton(
                    onClick = {
                        loadDirectory(scope, configManager, context, webdavManager, isLoading, error, directories, currentPath, currentPath.value)
                    },
                    content = ComposableSingletonsWebDAVDirectoryPickerKt.lambda_4
                )
                // Only raises the dialog flag; nothing is sent to the server at this point.
                FloatingActionButton(
                    onClick = { showCreateFolderDialog.value = true },
                    content = ComposableSingletonsWebDAVDirectoryPickerKt.lambda_5
                )
            }
        },
        floatingActionButtonPosition = FabPosition.Center
    ) { paddingValues ->
        WebDAVDirectoryPickerContent(
            isLoading, error, scope, configManager, context, webdavManager, currentPath, directories,
            showCreateFolderDialog, newFolderName
        )(paddingValues)
    }
}

/** The listing and folder creation below, driven through the picker's state holders. */
internal fun loadDirectory(
    scope: CoroutineScope,
    configManager: WebDAVConfigManager,
    context: Context,
    webdavManager: WebDAVManager,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    directories: MutableState<List<String>>,
    currentPath: MutableState<String>,
    path: String
) = loadDirectory(
    scope, configManager, context, webdavManager, { isLoading.value = it }, { error.value = it },
    { directories.value = it }, { currentPath.value = it }, path
)

/**
 * Passes a no-op dialog setter and a fresh name holder to createDirectory, so a successful call
 * through here neither closes the caller's dialog nor clears the caller's name field.
 */
internal fun createFolder(
    scope: CoroutineScope,
    configManager: WebDAVConfigManager,
    context: Context,
    webdavManager: WebDAVManager,
    isLoading: MutableState<Boolean>,
    error: MutableState<String?>,
    directories: MutableState<List<String>>,
    currentPath: MutableState<String>,
    name: String
) = createDirectory(
    scope, configManager, context, webdavManager, { isLoading.value = it }, { error.value = it }, currentPath,
    { directories.value = it }, {}, mutableStateOf(""), name
)

/**
 * Every state change goes through the setter lambdas, so this works for any holder the wrappers
 * adapt.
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
        // Clears any earlier message before each attempt so a stale error does not stay on screen
        // during a retry.
        setError(null)

        val config = configManager.getConfig()
        val password = configManager.getPassword()

        // If either value is missing, the load stops before any network call and the listing and
        // path are left unchanged.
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
            // The path is committed only after the listing arrives, so the list and the path move
            // together.
            setCurrentPath(path)
        }.onFailure { exception ->
            setError(context.getString(R.string.webdav_error_list_failed, exception.message ?: ""))
        }

        // Reached after both success and failure, so the spinner always clears unless the config
        // check returned early.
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

        // Avoids a double slash at the root: "/" plus "new" gives "/new", and "/docs" gives
        // "/docs/new". A current path with a trailing slash, such as "/docs/", would still produce
        // "/docs//new".
        val newPath = if (currentPath.value == "/") {
            "/$name"
        } else {
            "${currentPath.value}/$name"
        }

        // The name is sent exactly as given, with no trimming or escaping in this code.
        val result = webdavManager.createDirectory(config, password, newPath)
        result.onSuccess {
            // Re-lists the same folder so the new entry shows up. The setter writes back the
            // unchanged path.
            loadDirectory(scope, configManager, context, webdavManager, setLoading, setError, setDirectories, { currentPath.value = it }, currentPath.value)
            setShowCreateFolderDialog(false)
            // Clears the name held here only after the server accepts the folder. On failure, the
            // typed name is kept for another try.
            newFolderName.value = ""
        }.onFailure { exception ->
            setError(context.getString(R.string.webdav_error_create_failed, exception.message ?: ""))
        }

        setLoading(false)
    }
}
