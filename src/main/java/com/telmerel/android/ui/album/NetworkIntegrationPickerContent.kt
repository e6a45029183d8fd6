/*
 * Shows a WebDAV directory picker backed by the view model's config and connection managers, and
 * supplies its select and dismiss callbacks. Selecting a directory copies the stored config with
 * the new directory, saves it again with the stored password, and then tells the view model.
 * Dismissing closes the picker and clears the stored config.
 */
package com.telmerel.android.ui.album

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.webdav.WebDAVDirectoryPicker
import com.telmerel.android.viewmodels.NetworkStorageViewModel

class NetworkIntegrationPickerContent(
    private val networkStorageViewModel: NetworkStorageViewModel,
) {
    @Composable
    operator fun invoke() {
        WebDAVDirectoryPicker(
            networkStorageViewModel.webdavConfigManager,
            networkStorageViewModel.webdavManager,
            remember(networkStorageViewModel) {
                { dir: String ->
                    val config = networkStorageViewModel.webdavConfigManager.getConfig()
                    // If either the config or the password is missing, the choice is dropped:
                    // nothing is saved and the view model is not told.
                    val password = networkStorageViewModel.webdavConfigManager.getPassword()
                    if (config != null && password != null) {
                        val newConfig = config.copy(savedDirectory = dir)
                        // The stored password is passed back unchanged, since saving needs it
                        // alongside the config.
                        networkStorageViewModel.webdavConfigManager.saveConfig(newConfig, password)
                        networkStorageViewModel.onWebDAVDirectorySelected()
                    }
                }
            },
            remember(networkStorageViewModel) {
                {
                    networkStorageViewModel.dismissWebDAVDirectoryPicker()
                    // This discards the whole saved config, not only the directory choice.
                    networkStorageViewModel.webdavConfigManager.clearConfig()
                }
            },
        )
    }
}
