package com.telmerel.android.ui

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.net.nsd.NsdServiceInfo
import android.os.Build
import android.os.Environment
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.tasks.Task
import com.telmerel.android.R
import com.telmerel.android.transfer.DirectConnectService
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.ui.album.NetworkIntegrationUI
import com.telmerel.android.ui.components.DeviceSelectionDialog
import com.telmerel.android.ui.components.FileSendBottomSheet
import com.telmerel.android.ui.components.SenderQRCodeDialog
import com.telmerel.android.util.Logger
import com.telmerel.android.utils.DeviceIdentifier
import com.telmerel.android.viewmodels.FileReceiverViewModel
import com.telmerel.android.viewmodels.FileTransferViewModel
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.io.extension
import kotlin.math.log10
import kotlin.math.pow

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilesScreen(
    nsdHelper: NsdHelper,
    directConnectService: DirectConnectService,
    wifiDirectHelper: WiFiDirectHelper,
    fileTransferViewModel: FileTransferViewModel,
    fileReceiverViewModel: FileReceiverViewModel,
    networkStorageViewModel: NetworkStorageViewModel = viewModel()
) {
    val context = LocalContext.current

    // Device selection dialog state
    var showDeviceDialog by remember { mutableStateOf(false) }

    // Wi-Fi Direct sender QR code dialog state
    var showSenderQrDialog by remember { mutableStateOf(false) }

    // File send bottom sheet state
    var showSendSheet by remember { mutableStateOf(false) }

    // Pending target for auto-connection
    var pendingTarget by remember { mutableStateOf("") }

    // Google Drive State
    val networkUiState by networkStorageViewModel.uiState.collectAsState()

    val googleSignInLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        networkStorageViewModel.onGoogleDriveSignInResult(task)
    }

    // Keyed on the flag, so the sign-in screen opens once each time the request flag becomes true,
    // not on every recomposition.
    LaunchedEffect(networkUiState.requestGoogleDriveSignIn) {
        if (networkUiState.requestGoogleDriveSignIn) {
            val signInIntent = networkStorageViewModel.getSignInIntent()
            googleSignInLauncher.launch(signInIntent)
        }
    }

    // State for navigation
    var currentDir by remember { mutableStateOf<File?>(null) }
    var directoryStack by remember { mutableStateOf(listOf<File>()) }

    // State to hold directory content
    var fileList by remember { mutableStateOf(listOf<FileItem>()) }

    // Selection and Movement helpers
    val selectedFiles = remember { mutableStateListOf<File>() }

    val moveTargets = remember { mutableStateListOf<File>() }

    val scope = rememberCoroutineScope()

    // Track scroll direction
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

    var showToast by remember { mutableStateOf(false) }
    var toastMessage by remember { mutableStateOf("") }

    // State to hold file to delete
    var fileToDelete by remember { mutableStateOf<File?>(null) }
    var showBulkDeleteDialog by remember { mutableStateOf(false) }

    // Shows a message for 1.5 seconds
    fun showModeToast(message: String) {
        toastMessage = message
        showToast = true
        scope.launch {
            delay(1500)
            showToast = false
        }
    }

    val wifiPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) {
            showSenderQrDialog = true
        } else {
            showModeToast(context.getString(R.string.wifi_permission_direct))
        }
    }

    val receiveState by fileReceiverViewModel.receiveState.collectAsState()

    // Reads currentDir when called, not when remembered, and returns null without listing anything
    // while no directory is set.
    val refreshDir: () -> Job? = remember(scope) {
        {
            currentDir?.let { dir ->
                scope.launch(Dispatchers.IO) {
                    Logger.d("FilesScreen", "Refreshing directory: ${dir.absolutePath}")
                    // listFiles gives null for an unreadable or missing directory, and that
                    // becomes an empty list below.
                    val files = dir.listFiles()
                    // Folders sort before files because false orders before true for !isDirectory,
                    // then by case-insensitive name; hidden entries are dropped.
                    fileList = files
                        ?.filter { !it.isHidden }
                        ?.sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
                        ?.map { FileItem(it) }
                        ?: emptyList()
                }
            }
        }
    }

    LaunchedEffect(Unit) {
    }

    LaunchedEffect(currentDir) {
        if (currentDir != null) {
            refreshDir()
        } else {
            // Start in Downloads/SyncDrop and build the stack leading to it
            val storageRoot = Environment.getExternalStorageDirectory()
            val baseDownloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            val defaultDir = File(baseDownloads, "SyncDrop")
            if (!defaultDir.exists()) defaultDir.mkdirs()

            val cleanStack = mutableListOf<File>()
            cleanStack.add(storageRoot)
            // The Downloads folder is pushed only when it is a different path lying under the
            // storage root, so Back from SyncDrop steps up through Downloads and stops at the
            // root.
            if (baseDownloads.absolutePath != storageRoot.absolutePath && baseDownloads.absolutePath.contains(storageRoot.absolutePath)) {
                cleanStack.add(baseDownloads)
            }
            // The same check for SyncDrop under Downloads; the checks compare path text, not the
            // real folder hierarchy.
            if (defaultDir.absolutePath != baseDownloads.absolutePath && defaultDir.absolutePath.contains(baseDownloads.absolutePath)) {
                cleanStack.add(defaultDir)
            }

            // Setting currentDir restarts this effect with a non-null directory, and that run
            // loads the listing.
            currentDir = defaultDir
            directoryStack = cleanStack
        }
    }

    // A finished receive may have written into the open folder, so its listing is reloaded.
    LaunchedEffect(receiveState.isComplete) {
        if (receiveState.isComplete) {
            Logger.d("FilesScreen", "Receive complete detected, refreshing current directory...")
            refreshDir()
        }
    }

    val deleteFileOrDirectory: (File) -> Unit = remember(scope, refreshDir) {
        { file ->
            scope.launch(Dispatchers.IO) {
                // deleteRecursively can delete some children and still return false, so the
                // listing is refreshed in either case to show what is left.
                val deleted = file.deleteRecursively()
                refreshDir()
                showModeToast(if (deleted) "Deleted ${file.name}" else "Failed to delete ${file.name}")
            }
        }
    }

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = { Text("Files") },
                navigationIcon = {
                    if (directoryStack.size > 1) {
                        // Shown only when the stack has at least two entries, so dropping the last
                        // one always leaves a directory to return to.
                        IconButton(onClick = {
                            val newStack = directoryStack.dropLast(1)
                            directoryStack = newStack
                            currentDir = newStack.last()
                        }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                        }
                    }
                },
                windowInsets = WindowInsets(0, 0, 0, 0),
                scrollBehavior = scrollBehavior
            )
        },
        bottomBar = {
            if (selectedFiles.isNotEmpty()) {
                BottomAppBar {
                    // Replaces the selection with the current folder's entries only; earlier picks
                    // in other folders are dropped.
                    TextButton(onClick = {
                        selectedFiles.clear()
                        selectedFiles.addAll(fileList.map { it.file })
                    }) { Text("Select all") }
                    TextButton(onClick = { showSendSheet = true }) { Text("Send") }
                    TextButton(onClick = { showBulkDeleteDialog = true }) { Text("Delete") }
                }
            }
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { paddingValues ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues)
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                items(fileList) { item ->
                    FileOrFolderRow(
                        item,
                        context,
                        moveTargets,
                        selectedFiles,
                        scope,
                        fileToDelete,
                        { dir ->
                            directoryStack = directoryStack + dir
                            // The pushed folder becomes both the top of the stack and currentDir,
                            // which keeps Back in step with the folder on screen.
                            currentDir = dir
                        },
                        { message -> showModeToast(message) }
                    )
                }
            }
            // An in-layout text, not a system toast, shown while showToast is true.
            if (showToast) {
                Text(
                    toastMessage,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                )
            }
        }
    }

    // Device Selection Dialog
    if (showDeviceDialog) {
        DeviceSelectionDialog(
            nsdHelper,
            { showDeviceDialog = false },
            { serviceInfo: NsdServiceInfo ->
                showDeviceDialog = false
                if (selectedFiles.isNotEmpty()) {
                    val uris = selectedFiles.map { Uri.fromFile(it) }
                    fileTransferViewModel.startUpload(uris, serviceInfo, DeviceIdentifier.getDisplayName(context) + "/Files")
                    selectedFiles.clear()
                    moveTargets.clear()
                }
            },
            pendingTarget
        )
    }

    // File Send Bottom Sheet
    if (showSendSheet) {
        FileSendBottomSheet(
            { showSendSheet = false },
            { target: String, info: NsdServiceInfo? ->
                pendingTarget = target
                // A non-null service info means the receiver is already known, so the upload
                // starts without the device dialog.
                if (info != null) {
                    showSendSheet = false
                    val uris = selectedFiles.map { Uri.fromFile(it) }
                    val displayName = DeviceIdentifier.getDisplayName(context)
                    Logger.d("FilesScreen", "Initiating Manual IP transfer for $target")
                    fileTransferViewModel.startUpload(uris, info, "$displayName/Files")
                    selectedFiles.clear()
                    moveTargets.clear()
                } else if (target == "Computer" || target == "Phone/Tablet") {
                    showSendSheet = false
                    showDeviceDialog = true
                } else if (target == "WiFiDirectPhone") {
                    showSendSheet = false
                    val permissions = buildList {
                        // NEARBY_WIFI_DEVICES exists only from API 33, so it is requested only
                        // there.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            add("android.permission.NEARBY_WIFI_DEVICES")
                        }
                        add("android.permission.CHANGE_WIFI_STATE")
                        add("android.permission.ACCESS_WIFI_STATE")
                    }
                    if (permissions.all { context.checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED }) {
                        showSenderQrDialog = true
                    } else {
                        wifiPermissionLauncher.launch(permissions.toTypedArray())
                    }
                    // Discovery stops on this path whether the permissions were already granted or
                    // still have to be asked for.
                    nsdHelper.stopDiscovery()
                } else if (target == "WebDAV" || target == "SFTP" || target == "SMB" ||
                    target == "Google Drive" || target == "Google Photos"
                ) {
                    showSendSheet = false
                    val uris = selectedFiles.map { Uri.fromFile(it) }
                    // Network storage targets are handed to the storage view model with the same
                    // URI list and folder name.
                    networkStorageViewModel.onTargetSelected(target, uris, DeviceIdentifier.getDisplayName(context) + "/Files")
                } else {
                    // Any other target only reports the choice and sends nothing.
                    showSendSheet = false
                    showModeToast("Selected: $target")
                }
            },
            directConnectService
        )
    }

    val uploadState by fileTransferViewModel.uploadState.collectAsState()

    // Disconnect the Wi-Fi Direct group once an upload finishes or fails
    LaunchedEffect(uploadState.isComplete, uploadState.error) {
        if (uploadState.isComplete || uploadState.error != null) {
            Logger.d("FilesScreen", "Upload ${if(uploadState.isComplete) "complete" else "failed/error"}. Disconnecting Wi-Fi Direct group...")
            delay(500)
            wifiDirectHelper.disconnect()
        }
    }

    // Wi-Fi Direct sender QR code dialog
    if (showSenderQrDialog) {
        SenderQRCodeDialog(
            wifiDirectHelper,
            { showSenderQrDialog = false },
            { ip: String, port: Int ->
                showSenderQrDialog = false
                val uris = selectedFiles.map { Uri.fromFile(it) }
                // An empty selection starts no upload and shows an error message instead.
                if (uris.isNotEmpty()) {
                    showModeToast(context.getString(R.string.album_receiver_found, ip, port))
                    // This overload connects by IP and port from the scanned QR code rather than
                    // by a discovered service.
                    fileTransferViewModel.startUpload(uris, ip, port, DeviceIdentifier.getDisplayName(context) + "/Files")
                    selectedFiles.clear()
                    moveTargets.clear()
                } else {
                    showModeToast(context.getString(R.string.album_error_no_files))
                }
            }
        )
    }

    // Cloud Storage Connect Dialog
    NetworkIntegrationUI(
        networkStorageViewModel,
        networkUiState,
        {
            selectedFiles.clear()
            moveTargets.clear()
        },
        false,
        { },
        { },
        {
            selectedFiles.clear()
            moveTargets.clear()
        }
    )

    if (fileToDelete != null) {
        AlertDialog(
            onDismissRequest = { fileToDelete = null },
            confirmButton = {
                TextButton(onClick = {
                    fileToDelete?.let { deleteFileOrDirectory(it) }
                    fileToDelete = null
                }) { Text("Delete") }
            },
            dismissButton = {
                TextButton(onClick = { fileToDelete = null }) { Text("Cancel") }
            },
            title = { Text("Delete file") },
            text = {
                Text(stringResource(R.string.delete_file_confirm, fileToDelete?.name ?: ""))
            }
        )
    }

    if (showBulkDeleteDialog) {
        AlertDialog(
            onDismissRequest = { showBulkDeleteDialog = false },
            confirmButton = {
                TextButton(onClick = {
                    selectedFiles.toList().forEach { deleteFileOrDirectory(it) }
                    selectedFiles.clear()
                    moveTargets.clear()
                    showBulkDeleteDialog = false
                }) { Text("Delete") }
            },
            dismissButton = {
                TextButton(onClick = { showBulkDeleteDialog = false }) { Text("Cancel") }
            },
            title = { Text("Delete files") },
            text = {
                Text(stringResource(R.string.delete_confirm_message, selectedFiles.size))
            }
        )
    }
}

@Composable
private fun FileOrFolderRow(
    item: FileItem,
    context: Context,
    moveTargets: MutableList<File>,
    selectedFiles: MutableList<File>,
    scope: CoroutineScope,
    fileToDelete: File?,
    onDirClick: (File) -> Unit,
    onFileClick: (String) -> Unit
) {
    val file = item.file
    val backgroundColor = MaterialTheme.colorScheme.background

    Surface(
        modifier = Modifier.fillMaxWidth(),
        color = backgroundColor
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // Folders navigate inside the screen; files are passed to an outside viewer
                    // app.
                    if (file.isDirectory) onDirClick(file) else openFile(context, file)
                }
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Membership compares File objects by path, so a selection survives the listing being
            // rebuilt with new File instances.
            Checkbox(
                checked = file in selectedFiles,
                onCheckedChange = { checked ->
                    if (checked) selectedFiles.add(file) else selectedFiles.remove(file)
                }
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(file.name)
                if (!file.isDirectory) {
                    Text(formatFileSizeDecimal(file.length()))
                }
            }
        }
    }
}

// Helper function to format file size consistently
private fun formatFileSizeDecimal(size: Long): String {
    // Zero or negative sizes return early because log10 of zero or a negative number is not a
    // finite value and would give an unusable unit index.
    if (size <= 0) return "0 B"
    
    val units = arrayOf("B", "KB", "MB", "GB", "TB")
    // Picks the unit by taking the base-1024 logarithm and dropping the fraction, e.g. 1536 bytes
    // gives about 1.06, so index 1 and "1.50 KB"; 1,048,576 gives exactly 2 and "1.00 MB".
    val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()
    
    // Uses the default locale, so the decimal separator can be a comma on some devices.
    return String.format("%.2f %s", 
        size / 1024.0.pow(digitGroups), 
        units[digitGroups])
}

// Helper function to get all files from a directory and its subdirectories
fun getAllFilesRecursively(dir: File): List<File> {
    val result = mutableListOf<File>()
    // Hidden entries are skipped, so nothing inside a hidden folder is returned; an unreadable
    // folder adds nothing.
    dir.listFiles { f -> !f.isHidden }?.forEach { file ->
        if (file.isDirectory) {
            result.addAll(getAllFilesRecursively(file))
        } else {
            result.add(file)
        }
    }
    return result
}

// Helper function to get all subdirectories recursively
fun getAllSubDirectoriesRecursively(dir: File): List<File> {
    val result = mutableListOf<File>()
    // Each folder is added before its own subfolders, so parents always come ahead of their
    // children.
    dir.listFiles { f -> !f.isHidden }?.forEach { file ->
        if (file.isDirectory) {
            result.add(file)
            result.addAll(getAllSubDirectoriesRecursively(file))
        }
    }
    return result
}

private fun openFile(context: Context, file: File) {
    try {
        // Throws if the file is outside the paths the provider with this authority exposes; the
        // catch below turns that into a message.
        val uri = FileProvider.getUriForFile(
            context,
            context.packageName + ".fileprovider",
            file
        )
        val extension = file.extension.lowercase()
        val mimeType = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(extension) ?: "*/*"

        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, mimeType)
            // Without this grant the viewer app could not read the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // If no installed app handles the type, the exception is caught and shown as a short
        // message.
        context.startActivity(intent)
    } catch (e: Exception) {
        Toast.makeText(context, "Cannot open file: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
