/*
 * Draws one row of a file-browser list, either a folder or a file, and changes caller-owned
 * selection lists when the user taps. FileOrFolderRow builds a FileOrFolderRow1 from a FileItem
 * and calls Render. Render picks one of two layouts: a folder row with a radio button, name, child
 * count and modified time, or a file row with a checkbox, a thumbnail or icon chosen by extension,
 * size, time and a long-press bottom sheet. Clicks go through companion helpers: folder rows pass
 * the directory to the caller's callback, and file rows open the file. Selecting a folder runs on
 * an IO coroutine and adds or removes that folder's direct files along with the folder.
 */
package com.telmerel.android.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Folder
import androidx.compose.material.icons.filled.PlayCircleOutline
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.imageLoader
import coil.request.ImageRequest
import com.telmerel.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.io.extension

/**
 * Holds one entry plus the callbacks and the two selection lists. The lists are passed in and
 * changed in place, so the caller sees every selection change.
 */
class FileOrFolderRow1(private val item: java.io.File,
                       private val onDirClick: (java.io.File) -> Unit,
                       private val context: android.content.Context,
                       private val selectedDirs: MutableList<java.io.File>,
                       private val scope: kotlinx.coroutines.CoroutineScope,
                       private val selectedFiles: MutableList<java.io.File>,
                       private val itemWrapper: FileItem,
                       private val onShowToast: (String) -> Unit) {

    /**
     * Checks isDirectory again on every composition, so a path that stops being a directory
     * switches to the file layout.
     */
    @OptIn(ExperimentalFoundationApi::class, ExperimentalMaterial3Api::class)
    @Composable
    fun Render() {
        if (item.isDirectory) {
            // Reads the list directly at composition time, so the radio state reflects the list as
            // it is when the row is composed.
            val isSelected = selectedDirs.contains(item)

            // Tapping anywhere on the row except the radio button navigates into the folder; the
            // radio button only changes selection.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { notifyDirClick(onDirClick, item) }
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Selection work is handed to a background coroutine, so the list changes happen
                // after this click returns.
                RadioButton(
                    selected = isSelected,
                    onClick = { onSelectionChanged(scope, selectedDirs, item, selectedFiles) }
                )
                Spacer(modifier = Modifier.width(8.dp))
                Icon(
                    imageVector = Icons.Filled.Folder,
                    contentDescription = null,
                    tint = Color(0xFF2196F3)
                )
                Spacer(modifier = Modifier.width(8.dp))
                Column {
                    // The count comes from the FileItem wrapper rather than from listing the
                    // directory here, so it can differ from the folder's current contents.
                    Text(
                        "${item.name} (${stringResource(R.string.albums_items_count, itemWrapper.childCount)})",
                        style = MaterialTheme.typography.bodyMedium
                    )
                    // File.lastModified returns 0 for a missing or unreadable file, which prints
                    // as the start of the epoch in the local time zone.
                    Text(
                        SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(item.lastModified())),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            }
        } else {
            // Keyed to this composable's position, so each file row has its own sheet visibility
            // that survives recomposition.
            val showMenu = remember { mutableStateOf(false) }

            // A short tap opens the file at once; a long press only shows the sheet, whose single
            // entry opens it as well.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .combinedClickable(
                        onLongClick = { Companion.showMenu(showMenu) },
                        onClick = { openFileAction(context, item) }
                    )
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                val isSelected = selectedFiles.contains(item)
                Checkbox(
                    checked = isSelected,
                    onCheckedChange = { checked -> toggleSelection(selectedFiles, item, checked) }
                )

                Spacer(modifier = Modifier.width(8.dp))

                // Only the text after the last dot counts, lowercased: "Photo.JPG" gives "jpg" and
                // gets a thumbnail, while "backup.tar.gz" gives "gz" and gets the generic icon.
                val ext = item.extension.lowercase()
                val isImage = ext in listOf("jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif")
                val isVideo = ext in listOf("mp4", "mov", "avi", "mkv", "wmv", "flv", "webm", "3gp")
                val isText = ext in listOf("txt", "log", "md", "json", "xml", "csv")

                Box(
                    modifier = Modifier.size(40.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Images and videos share one Coil request built from the File itself; videos
                    // only add an overlay icon on top.
                    if (isImage || isVideo) {
                        val imageLoader = context.imageLoader
                        // The request is rebuilt on every recomposition; crossfade fades the
                        // picture in once it loads.
                        val request = ImageRequest.Builder(context)
                            .data(item)
                            .crossfade(true)
                            .build()
                        // Crop fills the 40dp box and cuts off overflow, so every thumbnail keeps
                        // the same square footprint.
                        AsyncImage(
                            model = request,
                            contentDescription = null,
                            imageLoader = imageLoader,
                            modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(4.dp)),
                            contentScale = ContentScale.Crop
                        )
                        // Play badge over the video thumbnail
                        if (isVideo) {
                            // Drawn after the image inside the centered Box, so it sits on top of
                            // the thumbnail.
                            Icon(
                                imageVector = Icons.Filled.PlayCircleOutline,
                                contentDescription = "Video",
                                modifier = Modifier.size(24.dp),
                                tint = Color.LightGray
                            )
                        }
                    } else if (isText) {
                        Icon(
                            imageVector = Icons.Filled.Description,
                            contentDescription = "Text file",
                            modifier = Modifier.size(32.dp),
                            tint = Color(0xFF4CAF50)
                        )
                    } else {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.InsertDriveFile,
                            contentDescription = "File",
                            modifier = Modifier.size(32.dp),
                            tint = Color.Gray
                        )
                    }
                }

                Spacer(modifier = Modifier.width(8.dp))

                // The weight makes this column take the width left after the fixed-size checkbox,
                // spacer and icon box.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        item.name,
                        maxLines = 1,
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                        // File.length returns 0 for a missing file, so such a row shows the
                        // formatted size of zero bytes.
                        Text(
                            formatFileSizeDecimal(item.length()),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                        Text(
                            SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                                .format(Date(item.lastModified())),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
            }

            // Reading the state here subscribes Render to it, so the sheet appears and disappears
            // as the helpers flip the value.
            if (isMenuVisible(showMenu)) {
                ModalBottomSheet(
                    onDismissRequest = { hideMenu(showMenu) }
                ) {
                    Text(
                        "Open",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // The sheet is hidden before the file is opened, so it is already
                                // closed when the user returns to this screen.
                                hideMenu(showMenu)
                                openFileAction(context, item)
                            }
                            .padding(16.dp)
                    )
                }
            }
        }
    }

    /**
     * The helpers keep no state of their own; each one works only on the objects passed to it.
     */
    companion object {
            /**
             * Serves as the single path for opening a file from both the row tap and the sheet's
             * Open entry.
             */
            fun openFileAction(context: android.content.Context, file: java.io.File) {
                openFile(context, file)
            }

            /**
             * Writing the MutableState through setMenuVisible triggers recomposition of every
             * reader, here the check before the bottom sheet.
             */
            private fun showMenu(menuVisible: androidx.compose.runtime.MutableState<Boolean>) {
                setMenuVisible(menuVisible, true)
            }

            private fun hideMenu(menuVisible: androidx.compose.runtime.MutableState<Boolean>) {
                setMenuVisible(menuVisible, false)
            }

            private fun isMenuVisible(menuVisible: androidx.compose.runtime.MutableState<Boolean>): Boolean {
                return menuVisible.value
            }

            private fun setMenuVisible(menuVisible: androidx.compose.runtime.MutableState<Boolean>, value: Boolean) {
                menuVisible.value = value
            }

            // Toggles the directory selection in the background, together with the files it holds
            private fun onSelectionChanged(scope: kotlinx.coroutines.CoroutineScope, selectedDirs: MutableList<java.io.File>, item: java.io.File, selectedFiles: MutableList<java.io.File>) {
                // Listing a directory touches the disk, so it runs on the IO dispatcher instead of
                // the main thread.
                scope.launch(Dispatchers.IO) {
                    // listFiles returns null for a non-directory or on an I/O error; orEmpty turns
                    // that into an empty list. Only direct files are kept, so subfolders and their
                    // contents are never added.
                    val children = item.listFiles()?.filter { it.isFile }.orEmpty()
                    // The contains check and the change happen together under the lock on
                    // selectedDirs, so two quick taps on the same folder cannot both take the add
                    // branch.
                    synchronized(selectedDirs) {
                    if (selectedDirs.contains(item)) {
                        selectedDirs.remove(item)
                        // Removes every direct child file, including files the user had checked
                        // one by one before selecting the folder.
                        selectedFiles.removeAll(children)
                    } else {
                        selectedDirs.add(item)
                        // Skips files that are already selected, so a file checked earlier is not
                        // added a second time.
                        selectedFiles.addAll(children.filterNot { selectedFiles.contains(it) })
                    }
                    }
                }
            }

            /**
             * Forwards the directory unchanged; what happens next, such as navigating, is up to
             * the caller's callback.
             */
            fun notifyDirClick(onDirClick: (java.io.File) -> Unit, item: java.io.File) {
                onDirClick(item)
            }

            // Adds the item if absent, removes it otherwise; the checked flag is not consulted
            fun toggleSelection(selectedDirs: MutableList<java.io.File>, item: java.io.File, checked: Boolean) {
                // Uses the list's equality check, so two File objects with the same path count as
                // the same entry.
                if (selectedDirs.contains(item)) {
                    selectedDirs.remove(item)
                } else {
                    selectedDirs.add(item)
                }
            }
        }
}

/** One row of the folder browser: a folder or a file, drawn by FileOrFolderRow1. */
@Composable
fun FileOrFolderRow(
    item: FileItem,
    context: android.content.Context,
    selectedFiles: MutableList<java.io.File>,
    selectedDirs: MutableList<java.io.File>,
    scope: kotlinx.coroutines.CoroutineScope,
    currentDir: java.io.File?,
    onOpenDir: (java.io.File) -> Unit,
    onModeToast: (String) -> Unit
) {
    // Passes the FileItem both as its File, for drawing and actions, and whole, for the child
    // count.
    FileOrFolderRow1(item.file, onOpenDir, context, selectedDirs, scope, selectedFiles, item, onModeToast).Render()
}
