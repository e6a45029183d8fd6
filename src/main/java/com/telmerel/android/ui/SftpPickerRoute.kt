/*
 * Navigation destination that shows an SFTP directory picker. It writes the chosen path into the
 * stored SFTP config, then returns to the previous screen. Cancelling only pops back.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.telmerel.android.data.SFTPConfigManager
import com.telmerel.android.network.SFTPManager
import com.telmerel.android.ui.sftp.SFTPDirectoryPicker

object SftpPickerRoute {
    @Composable
    operator fun invoke(navController: NavController, backStackEntry: NavBackStackEntry, context: Context) {
        // remember keeps a single config manager and SFTP manager across recompositions of this
        // route, so the picker's callbacks act on the same instances.
        val sftpConfigManager = remember { SFTPConfigManager(context) }
        val sftpManager = remember { SFTPManager() }

        SFTPDirectoryPicker(
            configManager = sftpConfigManager,
            sftpManager = sftpManager,
            onDirectorySelected = { selectedPath ->
                val config = sftpConfigManager.getConfig()
                val password = sftpConfigManager.getPassword()
                if (config != null && password != null) {
                    // The path is saved only when both a stored config and a password exist,
                    // because saveConfig takes the password with the config. Otherwise the
                    // selection is dropped, but the back stack is still popped.
                    val updatedConfig = config.copy(savedDirectory = selectedPath)
                    sftpConfigManager.saveConfig(updatedConfig, password)
                }
                navController.popBackStack()
            },
            onCancel = { navController.popBackStack() }
        )
    }
}
