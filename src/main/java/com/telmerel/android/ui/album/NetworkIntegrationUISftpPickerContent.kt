/*
 * Wraps the SFTP directory picker in a class whose invoke composable wires it to
 * NetworkStorageViewModel, passing along its sftpConfigManager and sftpManager. Picking a
 * directory writes that directory into the stored SFTP config and then notifies the view model.
 * Cancelling hides the picker and then clears the stored config.
 */
package com.telmerel.android.ui.album

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.sftp.SFTPDirectoryPicker
import com.telmerel.android.viewmodels.NetworkStorageViewModel

internal class NetworkIntegrationUISftpPickerContent(
    private val networkStorageViewModel: NetworkStorageViewModel
) {
    @Composable
    operator fun invoke() {
        val onSftpDirectorySelected = remember(networkStorageViewModel) {
            { selectedDirectory: String ->
                val config = networkStorageViewModel.sftpConfigManager.getConfig()
                val currentPassword = networkStorageViewModel.sftpConfigManager.getPassword()
                // The directory is saved only if both a config and a password are stored. If
                // either is null, nothing is written and onSFTPDirectorySelected is not called.
                if (config != null && currentPassword != null) {
                    val updatedConfig = config.copy(
                        savedDirectory = selectedDirectory
                    )
                    // saveConfig takes the password together with the config, so the password that
                    // was just read is passed back unchanged with the updated directory.
                    networkStorageViewModel.sftpConfigManager.saveConfig(
                        updatedConfig,
                        currentPassword
                    )
                    networkStorageViewModel.onSFTPDirectorySelected()
                }
            }
        }
        val onDismissSftpDirectoryPicker = remember(networkStorageViewModel) {
            {
                networkStorageViewModel.dismissSFTPDirectoryPicker()
                // This runs after the picker is dismissed, so cancelling also discards the stored
                // config rather than keeping it for a later attempt.
                networkStorageViewModel.sftpConfigManager.clearConfig()
            }
        }

        SFTPDirectoryPicker(
            configManager = networkStorageViewModel.sftpConfigManager,
            sftpManager = networkStorageViewModel.sftpManager,
            onDirectorySelected = onSftpDirectorySelected,
            onCancel = onDismissSftpDirectoryPicker
        )
    }
}
