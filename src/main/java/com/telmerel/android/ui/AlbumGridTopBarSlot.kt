/*
 * Builds the album grid's top app bar by handing AlbumGridTopBar a snapshot of state flags plus
 * callbacks. invoke reads the caller's Compose states during composition and wraps each action in
 * a lambda that forwards to a private companion helper. Most helpers either set a MutableState to
 * open a dialog, sheet or paywall, or call into MediaViewModel. The Wi-Fi Direct action runs as a
 * coroutine that shows a timed text overlay, then either requests permissions through the launcher
 * or opens the receiver scan dialog.
 */
package com.telmerel.android.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.telmerel.android.R
import com.telmerel.android.ui.album.AlbumGridTopBar
import com.telmerel.android.viewmodels.MediaViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Holds no state of its own; every flag it reads or writes is owned by the caller and passed in as
 * a State or MutableState, so writes made here reach whatever else observes those states.
 */
@OptIn(ExperimentalMaterial3Api::class)
class AlbumGridTopBarSlot(
    private val onBackClick: () -> Unit,
    private val scope: CoroutineScope,
    private val context: Context,
    private val scanQRPermissionLauncher: ActivityResultLauncher<Array<String>>,
    private val selectedPhotos: State<List<Uri>>,
    private val mediaViewModel: MediaViewModel,
    private val albumId: String,
    private val onCameraClick: () -> Unit,
    private val onRecentReceivedClick: () -> Unit,
    private val scrollBehavior: TopAppBarScrollBehavior,
    private val isGridView: MutableState<Boolean>,
    private val groupByDay: State<Boolean>,
    private val isSelectionMode: State<Boolean>,
    private val currentSort: State<MediaViewModel.SortOption>,
    private val currentOverlayText: MutableState<String>,
    private val showTextOverlay: MutableState<Boolean>,
    private val showReceiverScanDialog: MutableState<Boolean>,
    private val isSendingAll: MutableState<Boolean>,
    private val tempSelectedUris: MutableState<List<Uri>>,
    private val showSendSheet: MutableState<Boolean>,
    private val showSortDialog: MutableState<Boolean>,
    private val showPaywall: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {
        // Reading .value inside the composable subscribes to these states, so the bar recomposes
        // when grid mode, grouping, selection mode, the selection or the sort option changes.
        val gv = isGridView.value
        val gd = groupByDay.value
        val sm = isSelectionMode.value
        val hasSelection = selectedPhotos.value.isNotEmpty()
        val sortName = currentSort.value.name
        val onBack = onBackClick


        // These lambdas are rebuilt on each recomposition and capture the constructor fields
        // rather than the values read above, so they act on the state as it is when clicked.
        val onToggleOverlay = {
            launchOverlayAndPermissionsBody(scope, context, scanQRPermissionLauncher, currentOverlayText, showTextOverlay, showReceiverScanDialog)
        }

        val onSendClick = {
            onSendClickBody(scope, selectedPhotos, isSendingAll, mediaViewModel, tempSelectedUris, showSendSheet)
        }


        val onReloadMedia = { loadAlbumMediaBody(mediaViewModel, albumId) }


        val onSortClick = { showSortDialogStateBody(showSortDialog) }


        val onClearSelection = { clearSelectionActionBody(mediaViewModel) }


        val onToggleGrid = { value: Boolean -> setGridViewStateBody(isGridView, value) }


        val onToggleGroup = { toggleGroupByDayActionBody(mediaViewModel) }


        val onToggleSelection = { value: Boolean -> applySelectionModeBody(mediaViewModel, value) }

        val onCamera = onCameraClick

        val onRecent = onRecentReceivedClick


        val onShowPaywall = { showPaywallStateBody(showPaywall) }

        // Arguments are positional, so their order must match AlbumGridTopBar's parameter list;
        // swapping two Booleans or two () -> Unit lambdas would still compile.
        AlbumGridTopBar(
            gv,
            gd,
            sm,
            hasSelection,
            sortName,
            onBack,
            onToggleOverlay,
            onSendClick,
            onReloadMedia,
            onSortClick,
            onClearSelection,
            onToggleGrid,
            onToggleGroup,
            onToggleSelection,
            onCamera,
            onRecent,
            onShowPaywall,
            scrollBehavior
        )
    }

    companion object {
        private fun loadAlbumMediaBody(model: MediaViewModel, albumId: String) {
            model.loadMedia(albumId)
        }

        private fun clearSelectionActionBody(model: MediaViewModel) {
            model.clearSelection()
        }

        // Shows the Wi-Fi Direct overlay briefly, then either requests the missing
        // permissions or opens the receiver scan dialog.
        private fun launchOverlayAndPermissionsBody(scope: CoroutineScope, context: Context, scanQRPermissionLauncher: ActivityResultLauncher<Array<String>>, currentOverlayText: MutableState<String>, showTextOverlay: MutableState<Boolean>, showReceiverScanDialog: MutableState<Boolean>) {
            // Runs in the supplied scope, so the 1200 ms delay suspends without blocking the click
            // handler, and the overlay is hidden before the permission step starts.
            scope.launch {
                currentOverlayText.value = context.getString(R.string.feature_wifi_direct_title)
                showTextOverlay.value = true
                delay(1200)
                showTextOverlay.value = false
                // On API 33 (TIRAMISU) and above the list is CAMERA, NEARBY_WIFI_DEVICES,
                // CHANGE_WIFI_STATE and ACCESS_WIFI_STATE; below it, NEARBY_WIFI_DEVICES is left
                // out, giving three entries.
                val perms = mutableListOf(Manifest.permission.CAMERA)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    perms.add(Manifest.permission.NEARBY_WIFI_DEVICES)
                }
                perms.add(Manifest.permission.CHANGE_WIFI_STATE)
                perms.add(Manifest.permission.ACCESS_WIFI_STATE)
                // A single missing grant makes hasAll false, and then the whole list is requested,
                // including permissions already granted; in that case this helper does not open
                // the scan dialog.
                val hasAll = perms.all { p ->
                    context.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED
                }
                if (!hasAll) {
                    scanQRPermissionLauncher.launch(perms.toTypedArray())
                } else {
                    showReceiverScanDialog.value = true
                }
            }
        }

        private fun showPaywallStateBody(showPaywall: MutableState<Boolean>) {
            showPaywall.value = true
        }

        private fun showSortDialogStateBody(showSortDialog: MutableState<Boolean>) {
            showSortDialog.value = true
        }

        /**
         * With nothing selected it switches to send-all and loads the URIs from the view model;
         * otherwise it uses the current selection.
         */
        private fun onSendClickBody(scope: CoroutineScope, selectedPhotos: State<List<Uri>>, isSendingAll: MutableState<Boolean>, mediaViewModel: MediaViewModel, tempSelectedUris: MutableState<List<Uri>>, showSendSheet: MutableState<Boolean>) {
            if (selectedPhotos.value.isEmpty()) {
                isSendingAll.value = true
                // The load is asynchronous, so tempSelectedUris keeps its previous value until
                // getAllUris returns, while the sheet below is already shown.
                scope.launch {
                    val allUris = mediaViewModel.getAllUris()
                    tempSelectedUris.value = allUris
                }
            } else {
                isSendingAll.value = false
                tempSelectedUris.value = selectedPhotos.value.toList()
            }
            // Reached in both branches, so every send click opens the sheet, even before a
            // send-all load has finished.
            showSendSheet.value = true
        }

        private fun setGridViewStateBody(isGridView: MutableState<Boolean>, value: Boolean) {
            isGridView.value = value
        }

        private fun toggleGroupByDayActionBody(mediaViewModel: MediaViewModel) {
            mediaViewModel.toggleGroupByDay()
        }

        private fun applySelectionModeBody(mediaViewModel: MediaViewModel, value: Boolean) {
            mediaViewModel.setSelectionMode(value)
        }
    }
}
