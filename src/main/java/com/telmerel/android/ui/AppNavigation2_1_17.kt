/*
 * Shows the WebDAV directory picker and stores the chosen path in the saved WebDAV configuration.
 * A config manager and a WebDAV manager are built once and shared with the picker. Choosing a
 * directory reads the current config and password, rewrites only the saved directory and pops
 * back. Cancelling just pops back.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmerel.android.data.WebDAVConfigManager
import com.telmerel.android.network.WebDAVManager
import com.telmerel.android.ui.webdav.WebDAVDirectoryPicker

class AppNavigation2_1_17(
    private val navController: NavHostController,
    private val context: Context
) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Without keys these instances are created on first composition and reused on every
        // recomposition while this destination stays composed.
        val configManager = remember { WebDAVConfigManager(context) }
        val webdavManager = remember { WebDAVManager() }
        val onPathSelected = remember(configManager, navController) { { path: String -> saveWebDavPath(configManager, navController, path) } }
        val onNavigateBack = remember(navController) { { navigateBack(navController) } }
        
        WebDAVDirectoryPicker(
            configManager = configManager,
            webdavManager = webdavManager,
            onDirectorySelected = onPathSelected,
            onCancel = onNavigateBack
        )
    }

    companion object {
        private fun saveWebDavPath(configManager: WebDAVConfigManager, navController: NavHostController, path: String) {
            val currentConfig = configManager.getConfig()
            val currentPassword = configManager.getPassword()
            
            // The path is written only when both a config and a password exist. Otherwise nothing
            // is saved, yet the picker is still popped below.
            if (currentConfig != null && currentPassword != null) {
                // copy changes only savedDirectory, and the config is saved again with the
                // password that was just read.
                configManager.saveConfig(currentConfig.copy(savedDirectory = path), currentPassword)
            }
            navController.popBackStack()
        }

        private fun navigateBack(navController: NavHostController) {
            navController.popBackStack()
        }
    }
}
