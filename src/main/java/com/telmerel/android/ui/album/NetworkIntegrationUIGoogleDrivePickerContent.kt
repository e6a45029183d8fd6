package com.telmerel.android.ui.album

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.googledrive.GoogleDriveDirectoryPicker
import com.telmerel.android.viewmodels.NetworkStorageViewModel

internal class NetworkIntegrationUIGoogleDrivePickerContent(
    private val networkStorageViewModel: NetworkStorageViewModel
) {
    @Composable
    operator fun invoke() {
        // Keyed on the view model so the callback keeps one identity across recompositions and is
        // rebuilt only when a different view model instance is passed.
        val onGoogleDriveDirectorySelected: (String, String) -> Unit = remember(networkStorageViewModel) {
            { directoryId, directoryName ->
                networkStorageViewModel.onGoogleDriveDirectorySelected(directoryId, directoryName)
            }
        }
        // Same keying as the selection callback; dismissing only tells the view model and selects
        // nothing.
        val onGoogleDriveDirectoryPickerDismissed = remember(networkStorageViewModel) {
            { networkStorageViewModel.dismissGoogleDriveDirectoryPicker() }
        }

        GoogleDriveDirectoryPicker(
            googleDriveManager = networkStorageViewModel.googleDriveManager,
            onDirectorySelected = onGoogleDriveDirectorySelected,
            onDismiss = onGoogleDriveDirectoryPickerDismissed
        )
    }
}
