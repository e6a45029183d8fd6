package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.telmerel.android.ui.googledrive.GoogleDriveSettingsScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel
import g.d_2
import z6.l0_2
import z6.t_2

class AppNavigation2_1_18(
    private val navController: l0_2,
    private val networkStorageViewModel: NetworkStorageViewModel,
    private val googleSignInLauncher: d_2
) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onNavigateBack = remember(navController) { { goBack(navController) } }
        val onPickLocation = remember(navController) { { openGoogleDrivePicker(navController) } }
        val onStartGoogleSignIn = remember(networkStorageViewModel, googleSignInLauncher) { { startGoogleSignIn(networkStorageViewModel, googleSignInLauncher) } }
        
        GoogleDriveSettingsScreen(
            onNavigateBack = onNavigateBack,
            onPickLocation = onPickLocation,
            onStartGoogleSignIn = onStartGoogleSignIn
        )
    }

    companion object {
        private fun goBack(navController: l0_2) {
            navController.j()
        }

        private fun openGoogleDrivePicker(navController: l0_2) {
            // Navigate to the "google_drive_picker" route with default options
            t_2.i(navController, "google_drive_picker", null, 6)
        }

        private fun startGoogleSignIn(networkStorageViewModel: NetworkStorageViewModel, googleSignInLauncher: d_2) {
            networkStorageViewModel.setPendingTarget("Google Drive")
            googleSignInLauncher.a(networkStorageViewModel.signInIntent)
        }
    }
}
