package com.telmerel.android.ui.album

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.smb.SMBSettingsScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel

// SMB settings content; leaving the screen closes it, browsing opens the directory picker
internal fun NetworkIntegrationSMBSettingsContent(
    networkStorageViewModel: NetworkStorageViewModel
): @Composable () -> Unit = {
    val onNavigateBack = remember(networkStorageViewModel) { { networkStorageViewModel.dismissSMBSettings() } }
    val onSaveComplete = remember(networkStorageViewModel) { { networkStorageViewModel.dismissSMBSettings() } }
    val onBrowseDirectory = remember(networkStorageViewModel) {
        { networkStorageViewModel.showSMBDirectoryPickerFromSettings() }
    }
    SMBSettingsScreen(
        onBack = onNavigateBack,
        onSaved = onSaveComplete,
        onNavigateToPicker = onBrowseDirectory,
    )
}
