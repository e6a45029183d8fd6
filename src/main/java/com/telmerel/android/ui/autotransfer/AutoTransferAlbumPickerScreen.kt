/*
 * Lets the user choose which device albums take part in auto transfer. It collects the album list,
 * a loading flag and an error from AlbumViewModel, drops four fixed non-album ids, and shows a
 * spinner, an error, an empty message or a checkable list. The chosen ids live in local state,
 * seeded from initialSelectedIds, and leave the screen only when Save passes them to onSave. Back
 * calls onBack and hands nothing out, so a selection that was never saved is lost.
 */
package com.telmerel.android.ui.autotransfer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Image
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.ImageLoader
import coil.compose.AsyncImage
import com.telmerel.android.R
import com.telmerel.android.util.AppImageLoader
import com.telmerel.android.viewmodels.Album
import com.telmerel.android.viewmodels.AlbumViewModel

/**
 * Both the checkbox and the whole row call onToggle, so a tap on either flips the selection. The
 * checkbox's new value is ignored because the caller decides from its own current set.
 */
@Composable
private fun AlbumPickerItem(
    album: Album,
    isSelected: Boolean,
    imageLoader: ImageLoader,
    onToggle: () -> Unit
) {
    ListItem(
        leadingContent = {
            Surface(
                modifier = Modifier.size(48.dp),
                shape = MaterialTheme.shapes.small
            ) {
                // If the thumbnail fails to load, the generic image icon is drawn instead, cropped
                // to fill the 48dp surface.
                AsyncImage(
                    model = album.thumbnailUri,
                    imageLoader = imageLoader,
                    contentDescription = null,
                    error = rememberVectorPainter(Icons.Default.Image),
                    contentScale = ContentScale.Crop
                )
            }
        },
        headlineContent = {
            Text(
                album.name,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            )
        },
        supportingContent = {
            Text(stringResource(R.string.album_items, album.mediaCount))
        },
        trailingContent = {
            Checkbox(
                checked = isSelected,
                onCheckedChange = { onToggle() }
            )
        },
        modifier = Modifier.clickable { onToggle() }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AutoTransferAlbumPickerScreen(
    initialSelectedIds: List<String>,
    onSave: (List<String>) -> Unit,
    onBack: () -> Unit,
    model: AlbumViewModel = viewModel()
) {
    // Each new value from these flows recomposes the screen, so the branch chosen below follows
    // the view model as it changes.
    val albums by model.albums.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val error by model.error.collectAsState()

    // Because remember has no key, initialSelectedIds is read only on first composition, and later
    // changes to that argument do not reset the selection. Turning it into a set drops duplicate
    // ids.
    var selectedIds by remember { mutableStateOf(initialSelectedIds.toSet()) }
    val imageLoader = AppImageLoader.get(LocalContext.current)

    // This recomputes only when a new albums list arrives. Ids that are in the selection but not
    // in this list, including these four, stay selected and are still passed to onSave.
    val filteredAlbums = remember(albums) {
        val virtuals = setOf("ID_ALL_MEDIA", "ID_ALL_PHOTOS", "ID_ALL_VIDEOS", "ID_FAVORITES")
        albums.filter { it.id !in virtuals }
    }

    // With zero insets on both the scaffold and the top bar, no system-bar padding is added here.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Select Media") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.Default.ArrowBack, contentDescription = null)
                    }
                },
                actions = {
                    TextButton(onClick = { onSave(selectedIds.toList()) }) {
                        Text("Save")
                    }
                },
                windowInsets = WindowInsets(0, 0, 0, 0)
            )
        },
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        Box(modifier = Modifier
            .padding(padding)
            .fillMaxSize()
        ) {
            // The order of these checks matters. Loading hides any error, and an error hides the
            // empty message. The list appears only when loading is false, the error is null and at
            // least one album remains.
            when {
                isLoading -> {
                    CircularProgressIndicator(Modifier.align(Alignment.Center))
                }
                error != null -> {
                    // The fallback to an empty string is needed because the delegated error
                    // property cannot be smart-cast, even inside this branch.
                    Text(
                        stringResource(R.string.failed_to_load, error ?: ""),
                        Modifier.align(Alignment.Center).padding(16.dp),
                        color = MaterialTheme.colorScheme.error
                    )
                }
                filteredAlbums.isEmpty() -> {
                    Text(stringResource(R.string.no_albums_found), Modifier.align(Alignment.Center))
                }
                else -> {
                    LazyColumn(Modifier.fillMaxSize()) {
                        // Rows are keyed by album id, so each row keeps its remembered state when
                        // the list changes. Lazy list keys must be unique, so duplicate ids would
                        // fail here.
                        items(
                            items = filteredAlbums,
                            key = { it.id }
                        ) { album ->
                            val isSelected = album.id in selectedIds
                            // The cached lambda reads selectedIds through the state delegate each
                            // time it is called, so it always sees the current set. For example,
                            // starting from {a}, tapping b gives {a, b}, and tapping a again gives
                            // {b}.
                            val onToggle = remember(album) {
                                {
                                    selectedIds = if (album.id in selectedIds) {
                                        selectedIds - album.id
                                    } else {
                                        selectedIds + album.id
                                    }
                                }
                            }
                            AlbumPickerItem(
                                album = album,
                                isSelected = isSelected,
                                imageLoader = imageLoader,
                                onToggle = onToggle
                            )
                            // A divider is drawn after every row, including the last one.
                            HorizontalDivider(Modifier.padding(horizontal = 16.dp))
                        }
                    }
                }
            }
        }
    }
}
