/*
 * Shows the share-selection screen for a list of timeline photos and turns the user's chosen
 * target and URIs into the next step of a send flow. The chosen URIs are stored in shared state
 * first, and an empty list stops the handler there. Depending on the target type, the handler
 * requests Wi-Fi permissions or opens a QR dialog, opens a device picker, opens a send sheet for
 * all items, or passes the URIs to the network storage view model with a source path. Dismissing
 * the screen only clears its visibility flag.
 */
package com.telmerel.android.ui

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.ui.components.ShareSelectionScreen
import com.telmerel.android.utils.DeviceIdentifier
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import com.telmerel.android.viewmodels.TimelineItem

internal class ShareSelectionContent(
    private val photosOnly: List<TimelineItem.Photo>,
    private val imageLoader: coil.ImageLoader,
    private val context: Context,
    private val wifiPermissionLauncher: androidx.activity.compose.ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    private val nsdHelper: NsdHelper,
    private val albumId: String,
    private val albumName: String,
    private val networkStorageViewModel: NetworkStorageViewModel,
    private val shareSelectionInitialIndex: State<Int>,
    private val tempSelectedUris: MutableState<List<Uri>>,
    private val isSendingAll: MutableState<Boolean>,
    private val showSendSheet: MutableState<Boolean>,
    private val selectedTargetType: MutableState<String>,
    private val showDeviceSelectionDialog: MutableState<Boolean>,
    private val showSenderQRDialog: MutableState<Boolean>,
    private val showShareSelection: MutableState<Boolean>
) {
    companion object { fun dismissShareSelection(showShareSelection: MutableState<Boolean>) { showShareSelection.value = false } }
    @Composable
    operator fun invoke() {
        val mediaForShare = photosOnly.map { it.media }
        val initialIndex = shareSelectionInitialIndex.value
        val onTargetSelected: (String, List<Uri>) -> Unit = { targetType, uris ->
            tempSelectedUris.value = uris
            if (tempSelectedUris.value.isNotEmpty()) {
                when (targetType) {
                    "WiFiDirectPhone" -> {
                        selectedTargetType.value = targetType
                        // Wi-Fi Direct always needs CHANGE_WIFI_STATE and ACCESS_WIFI_STATE, plus
                        // NEARBY_WIFI_DEVICES on API 33 and up; the check below asks for
                        // permissions only if any of them is missing.
                        val perms = mutableListOf<String>()
                        if (android.os.Build.VERSION.SDK_INT >= 33) perms.add(Manifest.permission.NEARBY_WIFI_DEVICES)
                        perms.add(Manifest.permission.CHANGE_WIFI_STATE)
                        perms.add(Manifest.permission.ACCESS_WIFI_STATE)
                        // Both branches stop network service discovery. With every permission
                        // granted, the sender QR dialog opens at once; otherwise only the
                        // permission request is launched here.
                        if (perms.any { context.checkSelfPermission(it) != PackageManager.PERMISSION_GRANTED }) {
                            wifiPermissionLauncher.launch(perms.toTypedArray())
                            nsdHelper.stopDiscovery()
                        } else {
                            showSenderQRDialog.value = true
                            nsdHelper.stopDiscovery()
                        }
                    }
                    "Phone/Tablet", "Computer" -> {
                        selectedTargetType.value = targetType
                        showDeviceSelectionDialog.value = true
                    }
                    "SyncDrop" -> {
                        // SyncDrop does not record the target type; it marks the send as covering
                        // all items and shows the send sheet.
                        isSendingAll.value = true
                        showSendSheet.value = true
                    }
                    else -> {
                        // Any other target type goes to network storage, with a source path built
                        // from the device display name and the album.
                        val deviceName = DeviceIdentifier.getDisplayName(context)
                        // Built-in album ids get a readable folder name
                        val albumDisplayName = when (albumId) {
                            "ID_ALL_MEDIA" -> "All Media"
                            "ID_FAVORITES" -> "Favorites"
                            "ID_ALL_VIDEOS" -> "Videos"
                            "ID_ALL_PHOTOS" -> "Photos"
                            else -> albumName
                        }
                        // For example, device name "Tablet" with albumId "ID_FAVORITES" gives
                        // "Tablet/Photos/Favorites", while a custom album uses its albumName.
                        val sourcePath = "$deviceName/Photos/$albumDisplayName"
                        networkStorageViewModel.onTargetSelected(targetType, tempSelectedUris.value, sourcePath)
                    }
                }
            }
        }
        val onDismiss = { dismissShareSelection(showShareSelection) }
        ShareSelectionScreen(
            mediaItems = mediaForShare,
            initialIndex = initialIndex,
            imageLoader = imageLoader,
            onTargetSelected = onTargetSelected,
            onDismiss = onDismiss
        )
    }
}
