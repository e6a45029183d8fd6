package com.telmerel.android.ui

import android.net.Uri
import android.net.nsd.NsdServiceInfo
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.telmerel.android.transfer.DirectConnectService
import com.telmerel.android.transfer.FileReceiverHelper
import com.telmerel.android.transfer.WiFiDirectHelper
import com.telmerel.android.ui.album.SortSelectionDialog
import com.telmerel.android.ui.components.ReceiverScanDialog
import com.telmerel.android.ui.components.SendBottomSheet
import com.telmerel.android.util.AppImageLoader
import com.telmerel.android.viewmodels.MediaViewModel
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import com.telmerel.android.viewmodels.TimelineItem
import kotlinx.coroutines.launch

/**
 * The album grid: top bar, timeline, selection bar and the full-screen viewer for [albumId]. It
 * loads the album when first shown and refreshes it on resume. Send targets other than the
 * slideshow are handed to [onSendTarget] with the URIs to send. The top bar's scan button opens the
 * receiver scan dialog, which hands the port of [fileReceiverHelper]'s server to the scanned sender.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AlbumGridScreen(
    albumId: String,
    mediaViewModel: MediaViewModel,
    networkStorageViewModel: NetworkStorageViewModel,
    directConnectService: DirectConnectService?,
    onBackClick: () -> Unit,
    onCameraClick: () -> Unit,
    onRecentReceivedClick: () -> Unit,
    onSlideshow: () -> Unit,
    wifiDirectHelper: WiFiDirectHelper? = null,
    fileReceiverHelper: FileReceiverHelper? = null,
    onSendTarget: (String, NsdServiceInfo?, List<Uri>) -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val imageLoader = remember(context) { AppImageLoader.get(context) }
    val lifecycleOwner = LocalLifecycleOwner.current

    val isSelectionMode = mediaViewModel.isSelectionMode.collectAsState()
    val selectedUris = mediaViewModel.selectedUris.collectAsState()
    val selectedList = remember { derivedStateOf { selectedUris.value.toList() } }
    val timelineItems = mediaViewModel.timelineItems.collectAsState()
    val groupByDay = mediaViewModel.groupByDay.collectAsState()
    val totalMediaCount = mediaViewModel.totalMediaCount.collectAsState()
    val isLoading = mediaViewModel.isLoading.collectAsState()
    val error = mediaViewModel.error.collectAsState()
    val canLoadMore = mediaViewModel.canLoadMore.collectAsState()
    val currentSort = mediaViewModel.currentSort.collectAsState()
    val isAscending = mediaViewModel.isAscending.collectAsState()
    val networkUIState = networkStorageViewModel.uiState.collectAsState()

    val mediaViewerInitialIndex = remember { mutableIntStateOf(0) }
    val showMediaViewer = remember { mutableStateOf(false) }
    val isGridView = remember { mutableStateOf(true) }
    val isSendingAll = remember { mutableStateOf(false) }
    val tempSelectedUris = remember { mutableStateOf<List<Uri>>(emptyList()) }
    val showTextOverlay = remember { mutableStateOf(false) }
    val currentOverlayText = remember { mutableStateOf("") }
    val showToast = remember { mutableStateOf(false) }
    val toastMessage = remember { mutableStateOf("") }
    val showReceiverScanDialog = remember { mutableStateOf(false) }
    val showSendSheet = remember { mutableStateOf(false) }
    val showSortDialog = remember { mutableStateOf(false) }
    val showPaywall = remember { mutableStateOf(false) }
    val scanQRPermissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { grants ->
        if (grants.values.all { it }) showReceiverScanDialog.value = true
    }

    // First show loads the album; coming back to the screen refreshes it.
    DisposableEffect(lifecycleOwner, albumId) {
        mediaViewModel.loadMedia(albumId)
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) mediaViewModel.loadMedia(albumId, true)
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    LaunchedEffect(mediaViewModel) { mediaViewModel.deletionCompleted.collect(SelectionModeCollector(mediaViewModel)) }

    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    Scaffold(
        topBar = {
            AlbumGridTopBarSlot(
                onBackClick, scope, context, scanQRPermissionLauncher, selectedList, mediaViewModel, albumId,
                onCameraClick, onRecentReceivedClick, scrollBehavior, isGridView, groupByDay, isSelectionMode,
                currentSort, currentOverlayText, showTextOverlay, showReceiverScanDialog, isSendingAll,
                tempSelectedUris, showSendSheet, showSortDialog, showPaywall,
            )()
        },
        bottomBar = {
            AlbumGridSelectionBar(
                selectedUris, scope, mediaViewModel, isSelectionMode, totalMediaCount, isSendingAll,
                tempSelectedUris, showSendSheet,
            )()
        },
    ) { padding ->
        AlbumGridScreenContent(
            padding, imageLoader, mediaViewModel, isSelectionMode, selectedUris, timelineItems,
            mediaViewerInitialIndex, showMediaViewer, networkStorageViewModel, isGridView, groupByDay,
            totalMediaCount, isLoading, error, canLoadMore, networkUIState, isSendingAll, tempSelectedUris,
            showTextOverlay, currentOverlayText, showToast, toastMessage,
        )
    }

    if (showMediaViewer.value) {
        MediaViewerContent(
            timelineItems.value.filterIsInstance<TimelineItem.Photo>(), imageLoader, showMediaViewer,
            mediaViewModel, context, scope, mediaViewerInitialIndex, totalMediaCount,
        )()
    }
    if (showSortDialog.value) {
        SortSelectionDialog(
            currentSort.value, isAscending.value,
            { mediaViewModel.updateSort(it) }, { mediaViewModel.setSortOrder(it) }, { showSortDialog.value = false },
        )
    }
    if (showReceiverScanDialog.value && wifiDirectHelper != null && fileReceiverHelper != null) {
        // The scanned sender sends to this device's receiver server.
        ReceiverScanDialog(
            wifiDirectHelper, fileReceiverHelper.getServerPort(),
            onDismiss = { showReceiverScanDialog.value = false },
            onConnected = { showReceiverScanDialog.value = false },
        )
    }
    if (showSendSheet.value) {
        SendBottomSheet(
            onDismiss = { showSendSheet.value = false },
            onTargetSelected = { target, info ->
                showSendSheet.value = false
                if (target == "Slideshow") {
                    scope.launch {
                        val uris = tempSelectedUris.value.toSet()
                        mediaViewModel.setSlideshowMedia(
                            timelineItems.value.filterIsInstance<TimelineItem.Photo>().map { it.media }.filter { it.uri in uris }
                        )
                        onSlideshow()
                    }
                } else if (target == "Favorites") {
                    // Marks the items sent as favourites; those already marked stay so.
                    val uris = tempSelectedUris.value.toSet()
                    timelineItems.value.filterIsInstance<TimelineItem.Photo>().map { it.media }
                        .filter { it.uri in uris && !it.isFavorited }.forEach { mediaViewModel.toggleFavorite(it) }
                } else {
                    onSendTarget(target, info, tempSelectedUris.value)
                }
            },
            service = directConnectService,
        )
    }
}
