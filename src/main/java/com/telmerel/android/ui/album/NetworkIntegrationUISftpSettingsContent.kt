/*
 * Hosts the SFTP settings screen through a class whose invoke composable routes its three
 * callbacks to NetworkStorageViewModel. Saving and going back both close the settings, while the
 * directory request opens the SFTP picker from the settings context.
 */
package com.telmerel.android.ui.album

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.telmerel.android.ui.sftp.SFTPSettingsScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel

internal class NetworkIntegrationUISftpSettingsContent(
    private val networkStorageViewModel: NetworkStorageViewModel
) {
    @Composable
    operator fun invoke() {
        // onSaved and onBack both end in dismissSFTPSettings. Each is remembered on the view
        // model, so neither is recreated on recomposition.
        val onDismissSftpSettings = remember(networkStorageViewModel) {
            { networkStorageViewModel.dismissSFTPSettings() }
        }
        val onSftpSettingsExitRequested = remember(networkStorageViewModel) {
            { networkStorageViewModel.dismissSFTPSettings() }
        }
        val onSelectSftpDirectoryRequested = remember(networkStorageViewModel) {
            { networkStorageViewModel.showSFTPDirectoryPickerFromSettings() }
        }

        SFTPSettingsScreen(
            onSaved = onDismissSftpSettings,
            onBack = onSftpSettingsExitRequested,
            onNavigateToPicker = onSelectSftpDirectoryRequested
        )
    }
}
