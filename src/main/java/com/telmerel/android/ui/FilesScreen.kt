/*
 * Compose screen that lets the user pick files in a folder browser and send them to another device
 * or to a network storage target. FilesScreenContent fills the shared selectedFiles and
 * moveTargets lists, and its send callback opens a bottom sheet. The target chosen there routes to
 * one of several paths: an upload through FileTransferViewModel to an NSD-discovered or manually
 * entered device, a Wi-Fi Direct QR exchange after a permission check, or a hand-off to
 * NetworkStorageViewModel. Device uploads clear both lists right after starting, while the storage
 * path clears them through NetworkIntegrationUI callbacks. Google Drive sign-in is triggered by a
 * flag in the storage UI state, and the Wi-Fi Direct group is dropped once any upload completes or
 * errors.
 */
package com.telmerel.android.ui

import android.content.pm.PackageManager
import android.net.Uri
import android.net.nsd.NsdServiceInfo
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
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
import kotlinx.coroutines.delay

/**
 * networkStorageViewModel defaults to viewModel(), so callers that omit it get the instance held
 * by the nearest ViewModelStoreOwner.
 */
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

    // The sign-in result Intent is turned into a Task and passed on unchanged, so success and
    // failure handling both happen in the view model.
    val googleSignInLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(result.data)
        networkStorageViewModel.onGoogleDriveSignInResult(task)
    }

    // Keyed on the flag, this effect launches sign-in once per false-to-true change; a flag that
    // stays true does not relaunch it.
    LaunchedEffect(networkUiState.requestGoogleDriveSignIn) {
        if (networkUiState.requestGoogleDriveSignIn) {
            val signInIntent = networkStorageViewModel.signInIntent
            googleSignInLauncher.launch(signInIntent)
        }
    }

    // Selection and Movement helpers
    val selectedFiles = remember { mutableStateListOf<File>() }

    // Holds selected folders, and is cleared alongside selectedFiles after every send that starts.
    val moveTargets = remember { mutableStateListOf<File>() }

    val scope = rememberCoroutineScope()

    // Both toast states are also handed to FilesScreenContent, so it and this screen share one
    // message slot.
    val showToast = remember { mutableStateOf(false) }
    val toastMessage = remember { mutableStateOf("") }

    // Shows a message for 1.5 seconds
    fun showModeToast(message: String) = showModeToast(scope, toastMessage, showToast, message)

    // The QR dialog opens only when every requested permission is granted; any denial shows a
    // toast instead.
    val wifiPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.values.all { it }) {
            showSenderQrDialog = true
        } else {
            showModeToast(context.getString(R.string.wifi_permission_direct))
        }
    }

    // Only isComplete is used here, passed so the browser content can react to a finished receive.
    val receiveState by fileReceiverViewModel.receiveState.collectAsState()

    // The folder browser; its rows select into selectedFiles and, for folders, moveTargets.
    FilesScreenContent(selectedFiles, moveTargets, toastMessage, showToast, receiveState.isComplete) {
        // The send callback only opens the sheet; an empty selection is checked later, in some
        // paths only.
        showSendSheet = true
    }

    // Device Selection Dialog
    if (showDeviceDialog) {
        // pendingTarget carries the string picked in the sheet, for example "Computer", into the
        // dialog.
        DeviceSelectionDialog(
            nsdHelper,
            { showDeviceDialog = false },
            { serviceInfo: NsdServiceInfo ->
                showDeviceDialog = false
                // With nothing selected, choosing a device just closes the dialog. Files go under
                // the display name plus "/Files", e.g. "Pixel 7/Files".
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
                // A non-null info means the sheet already resolved the receiver (logged as a
                // manual IP transfer), so the upload starts without the device dialog.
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
                    // NEARBY_WIFI_DEVICES is requested only on API 33 and above; older versions
                    // check just the two Wi-Fi state permissions.
                    val permissions = buildList {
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
                    // NSD discovery is stopped on this path whether the dialog opens at once or
                    // waits for the permission result.
                    nsdHelper.stopDiscovery()
                } else if (target == "WebDAV" || target == "SFTP" || target == "SMB" ||
                    target == "Google Drive" || target == "Google Photos"
                ) {
                    showSendSheet = false
                    val uris = selectedFiles.map { Uri.fromFile(it) }
                    // The storage view model gets the target name, the URIs and the remote folder;
                    // the selection stays until NetworkIntegrationUI calls back.
                    networkStorageViewModel.onTargetSelected(target, uris, DeviceIdentifier.getDisplayName(context) + "/Files")
                } else {
                    showSendSheet = false
                    // Any unrecognised target only echoes its name in a toast.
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
                // The QR path checks for an empty selection and reports it instead of starting a
                // transfer.
                if (uris.isNotEmpty()) {
                    showModeToast(context.getString(R.string.album_receiver_found, ip, port))
                    // This overload targets the IP and port taken from the QR exchange rather than
                    // an NsdServiceInfo.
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
            // The first and last callbacks both clear the selection; the two middle ones do
            // nothing.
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
}
