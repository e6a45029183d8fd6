/*
 * Renders the camera settings destination. It passes the shared NsdHelper and a back callback that
 * pops the navigation back stack.
 */
package com.telmerel.android.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import com.telmerel.android.transfer.NsdHelper
import com.telmerel.android.ui.camera.CameraSettingsScreen
import androidx.navigation.NavHostController

class AppNavigation2_1_15(
    private val navController: NavHostController,
    private val nsdHelper: NsdHelper
) {
    @Composable
    operator fun invoke(it: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Keying remember on navController reuses one lambda across recompositions, so the screen
        // keeps a stable callback; a different controller produces a new lambda.
        val onNavigateBack = remember(navController) { { navigateBack(navController) } }
        CameraSettingsScreen(onNavigateBack = onNavigateBack, nsdHelper = nsdHelper)
    }

    companion object {
        private fun navigateBack(navController: NavHostController) {
            navController.popBackStack()
        }
    }
}
