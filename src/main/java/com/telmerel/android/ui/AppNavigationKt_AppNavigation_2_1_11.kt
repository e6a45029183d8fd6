/*
 * Shows the SMB directory picker for the stored connection, or an error panel when nothing is
 * stored. Each composition reads the configuration and password again from a remembered manager,
 * and the picker appears only when both are non-null. Picking a path saves a copy of the
 * configuration with that directory and the same password, then pops back.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmerel.android.data.SMBConfigManager
import com.telmerel.android.model.SMBConfig
import com.telmerel.android.ui.smb.SMBDirectoryPicker

@Suppress("UNUSED_PARAMETER", "unused")
internal class AppNavigationKt_AppNavigation_2_1_11(
    private val navController: NavHostController,
    private val context: Context,
) {
    @Composable
    operator fun invoke(composableScope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // With no keys, remember keeps this manager for as long as the destination stays composed,
        // so a later change of context does not replace it.
        val smbConfigManager = remember { SMBConfigManager(context) }
        // The config and password reads are not remembered, so every recomposition repeats them.
        val config = smbConfigManager.getConfig()
        val password = smbConfigManager.getPassword()
        if (config != null && password != null) {
            // A config that has never stored a directory (savedDirectory null) opens the picker at
            // the empty path.
            val currentDirectory = config.savedDirectory ?: ""
            // Keyed on config and password, which are compared with equals, so reading different
            // stored values builds a new lambda instead of keeping stale copies that a pick would
            // write back.
            val onDirectoryPicked: (String) -> Unit = remember(smbConfigManager, config, password, navController) {
                { path: String ->
                    smbConfigManager.saveConfig(config.copy(savedDirectory = path), password)
                    // The save runs before the pop, so the stored directory is already updated
                    // when the previous entry is shown again.
                    navController.popBackStack()
                }
            }
            val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
            SMBDirectoryPicker(config, password, currentDirectory, onDirectoryPicked, onBack)
        } else {
            // No stored SMB configuration or password: offer a way back
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // Reached when either the config or the password is null; the error colour
                    // comes from the current Material theme.
                    Text("Configuration missing", color = MaterialTheme.colorScheme.error)
                    Spacer(modifier = Modifier.height(16.dp))
                    val onBack: () -> Unit = remember(navController) { { navController.popBackStack() } }
                    Button(onClick = onBack) {
                        Text("Back")
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Does the same as onDirectoryPicked but takes every value as a parameter.
         */
        fun saveSmbConfig(smbConfigManager: SMBConfigManager, config: SMBConfig, password: String, navController: NavHostController, path: String) {
            smbConfigManager.saveConfig(config.copy(savedDirectory = path), password)
            navController.popBackStack()
        }

        fun popBackFromDirectoryPicker(navController: NavHostController) {
            navController.popBackStack()
        }

        fun popBackAfterConfigMissing(navController: NavHostController) {
            navController.popBackStack()
        }
    }
}
