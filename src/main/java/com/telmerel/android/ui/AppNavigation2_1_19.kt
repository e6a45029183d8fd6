/*
 * Shows the Google Drive folder picker only when a Google account is already signed in. With an
 * account, the remembered drive manager is initialised with that account. Picking a folder then
 * reports its id and name to the view model and pops back. Without an account, the destination
 * removes itself from the stack.
 */
package com.telmerel.android.ui

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.telmerel.android.network.GoogleDriveManager
import com.telmerel.android.ui.googledrive.GoogleDriveDirectoryPicker
import com.telmerel.android.viewmodels.NetworkStorageViewModel

class AppNavigation2_1_19(
    private val context: Context,
    private val networkStorageViewModel: NetworkStorageViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        val driveManager = remember { GoogleDriveManager(context) }
        // Read on every recomposition, so the branch follows the current sign-in state. A null
        // result means no account is signed in.
        val account = GoogleSignIn.getLastSignedInAccount(context)
        if (account != null) {
            // Runs on each recomposition that takes this branch, not only the first one.
            driveManager.initializeDriveService(account)
            val onDirectorySelected: (String, String) -> Unit = remember(networkStorageViewModel, navController) { { folderId, folderName ->
                networkStorageViewModel.onGoogleDriveDirectorySelected(folderId, folderName)
                navController.popBackStack()
            } }
            val onNavigateBack = remember(navController) { { navigateBack(navController) } }
            
            GoogleDriveDirectoryPicker(
                driveManager = driveManager,
                onDirectorySelected = onDirectorySelected,
                onCancel = onNavigateBack
            )
        } else {
            // Navigation is a side effect, so it runs inside LaunchedEffect rather than directly
            // in composition. The Unit key makes it fire once while this branch stays composed.
            LaunchedEffect(Unit) {
                navController.popBackStack()
            }
        }
    }

    companion object {
        private fun navigateBack(navController: NavHostController) {
            navController.popBackStack()
        }
    }
}
