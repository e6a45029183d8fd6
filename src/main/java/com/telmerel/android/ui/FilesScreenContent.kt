package com.telmerel.android.ui

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import com.telmerel.android.R
import com.telmerel.android.util.Logger
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.io.extension
import kotlin.math.log10
import kotlin.math.pow

// Shows a message for 1.5 seconds
fun showModeToast(scope: CoroutineScope, toastMessage: MutableState<String>, showToast: MutableState<Boolean>, message: String) {
    toastMessage.value = message
    showToast.value = true
    scope.launch {
        delay(1500)
        showToast.value = false
    }
}

/**
 * The folder browser of the Files tab: navigation, listing, selection and deleting. The selection
 * lists and the toast belong to the caller, which sends the selection when [onSend] is called.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilesScreenContent(
    selectedFiles: SnapshotStateList<File>,
    selectedDirs: SnapshotStateList<File>,
    toastMessage: MutableState<String>,
    showToast: MutableState<Boolean>,
    receiveComplete: Boolean,
    onSend: () -> Unit
) {
    val context = LocalContext.current

    // State for navigation
    val currentDirState = remember { mutableStateOf<File?>(null) }
    var currentDir by currentDirState
    val directoryStackState = remember { mutableStateOf(listOf<File>()) }
    var directoryStack by directoryStackState

    // State to hold directory content
    val fileListState = remember { mutableStateOf(listOf<FileItem>()) }
    val fileList by fileListState

    val scope = rememberCoroutineScope()

    // Track scroll direction
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

    // State to hold file to delete
    val fileToDeleteState = remember { mutableStateOf<File?>(null) }
    var fileToDelete by fileToDeleteState
    val showBulkDeleteDialogState = remember { mutableStateOf(false) }
    var showBulkDeleteDialog by showBulkDeleteDialogState

    // Reads currentDir when called, not when remembered, and returns null without listing anything
    // while no directory is set.
    val refreshDir: () -> Job? = remember(scope) {
        {
            currentDir?.let { dir ->
                scope.launch(Dispatchers.IO) {
                    Logger.d("FilesScreen", "Refreshing directory: ${dir.absolutePath}")
                    refreshDirectory(dir, fileListState)
                }
            }
        }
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
    LaunchedEffect(receiveComplete) {
        if (receiveComplete) {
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
                showModeToast(scope, toastMessage, showToast, if (deleted) "Deleted ${file.name}" else "Failed to delete ${file.name}")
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
                    // Replaces the selection with the current folder's files only; earlier picks
                    // in other folders are dropped, and folders are selected through their rows.
                    TextButton(onClick = {
                        selectedFiles.clear()
                        selectedFiles.addAll(fileList.map { it.file }.filter { !it.isDirectory })
                    }) { Text("Select all") }
                    TextButton(onClick = onSend) { Text("Send") }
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
            FilesScreenBody(
                context, scope, currentDirState, fileListState, selectedFiles, selectedDirs,
                fileToDeleteState, directoryStackState, toastMessage, showToast
            ).invoke(PaddingValues())
            // An in-layout text, not a system toast, shown while showToast is true.
            if (showToast.value) {
                Text(
                    toastMessage.value,
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(16.dp)
                )
            }
        }
    }

    if (fileToDelete != null) {
        AlertDialog(
            onDismissRequest = { fileToDelete = null },
            confirmButton = { DeleteConfirmLambda(deleteFileOrDirectory, fileToDeleteState).Content() },
            dismissButton = { DismissDeleteLambda(fileToDeleteState).Content() },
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
                BulkDeleteLambda(deleteFileOrDirectory, selectedFiles, selectedDirs, showBulkDeleteDialogState).Content()
            },
            dismissButton = { DismissBulkLambda(showBulkDeleteDialogState).Content() },
            title = { Text("Delete files") },
            text = {
                Text(stringResource(R.string.delete_confirm_message, selectedFiles.size))
            }
        )
    }
}

// Helper function to format file size consistently
internal fun formatFileSizeDecimal(size: Long): String {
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

internal fun openFile(context: Context, file: File) {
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
