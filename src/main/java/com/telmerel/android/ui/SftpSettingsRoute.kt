/*
 * Navigation destination for the SFTP settings screen. Back and save both pop the back stack,
 * while choosing a folder pushes the "sftp_picker" route.
 */
package com.telmerel.android.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import com.telmerel.android.ui.sftp.SFTPSettingsScreen

object SftpSettingsRoute {
    @Composable
    operator fun invoke(navController: NavController, backStackEntry: NavBackStackEntry) {
        SFTPSettingsScreen(
            onBack = { navController.popBackStack() },
            onSaved = { navController.popBackStack() },
            onNavigateToPicker = { navController.navigate("sftp_picker") }
        )
    }
}
