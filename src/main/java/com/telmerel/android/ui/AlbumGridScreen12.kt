/*
 * Composes the album grid screen body as a padded Box that stacks the timeline grid, the
 * network-storage controls and two centered, animated text layers. Screen state comes in as
 * Compose State objects hoisted by the caller and read through property delegates, so a change to
 * any of them recomposes this function. The writable ones (viewer index, viewer visibility,
 * sending flag and temporary URI list) are written back from callbacks. Grid gestures go to
 * MediaViewModel: a tap toggles selection or opens the viewer, a long press starts selection, and
 * a header tap selects or clears a whole day.
 */
package com.telmerel.android.ui

import android.net.Uri
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import coil.ImageLoader
import com.telmerel.android.ui.album.AlbumGridContent
import com.telmerel.android.ui.album.NetworkIntegrationUI
import com.telmerel.android.util.Logger
import com.telmerel.android.viewmodels.MediaItem
import com.telmerel.android.viewmodels.MediaViewModel
import com.telmerel.android.viewmodels.NetworkStorageUIState
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import com.telmerel.android.viewmodels.TimelineItem

/**
 * Body of the album grid screen, laid out inside [padding].
 */
@Composable
internal fun AlbumGridScreenContent(
    padding: PaddingValues,
    imageLoader: ImageLoader,
    mediaViewModel: MediaViewModel,
    isSelectionModeState: State<Boolean>,
    selectedPhotosState: State<Set<Uri>>,
    timelineItemsState: State<List<TimelineItem>>,
    mediaViewerInitialIndexState: MutableIntState,
    showMediaViewerState: MutableState<Boolean>,
    networkStorageViewModel: NetworkStorageViewModel,
    isGridViewState: MutableState<Boolean>,
    groupByDayState: State<Boolean>,
    totalMediaCountState: State<Int>,
    isLoadingState: State<Boolean>,
    errorState: State<String?>,
    canLoadMoreState: State<Boolean>,
    networkUIStateState: State<NetworkStorageUIState>,
    isSendingAllState: MutableState<Boolean>,
    tempSelectedUrisState: MutableState<List<Uri>>,
    showTextOverlayState: MutableState<Boolean>,
    currentOverlayTextState: MutableState<String>,
    showToastState: MutableState<Boolean>,
    toastMessageState: MutableState<String>
) {
    // A local delegated property calls getValue on each access, so the callbacks below read the
    // state as it is when they run, not as it was at composition.
    val isSelectionMode by isSelectionModeState
    val selectedPhotos by selectedPhotosState
    val timelineItems by timelineItemsState
    // Assigning to a var delegate writes through to the caller's MutableIntState or MutableState,
    // which is how the callbacks open the viewer or change the sending flag.
    var mediaViewerInitialIndex by mediaViewerInitialIndexState
    var showMediaViewer by showMediaViewerState
    val isGridView by isGridViewState
    val groupByDay by groupByDayState
    val totalMediaCount by totalMediaCountState
    val isLoading by isLoadingState
    val error by errorState
    val canLoadMore by canLoadMoreState
    val networkUIState by networkUIStateState
    var isSendingAll by isSendingAllState
    var tempSelectedUris by tempSelectedUrisState
    val showTextOverlay by showTextOverlayState
    val currentOverlayText by currentOverlayTextState
    val showToast by showToastState
    val toastMessage by toastMessageState

    // Box draws its children in order, so the network controls and both text layers are painted
    // above the grid.
    Box(modifier = androidx.compose.ui.Modifier.padding(padding).fillMaxSize()) {
        // The grid gets its items only from timelineItems, and the general, older and newer
        // loading indicators all show the single isLoading flag.
        AlbumGridContent(
            isSelectionMode = isSelectionMode,
            mediaItems = emptyList(),
            timelineItems = timelineItems,
            totalCount = totalMediaCount,
            selectedPhotos = selectedPhotos.toList(),
            isLoading = isLoading,
            errorMessage = error,
            hasMore = canLoadMore,
            isLoadingOlder = isLoading,
            isLoadingNewer = isLoading,
            imageLoader = imageLoader,
            onLoadMoreOlder = { mediaViewModel.loadMoreOlder() },
            onLoadMoreNewer = { mediaViewModel.loadMoreNewer() },
            onMediaClick = { mediaItem: MediaItem ->
                if (isSelectionMode) {
                    mediaViewModel.toggleSelection(mediaItem.uri)
                    // When selectedPhotos, as read here, contains the tapped URI and nothing else,
                    // selection mode is turned off.
                    if (selectedPhotos.contains(mediaItem.uri) && selectedPhotos.size == 1) {
                        mediaViewModel.setSelectionMode(false)
                    }
                } else {
                    // Find index in photos list
                    val photoItems = timelineItems.filterIsInstance<TimelineItem.Photo>()
                    // The index counts Photo entries only, skipping headers. For the timeline
                    // [Header, Photo a, Header, Photo b], tapping b gives index 1, not 3.
                    val index = photoItems.indexOfFirst { it.media.uri == mediaItem.uri }
                    // A URI that is not in the timeline leaves the viewer closed.
                    if (index != -1) {
                        mediaViewerInitialIndex = index
                        showMediaViewer = true
                    }
                }
            },
            onMediaLongClick = { uri: Uri ->
                // A long press starts selection mode with this item selected
                if (!isSelectionMode) {
                    // Selection mode is switched on before the first toggle, so the pressed item
                    // becomes the first selected one.
                    mediaViewModel.setSelectionMode(true)
                    mediaViewModel.toggleSelection(uri)
                }
            },
            onDayClick = { header: TimelineItem.Header ->
                // Seleccionar todas las fotos de un d√≠a al hacer clic en la cabecera
                // Buscamos todas las fotos que sigan a este header hasta el siguiente header
                val dayItems = mutableListOf<Uri>()
                var foundHeader = false
                for (item in timelineItems) {
                    // The day is found by matching the header id. Photos after it are collected
                    // until the next Header, and other item types are skipped. For [H1, P1, P2,
                    // H2, P3], clicking H1 collects [P1, P2].
                    if (item is TimelineItem.Header && item.id == header.id) {
                        foundHeader = true
                    } else if (foundHeader) {
                        if (item is TimelineItem.Header) {
                            // Next header found, stop
                            break
                        }
                        if (item is TimelineItem.Photo) {
                            dayItems.add(item.media.uri)
                        }
                    }
                }
                
                if (dayItems.isNotEmpty()) {
                    // Si ya est√°n todas seleccionadas, deseleccionarlas, de lo contrario seleccionarlas
                    val allSelected = dayItems.all { it in selectedPhotos }
                    // If every photo of the day is already selected, each one is toggled off.
                    // Otherwise only the unselected ones are toggled on, so photos that were
                    // already selected stay selected. For a day of a, b and c with only a
                    // selected, b and c are toggled.
                    if (allSelected) {
                        dayItems.forEach { if (it in selectedPhotos) mediaViewModel.toggleSelection(it) }
                        if (selectedPhotos.isEmpty()) mediaViewModel.setSelectionMode(false)
                    } else {
                        if (!isSelectionMode) mediaViewModel.setSelectionMode(true)
                        dayItems.forEach { if (it !in selectedPhotos) mediaViewModel.toggleSelection(it) }
                    }
                } else {
                    // Reached when the header id is not in the timeline or no photos follow it
                    // before the next header.
                    Logger.w("AlbumGridScreen", "onDayClick: No photos found for header ${header.id}")
                }
            },
            onJumpToIndex = { index: Int -> mediaViewModel.jumpToIndex(index) }
        )

        // In order, the lambdas passed here clear the selection, set the sending flag, replace the
        // temporary URI list and leave selection mode.
        NetworkIntegrationUI(
            networkStorageViewModel,
            networkUIState,
            { mediaViewModel.clearSelection() },
            isSendingAll,
            { newValue: Boolean -> isSendingAll = newValue },
            { newList: List<Uri> -> tempSelectedUris = newList },
            { mediaViewModel.setSelectionMode(false) }
        )

        // Text overlay
        androidx.compose.animation.AnimatedVisibility(
            visible = showTextOverlay,
            modifier = androidx.compose.ui.Modifier.align(androidx.compose.ui.Alignment.Center),
            enter = androidx.compose.animation.slideInVertically(initialOffsetY = { it }) +
                androidx.compose.animation.fadeIn(),
            exit = androidx.compose.animation.fadeOut(animationSpec = androidx.compose.animation.core.tween(500))
        ) {
            // The overlay slides up by its own full height while fading in, then fades out over
            // 500 ms.
            androidx.compose.material3.Text(
                text = currentOverlayText
            )
        }

        // Global toast
        androidx.compose.animation.AnimatedVisibility(
            visible = showToast,
            modifier = androidx.compose.ui.Modifier.align(androidx.compose.ui.Alignment.Center),
            enter = androidx.compose.animation.slideInVertically(initialOffsetY = { it }) +
                androidx.compose.animation.fadeIn(),
            exit = androidx.compose.animation.fadeOut()
        ) {
            // The toast uses the same entrance with the default fade-out. It is also centered, so
            // it overlaps the text overlay when both are visible.
            androidx.compose.material3.Text(
                text = toastMessage
            )
        }
    }
}
