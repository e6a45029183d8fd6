/*
 * Builds the destination content for the Google Photos settings screen. Back pops the stack, and
 * the sign-in action goes through the view model and the activity result launcher.
 */
package com.telmerel.android.ui

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.telmerel.android.ui.googlephotos.GooglePhotosSettingsScreen
import com.telmerel.android.viewmodels.NetworkStorageViewModel

internal fun GooglePhotosSettingsRoute(
    navController: NavHostController,
    networkStorageViewModel: NetworkStorageViewModel,
    googleSignInLauncher: ActivityResultLauncher<Intent>
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    GooglePhotosSettingsScreen(
        { navController.popBackStack() },
        {
            // The pending target is set first, so the view model already holds it when the sign-in
            // activity is launched.
            networkStorageViewModel.setPendingTarget("Google Photos");
            googleSignInLauncher.launch(networkStorageViewModel.signInIntent);
        }
    );
}
