package com.telmerel.android.ui.album

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.webdav.WebDAVSettingsScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel

// WebDAV settings content; leaving the screen closes it, browsing opens the directory picker
internal fun NetworkIntegrationWebDAVSettingsContent(
    networkStorageViewModel: NetworkStorageViewModel
): @Composable () -> Unit = {
    val webdavConfigManager = networkStorageViewModel.webdavConfigManager
    val webdavManager = networkStorageViewModel.webdavManager
    val onNavigateBack = remember(networkStorageViewModel) { { networkStorageViewModel.dismissWebDAVSettings() } }
    val onSaveComplete = remember(networkStorageViewModel) { { networkStorageViewModel.dismissWebDAVSettings() } }
    val onBrowseDirectory = remember(networkStorageViewModel) {
        { networkStorageViewModel.showWebDAVDirectoryPickerFromSettings() }
    }
    WebDAVSettingsScreen(
        configManager = webdavConfigManager,
        webdavManager = webdavManager,
        onBack = onNavigateBack,
        onSaved = onSaveComplete,
        onNavigateToPicker = onBrowseDirectory,
    )
}
