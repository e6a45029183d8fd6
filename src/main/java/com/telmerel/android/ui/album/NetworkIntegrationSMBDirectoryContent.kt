/*
 * Builds a composable that shows the SMB directory picker, starting at the configuration's saved
 * directory or at an empty string when none is saved. Choosing a directory saves a copy of the
 * configuration with that directory under the given password. Dismissing only closes the picker.
 */
package com.telmerel.android.ui.album

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.ui.smb.SMBDirectoryPicker
import com.telmerel.android.viewmodels.NetworkStorageViewModel

// SMB directory picker content; a chosen directory is saved into the SMB configuration
internal fun NetworkIntegrationSMBDirectoryContent(
    config: SMBConfig,
    password: String,
    networkStorageViewModel: NetworkStorageViewModel
): @Composable () -> Unit = {
    val savedDir = config.savedDirectory ?: ""
    val onDirectorySelected = remember(config, networkStorageViewModel, password) {
        { directory: String ->
            networkStorageViewModel.smbConfigManager.saveConfig(config.copy(savedDirectory = directory), password)
            // The view model is told of the choice only after the updated configuration has been
            // saved.
            networkStorageViewModel.onSMBDirectorySelected()
        }
    }
    val onDismiss = remember(networkStorageViewModel) { { networkStorageViewModel.dismissSMBDirectoryPicker() } }
    SMBDirectoryPicker(
        config,
        password,
        savedDir,
        onDirectorySelected,
        onDismiss,
    )
}
