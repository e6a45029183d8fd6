/*
 * Hosts the Google Drive settings destination. Back pops the stack, and the directory action
 * pushes the "google_drive_picker" route. Sign-in records the pending target on the view model and
 * then starts the view model's sign-in intent through the injected activity result launcher. The
 * launcher and view model come in through the constructor, so the same instances serve every
 * composition of this destination.
 */
package com.telmerel.android.ui

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmerel.android.ui.googledrive.GoogleDriveSettingsScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel

class AppNavigation2_1_18(
    private val navController: NavHostController,
    private val networkStorageViewModel: NetworkStorageViewModel,
    private val googleSignInLauncher: ActivityResultLauncher<Intent>
) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val onNavigateBack = remember(navController) { { goBack(navController) } }
        val onPickLocation = remember(navController) { { openGoogleDrivePicker(navController) } }
        // Keyed on both the view model and the launcher, so replacing either one rebuilds the
        // sign-in callback.
        val onStartGoogleSignIn = remember(networkStorageViewModel, googleSignInLauncher) { { startGoogleSignIn(networkStorageViewModel, googleSignInLauncher) } }
        
        GoogleDriveSettingsScreen(
            onBack = onNavigateBack,
            onNavigateToDirectoryPicker = onPickLocation,
            onSignIn = onStartGoogleSignIn
        )
    }

    companion object {
        private fun goBack(navController: NavHostController) {
            navController.popBackStack()
        }

        private fun openGoogleDrivePicker(navController: NavHostController) {
            // Navigate to the "google_drive_picker" route with default options
            navController.navigate("google_drive_picker")
        }

        private fun startGoogleSignIn(networkStorageViewModel: NetworkStorageViewModel, googleSignInLauncher: ActivityResultLauncher<Intent>) {
            // The target is recorded before the launch, so the view model already holds it by the
            // time the sign-in activity starts.
            networkStorageViewModel.setPendingTarget("Google Drive")
            googleSignInLauncher.launch(networkStorageViewModel.signInIntent)
        }
    }
}
