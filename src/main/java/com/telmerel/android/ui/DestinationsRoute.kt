/*
 * Renders the destinations screen for a back-stack entry and gives it six callbacks: one pops the
 * back stack, and five each push one fixed route onto the shared NavHostController. The companion
 * functions hold the actual navigation calls, and invoke only wraps them in remembered lambdas.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.animation.AnimatedContentScope
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

class DestinationsRoute(
    private val navController: NavHostController
) {
    @Composable
    fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        // Each remember is keyed on navController, so the same lambda instance survives
        // recompositions and is rebuilt only when a different controller is passed in.
        val onBack = remember(navController) { { navigateBack(navController) } }
        val onWebdavSettings = remember(navController) { { openWebdavSettings(navController) } }
        val onSftpSettings = remember(navController) { { openSftpSettings(navController) } }
        val onSmbSettings = remember(navController) { { openSmbSettings(navController) } }
        val onGoogleDriveSettings = remember(navController) { { openGoogleDriveSettings(navController) } }
        val onGooglePhotosSettings = remember(navController) { { openGooglePhotosSettings(navController) } }
        // The arguments are positional, so their order must match the DestinationsScreen parameter
        // list exactly.
        DestinationsScreen(
            onBack, onWebdavSettings, onSftpSettings,
            onSmbSettings, onGoogleDriveSettings, onGooglePhotosSettings
        )
    }

    companion object {
        fun navigateBack(navController: NavHostController) {
            // The Boolean result is discarded; when nothing can be popped it returns false and the
            // screen stays put.
            navController.popBackStack()
        }

        fun openWebdavSettings(navController: NavHostController) {
            navController.navigate("webdav_settings")
        }

        fun openGooglePhotosSettings(navController: NavHostController) {
            navController.navigate("google_photos_settings")
        }

        fun openSftpSettings(navController: NavHostController) {
            navController.navigate("sftp_settings")
        }

        fun openSmbSettings(navController: NavHostController) {
            navController.navigate("smb_settings")
        }

        fun openGoogleDriveSettings(navController: NavHostController) {
            navController.navigate("google_drive_settings")
        }
    }
}
