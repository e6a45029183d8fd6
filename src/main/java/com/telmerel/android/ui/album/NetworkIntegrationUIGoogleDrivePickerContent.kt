/*
 * Connects the Google Drive directory picker to NetworkStorageViewModel. The picker gets the view
 * model's googleDriveManager and two callbacks: one passes the chosen directory's id and name back
 * to the view model, and the other dismisses the picker.
 */
package com.telmerel.android.ui.album

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.googledrive.GoogleDriveDirectoryPicker
import com.telmerel.android.viewmodels.NetworkStorageViewModel

@Composable
internal fun GoogleDriveDirectoryPickerContent(
    networkStorageViewModel: NetworkStorageViewModel
) {
    // The lambda is keyed on the view model, so it keeps the same identity across recompositions
    // and the picker sees a stable callback until a different view model is passed in.
    val onGoogleDriveDirectorySelected: (String, String) -> Unit = remember(networkStorageViewModel) {
        { directoryId, directoryName ->
            networkStorageViewModel.onGoogleDriveDirectorySelected(directoryId, directoryName)
        }
    }
    val onGoogleDriveDirectoryPickerDismissed = remember(networkStorageViewModel) {
        { networkStorageViewModel.dismissGoogleDriveDirectoryPicker() }
    }

    GoogleDriveDirectoryPicker(
        driveManager = networkStorageViewModel.googleDriveManager,
        onDirectorySelected = onGoogleDriveDirectorySelected,
        onCancel = onGoogleDriveDirectoryPickerDismissed
    )
}
