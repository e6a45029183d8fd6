/*
 * Shows the network storage dialogs for an album screen, each one drawn only while its matching
 * flag in the given UI state is true. WebDAV, SFTP and SMB each have a settings dialog, a
 * directory picker dialog and an upload progress dialog. Google Drive has an auth alert, a
 * directory picker and upload progress, and Google Photos has upload progress. Each flag is
 * checked on its own, so several dialogs can be composed in one pass if several flags are true.
 * Dismissing a dialog calls the view model's matching dismiss method, and the upload progress
 * dialogs also reset the caller's selection state through the passed callbacks.
 */
package com.telmerel.android.ui.album

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.telmerel.android.ui.googledrive.GoogleDriveAuthAlert
import com.telmerel.android.viewmodels.NetworkStorageUIState
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import androidx.compose.material3.MaterialTheme

/**
 * The selection callbacks and isSendingAll are used only by the four upload progress dialogs, in
 * their dismiss handlers and in the content they show. The settings and picker dialogs get just
 * the view model.
 */
@Composable
fun NetworkIntegrationUI(
    networkStorageViewModel: NetworkStorageViewModel,
    networkUIState: NetworkStorageUIState,
    onClearSelection: () -> Unit,
    isSendingAll: Boolean,
    onSendingAllChange: (Boolean) -> Unit,
    onTempSelectedUrisChange: (List<Uri>) -> Unit,
    onTransferComplete: () -> Unit
) {
    // WebDAV Settings
    if (networkUIState.showWebDAVSettings) {
        // Both properties are false, so the dialog is not held to the platform's default dialog
        // width and its content is not inset for the system bars. Together with the full-size
        // Surface, every dialog here becomes a full-screen page.
        Dialog(
            onDismissRequest = { networkStorageViewModel.dismissWebDAVSettings() },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            // The Surface fills the dialog and paints the theme background, so the screen behind
            // the dialog is covered.
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                // The content function is called with the view model, and the value it returns is
                // then invoked. The WebDAV, SFTP and SMB content functions are used this way,
                // while the Google content functions are called directly.
                NetworkIntegrationWebDAVSettingsContent(networkStorageViewModel)()
            }
        }
    }

    // WebDAV Directory Picker
    if (networkUIState.showWebDAVDirectoryPicker) {
        // Dismissing a picker only calls the view model; no selection state is touched.
        Dialog(
            onDismissRequest = { networkStorageViewModel.dismissWebDAVDirectoryPicker() },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                NetworkIntegrationPickerContent(networkStorageViewModel)()
            }
        }
    }

    // WebDAV Upload Progress
    if (networkUIState.showWebDAVUploadProgress) {
        // All four upload progress dialogs use the same cleanup order. First the view model is
        // told. The selection is cleared only when isSendingAll is false, then the temporary URI
        // list is emptied, the send-all flag is reset, and completion is reported last. Example:
        // with isSendingAll true, onClearSelection is skipped and only the temporary URIs are
        // emptied; with it false, both are cleared.
        Dialog(
            onDismissRequest = {
                networkStorageViewModel.dismissWebDAVUploadProgress()
                if (!isSendingAll) onClearSelection()
                onTempSelectedUrisChange(emptyList())
                onSendingAllChange(false)
                onTransferComplete()
            },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            // The content gets the same flag and callbacks as the dismiss handler, so any reset it
            // performs acts on the same caller state.
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                NetworkIntegrationUploadContent(
                    networkStorageViewModel,
                    isSendingAll,
                    onClearSelection,
                    onTempSelectedUrisChange,
                    onSendingAllChange,
                    onTransferComplete
                )()
            }
        }
    }

    // Google Drive Auth Alert
    if (networkUIState.showGoogleDriveAuthAlert) {
        // The alert's label depends on whether the pending target is Google Photos; any other
        // pending target is shown as "Google Drive".
        val targetName = if (networkStorageViewModel.isPendingTargetGooglePhotos()) "Google Photos" else "Google Drive"
        // Unlike the others, this alert is not wrapped in a full-screen Dialog here. The first
        // lambda goes to dismissGoogleDriveAuthAlert and the second to
        // confirmGoogleDriveAuthAlert, passed by position in that order.
        GoogleDriveAuthAlert(
            targetName,
            { networkStorageViewModel.dismissGoogleDriveAuthAlert() },
            { networkStorageViewModel.confirmGoogleDriveAuthAlert() }
        )
    }

    // Google Drive Directory Picker
    if (networkUIState.showGoogleDriveDirectoryPicker) {
        Dialog(
            onDismissRequest = { networkStorageViewModel.dismissGoogleDriveDirectoryPicker() },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                // This content is a composable called directly with the view model, with no second
                // invocation as in the WebDAV picker.
                GoogleDriveDirectoryPickerContent(networkStorageViewModel)
            }
        }
    }

    // Google Drive Upload Progress
    if (networkUIState.showGoogleDriveUploadProgress) {
        // The reset matches the WebDAV upload dialog, but the view model step is
        // dismissGoogleDriveUploadProgress.
        Dialog(
            onDismissRequest = {
                networkStorageViewModel.dismissGoogleDriveUploadProgress()
                if (!isSendingAll) onClearSelection()
                onTempSelectedUrisChange(emptyList())
                onSendingAllChange(false)
                onTransferComplete()
            },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                // Named arguments pass the caller's flag and callbacks into the Google Drive
                // progress content unchanged.
                GoogleDriveUploadProgressContent(
                    viewModel = networkStorageViewModel,
                    isSendingAll = isSendingAll,
                    onClearSelection = onClearSelection,
                    onTempSelectedUrisChange = onTempSelectedUrisChange,
                    onSendingAllChange = onSendingAllChange,
                    onTransferComplete = onTransferComplete
                )
            }
        }
    }

    // Google Photos Upload Progress
    if (networkUIState.showGooglePhotosUploadProgress) {
        // Google Photos uploads have their own progress flag and dismiss method but share the auth
        // alert above, whose label switches to Google Photos. The reset steps match the other
        // upload dialogs.
        Dialog(
            onDismissRequest = {
                networkStorageViewModel.dismissGooglePhotosUploadProgress()
                if (!isSendingAll) onClearSelection()
                onTempSelectedUrisChange(emptyList())
                onSendingAllChange(false)
                onTransferComplete()
            },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                GooglePhotosUploadProgressContent(
                    viewModel = networkStorageViewModel,
                    isSendingAll = isSendingAll,
                    onClearSelection = onClearSelection,
                    onTempSelectedUrisChange = onTempSelectedUrisChange,
                    onSendingAllChange = onSendingAllChange,
                    onTransferComplete = onTransferComplete
                )
            }
        }
    }

    // SFTP Settings
    if (networkUIState.showSFTPSettings) {
        Dialog(
            onDismissRequest = { networkStorageViewModel.dismissSFTPSettings() },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                NetworkIntegrationUISftpSettingsContent(networkStorageViewModel)()
            }
        }
    }

    // SFTP Directory Picker
    if (networkUIState.showSFTPDirectoryPicker) {
        // The SFTP picker content gets only the view model. Unlike the SMB picker below, no
        // connection details are read here first.
        Dialog(
            onDismissRequest = { networkStorageViewModel.dismissSFTPDirectoryPicker() },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                NetworkIntegrationUISftpPickerContent(networkStorageViewModel)()
            }
        }
    }

    // SFTP Upload Progress
    if (networkUIState.showSFTPUploadProgress) {
        // The reset sequence is the same, starting with dismissSFTPUploadProgress on the view
        // model.
        Dialog(
            onDismissRequest = {
                networkStorageViewModel.dismissSFTPUploadProgress()
                if (!isSendingAll) onClearSelection()
                onTempSelectedUrisChange(emptyList())
                onSendingAllChange(false)
                onTransferComplete()
            },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                NetworkIntegrationSFTPUploadContent(
                    networkStorageViewModel,
                    isSendingAll,
                    onClearSelection,
                    onTempSelectedUrisChange,
                    onSendingAllChange,
                    onTransferComplete
                )()
            }
        }
    }

    // SMB Settings
    if (networkUIState.showSMBSettings) {
        Dialog(
            onDismissRequest = { networkStorageViewModel.dismissSMBSettings() },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                NetworkIntegrationSMBSettingsContent(networkStorageViewModel)()
            }
        }
    }

    // SMB Directory Picker
    if (networkUIState.showSMBDirectoryPicker) {
        // The config and password are read from the view model's smbConfigManager on every
        // recomposition while the flag is set. They are not kept between passes.
        val config = networkStorageViewModel.smbConfigManager.getConfig()
        val password = networkStorageViewModel.smbConfigManager.getPassword()
        
        // If either value is null, nothing is composed for this flag, and this function does not
        // change the flag itself.
        if (config != null && password != null) {
            Dialog(
                onDismissRequest = { networkStorageViewModel.dismissSMBDirectoryPicker() },
                properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
            ) {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    // After the null check, config and password are smart-cast to non-null, so the
                    // picker content never receives a null for either.
                    NetworkIntegrationSMBDirectoryContent(config, password, networkStorageViewModel)()
                }
            }
        }
    }

    // SMB Upload Progress
    if (networkUIState.showSMBUploadProgress) {
        // The same reset as the other upload dialogs applies, with dismissSMBUploadProgress
        // running before the caller's selection state is reset.
        Dialog(
            onDismissRequest = {
                networkStorageViewModel.dismissSMBUploadProgress()
                if (!isSendingAll) onClearSelection()
                onTempSelectedUrisChange(emptyList())
                onSendingAllChange(false)
                onTransferComplete()
            },
            properties = DialogProperties(usePlatformDefaultWidth = false, decorFitsSystemWindows = false)
        ) {
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                NetworkIntegrationSMBUploadContent(
                    networkStorageViewModel,
                    isSendingAll,
                    onClearSelection,
                    onTempSelectedUrisChange,
                    onSendingAllChange,
                    onTransferComplete
                )()
            }
        }
    }
}
